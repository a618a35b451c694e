/*
 * Reads and writes files. encrypt stores a byte array at a path through EncryptdecryptUtil, and
 * decrypt restores it from the same path with the same key. encrypt, decrypt and deleteFile are
 * static synchronized, so they lock on the class and never run at the same time as each other;
 * copyFunc and readToString take no lock. Errors are printed or logged rather than thrown, so
 * callers see null, an empty string or a File that may not hold the data.
 */
package com.lanretia.base.util;

import android.text.TextUtils;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    // 加密文件
    public static synchronized void encrypt(byte[] content, String key, String path) {
        FileOutputStream fileOutputStream = null;
        try {
            if (content == null) {
                return;
            }
            // Parent directories are created first so the output stream can open a path in a new
            // folder; a path with no parent makes getParentFile return null, and the exception
            // that follows is caught below.
            File iDownload = new File(path);
            File iDownlaodDir = iDownload.getParentFile();
            if (!iDownlaodDir.exists()) {
                iDownlaodDir.mkdirs();
            }
            // Nothing is written when encryption returns null, so an earlier file at this path
            // stays as it was.
            byte[] enbyte = EncryptdecryptUtil.encryptBytes(content, key);
            if (enbyte != null) {
                fileOutputStream = new FileOutputStream(iDownload);
                fileOutputStream.write(enbyte);
                fileOutputStream.flush();
                // Closed here on success; closeQuietly in finally covers the case where write
                // throws, and closing a second time does nothing.
                fileOutputStream.close();
            } else {
                DebugLogger.log(EMMLogLevel.ERROR, "FileUtil ", "加密 enbyte 数据为空:");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "FileUtil ", "encrypt exception:" + e.getMessage());
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    // 解密文件
    public static synchronized byte[] decrypt(String key, String path) {
        // Stays null when the file does not exist or any step fails, so callers must check for
        // null.
        byte[] decContent = null ;
        try {
            File iDownload = new File(path);
            if (iDownload != null && iDownload.exists()) {
                FileInputStream fileInputStream = new FileInputStream(iDownload);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452
                // bytes before read returns -1.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                byte[] enbyte = out.toByteArray();
                fileInputStream.close();
                out.close();
                decContent = EncryptdecryptUtil.decryptBytes(enbyte, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, "FileUtil ", "decrypt exception:" + e.getMessage());
        }

        return decContent ;
    }

    // 删除文件
    public static synchronized void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * 复制文件
     *
     * @param source
     * @param target
     */
    public static File copyFunc(String source, String target) {
        FileInputStream input = null;
        FileOutputStream output = null;
        // Returned even when copying fails, so the caller may get a File that is missing or only
        // partly written.
        File newFile = new File(target);
        try {
            File file = new File(source);
            // A missing source throws FileNotFoundException here, before target is opened, and the
            // IOException catch handles it.
            input = new FileInputStream(file);
            // Opening the output creates target or empties an existing file of that name.
            output = new FileOutputStream(newFile);
            if (file.exists()) {
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = input.read(buf)) > 0) {
                    output.write(buf, 0, len);
                    output.flush();
                }
            }
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }

        return newFile;
    }

    /**
     * 文件转字符串
     */
    public static String readToString(String in) {
        String ret = "";
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(in);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int c = -1;
            // Reads one byte per call, holding the whole file in memory.
            while ((c = inStream.read()) != -1) {
                outStream.write(c);
            }
            // Decodes the bytes with the platform default charset; an empty string is returned if
            // the file cannot be read.
            ret = outStream.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(inStream);
        }
        return ret;

    }

    /**
     * Accepts null so that finally blocks can pass streams that were never opened; errors from
     * close are printed and swallowed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
