/*
 * Runs shell commands and reads Android system properties through one shared instance, created on
 * first use. exec starts a sh process, writes the command to its stdin and closes stdin. It then
 * reads stdout to end of stream with the private helper before waiting for the process to finish.
 * getProperty calls android.os.SystemProperties.get through reflection. Both public methods return
 * null on failure.
 */
package com.lanretia.base.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 类描述：命令行处理工具
 */

public class CommandUtil {

    private CommandUtil() {
    }

    public static final CommandUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param property return 设备的属性
     */
    public String getProperty(String property) {
        try {
            // The class is looked up by name at runtime, so any failure, such as the class not
            // existing off Android, lands in the catch and returns null.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object invoke = get.invoke(null, property);
            if (invoke == null) return null;
            return (String) invoke;
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * 执行命令
     *
     * @param command 要执行的命令
     * @return 命令输出的内容
     */
    public String exec(String command) {
        BufferedInputStream reader = null;
        BufferedOutputStream os = null;
        Process process = null;
        try {
            // The command is written to the shell's stdin rather than passed to exec as an
            // argument, so sh itself parses shell syntax such as pipes or redirects.
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            reader = new BufferedInputStream(process.getInputStream());
            // stderr is never read, so the shell sends it to /dev/null instead of a pipe.
            os.write("exec 2>/dev/null\n".getBytes());
            os.write(command.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin ends the shell's input, so sh exits after running the command; without
            // this the read below would block waiting for more output.
            os.close();
            // Stdout is drained before waitFor, so a child blocked on a full output pipe cannot
            // stall the wait.
            String output = getStrFromBufferInputSteam(reader);
            process.waitFor();
            return output;
        } catch (Exception e) {
            // The interrupt flag is restored so callers can still see the interruption after this
            // method returns null.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        } finally {
            //关闭输出流
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // destroy ends the shell if an exception left it running.
                process.destroy();
            }
        }
        return null;

    }

    /**
     * 将输入流转换为String，读到流结束为止
     *
     * @param is
     * @return
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream is) {
        if (null == is) {
            return "";
        }
        // Reads 512-byte chunks until read returns -1 at end of stream; a read error stops the
        // loop and returns what was read so far.
        int bufferSize = 512;
        byte[] b = new byte[bufferSize];
        StringBuilder out = new StringBuilder();
        int rsz = 0;

        try {
            do {
                rsz = is.read(b);
                if (rsz > 0) {
                    out.append(new String(b, 0, rsz));
                }
            } while (rsz > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    //设置单例，防止创建多个实例
    private static class SingletonHolder {
        /**
         * The holder class loads only on the first getSingleInstance call, so class initialization
         * creates the instance lazily and once across threads.
         */
        private static final CommandUtil INSTANCE = new CommandUtil();
    }
}
