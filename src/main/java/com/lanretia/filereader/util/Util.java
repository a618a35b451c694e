package com.lanretia.filereader.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文档阅读的文件判断
 */
public class Util {
    /**
     * Classifies files for the document reader by extension against three fixed lists, checks
     * whether a package is installed, and reads a content Uri's display name. Every extension
     * check lower-cases its input with the ROOT locale before matching, so "DOCX" and "docx" give
     * the same result.
     */
    private static final List<String> WPS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "et", "dps");
    private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> COMPRESS = Arrays.asList("zip", "rar", "7z");

    public static boolean checkPackage(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed. That
        // exception is the only signal used here.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * content 地址对应的文件名，取不到时为 null
     */
    public static String getFileName(Context context, Uri uri) {
        // Queries every column and then looks up DISPLAY_NAME. A missing column gives index -1 and
        // a null result.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * type 为扩展名（不含点）
     */
    public static boolean isWPSFile(String type) {
        return WPS.contains(type.toLowerCase(Locale.ROOT));
    }

    public static boolean isWPSFile(File file) {
        String name = file.getName();
        // Takes the suffix after the last dot: "a.tar.docx" gives "docx", and a name with no dot
        // is checked as a whole.
        return isWPSFile(name.substring(name.lastIndexOf('.') + 1));
    }

    public static boolean isPicFile(String type) {
        return PICTURE.contains(type.toLowerCase(Locale.ROOT));
    }

    /**
     * Only zip, rar and 7z count as archives.
     */
    public static boolean isCompresFile(String type) {
        return COMPRESS.contains(type.toLowerCase(Locale.ROOT));
    }
}
