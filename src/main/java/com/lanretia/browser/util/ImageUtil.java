package com.lanretia.browser.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片与文件工具：文件转 Base64（不换行，可直接放进回给页面的 JSON）、按大小压缩、Uri 转文件路径
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    public static String getFileBase64(String path) {
        return path == null ? null : getFileBase64(new File(path));
    }

    /**
     * 文件内容的 Base64，文件不存在或读不出时为 null
     */
    public static String getFileBase64(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "getFileBase64", e);
            return null;
        }
    }

    /**
     * 图片压缩为不超过 sizeKb 的 JPEG（逐步降低质量，最低 10），返回其 Base64；不是图片时为 null
     */
    public static String fixSizeCompress(String path, int sizeKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > sizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * file:// 取其路径，content:// 查媒体库的文件路径，其它为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "getRealFilePath", e);
            }
        }
        return null;
    }
}
