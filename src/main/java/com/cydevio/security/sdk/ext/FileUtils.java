/*
 * Appends timestamped entries to a text log under the app's external files directory in its log
 * folder. Entries are written only while external storage is mounted. Each call opens the file,
 * seeks to its end, writes the entry and closes the file. Any exception is printed and swallowed,
 * so callers never learn whether a write failed.
 */
package com.cydevio.security.sdk.ext;

import android.os.Environment;

import com.cydevio.security.sdk.CydevioSDK;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static File createFile() {
        // The path ends in a slash and a space, so the log goes into a subfolder named with one
        // space.
        String folderPath = CydevioSDK.getContext().getExternalFilesDir("log").getPath() + "/ ";
        File floderFile = new File(folderPath);
        if (!floderFile.exists()) {
            floderFile.mkdirs();
        }
        String pathString = folderPath + "beinognshang.txt";
        File file = new File(pathString);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static void write(String msg) {
        // An entry reads "1.0--", then the time in year-month-day hour:minute:second form, then a
        // colon and then msg.
        String content = "1.0--" + new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                + ":"
                + msg;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = createFile();
                RandomAccessFile randomFile = new RandomAccessFile(file, "rw");

                // 将记录指针移动到文件最后
                randomFile.seek(file.length());
                // If the file already holds text, one newline plus two more go before the entry,
                // which leaves two blank lines between entries. The first entry in an empty file
                // starts at offset 0 with no separator.
                if (file.length() > 0) {
                    randomFile.write("\n".getBytes());
                    randomFile.write("\n\n".getBytes());
                }
                // getBytes uses the platform's default charset.
                randomFile.write(content.getBytes());// 写入新的日志
                randomFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
