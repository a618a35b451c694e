/*
 * Keeps a text string in a file named emm.txt with every byte XORed by 18, and writes location
 * text to location.txt without encoding. writeFile writes emm.txt under
 * VirtualAppContants.VP_STORAGE_ROOT_PATH; readFile reads emm.txt from the external storage root
 * and returns null when it is absent or unreadable. encrypt is the shared transform: XOR is its
 * own inverse, so writeFile applies it before writing and readFile applies it after reading. All
 * three methods log and swallow their failures.
 */
package com.lanretia.base.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class VirtualAppUtil {

    public static String readFile() {
        String str = null;
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath(), "emm.txt");
        if (file.exists()) {
            try {
                // 输入流
                FileInputStream fis = new FileInputStream(file);
                try {
                    // 按可读取的长度分配缓冲区
                    byte[] buffer = new byte[fis.available()];
                    // 将文件内容读到缓冲区
                    fis.read(buffer);
                    // The return value is ignored because encrypt changes the array in place.
                    encrypt(buffer);
                    str = new String(buffer, "utf-8");
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                Log.i("emmplugin", " readFile: exception " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.i("emmplugin", " readFile: no exists " + file.getAbsolutePath());
        }
        return str;
    }

    /**
     * XORs each byte with 18 in place and returns the same array, or null for null; an empty array
     * comes back unchanged. Applying it twice restores the input.
     */
    public static byte[] encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        int lens = data.length;
        for (int i = 0; i < lens; i++) {
            byte tmp = data[i];
            data[i] = (byte) (tmp ^ 18);
        }
        return data;
    }

    public static void writeFile(String data) {
        try {
            // Parent directories and the file are created first so that opening the
            // FileOutputStream does not fail on a missing path. Opening the stream truncates any
            // earlier content.
            File file = new File(VirtualAppContants.VP_STORAGE_ROOT_PATH, "emm.txt");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // 写操作
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] bytes = data.getBytes();
                byte[] cbytes = encrypt(bytes);
                // The control object is consulted only when it exists and its IO list is
                // non-empty. entryData receives the already-encoded bytes and their length before
                // they are written.
                if (EMMModuleControlManager.getInstance().getAppVirtualControl() != null) {
                    if (!EMMModuleControlManager.getInstance().getAppVirtualControl().IOListIsEmpty()) {// 检查IO白名单
                        EMMModuleControlManager.getInstance().getAppVirtualControl().entryData(cbytes, cbytes.length, true);
                    }
                }
                out.write(cbytes);

                out.flush();
            } finally {
                out.close();
            }

            Log.i("emmplugin", " writeFile: success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("emmplugin", " writeFile: fail " + e.getMessage());
        }

    }

    /**
     * Uses the same create-then-overwrite steps as writeFile, but writes the bytes as given,
     * without encrypt or the control hook. A null data string throws after the file is opened, and
     * that exception is only logged.
     */
    public static void writeGpsFile(String data) {
        try {
            File file = new File(VirtualAppContants.VP_STORAGE_ROOT_PATH, "location.txt");

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // 写操作
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] bytes = data.getBytes();
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
            Log.i("emmplugin", "write location File: success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("emmplugin", "write location File: fail " + e.getMessage());
        }
    }

}
