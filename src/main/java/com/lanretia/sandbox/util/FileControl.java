/*
 * Static helpers for the sandbox's on-disk data: per-user paths, recursive delete, size and copy,
 * permission widening, and cleanup. The recursive helpers treat an entry as a directory when
 * listFiles returns non-null.
 */
package com.lanretia.sandbox.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 沙箱文件操作：用户目录、复制、删除、目录大小
 */
public class FileControl {

    /**
     * 用户的数据路径：files/emm/<用户名 MD5>/<名称>
     */
    public static String getRealUserFilePath(Context context, String userId, String name) {
        // Returns null instead of a path when either part is blank, so callers must check the
        // result.
        if (StringUtil.isBlank(userId) || StringUtil.isBlank(name)) {
            return null;
        }
        return context.getFilesDir() + File.separator + "emm" + File.separator + StringUtil.getMD5Str(userId)
                + File.separator + name;
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. Their
        // results are ignored, so the return value only reports the top entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles is null for a plain file, which then counts its own length. An empty directory
        // adds 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 原样复制一个文件（不解密）
     */
    public static boolean copyFile(String src, String dest) {
        File from = new File(src);
        if (!from.isFile()) {
            return false;
        }
        // An existing destination is overwritten. On an I/O failure the method returns false and
        // may leave a partly written file behind.
        File to = new File(dest);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 复制文件或目录
     */
    public static boolean copy(String src, String dest) {
        File from = new File(src);
        // A null listing means src is not a readable directory, so it is copied as a single file.
        // Because the loop uses &=, every child is still attempted after one fails.
        File[] children = from.listFiles();
        if (children == null) {
            return copyFile(src, dest);
        }
        new File(dest).mkdirs();
        boolean ok = true;
        for (File child : children) {
            ok &= copy(child.getPath(), dest + File.separator + child.getName());
        }
        return ok;
    }

    /**
     * 允许其它进程读取并进入该目录
     */
    public static void gantFilePermission(String path) {
        File file = new File(path);
        // Passing ownerOnly=false sets the bits for all users. Both boolean results are discarded.
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    /**
     * 清除应用数据：缓存、沙箱目录以及给出的外部目录
     */
    public static void cleanApplicationData(Context context, int platFlag, String... dirs) {
        deleteFile(context.getCacheDir());
        deleteFile(new File(context.getFilesDir(), "emm"));
        for (String dir : dirs) {
            deleteFile(new File(dir));
        }
    }

    /**
     * 删除某个应用的沙箱（<数据目录>/<包名>/files/appiron/sandbox）
     */
    public static boolean deleteAllFileByPackage(String packageName, Context context, int platFlag) {
        // Two levels up from the files directory is the folder that holds each package's data. A
        // sandbox that does not exist counts as success.
        File root = new File(context.getFilesDir().getParentFile().getParentFile(),
                packageName + File.separator + "files" + File.separator + "appiron" + File.separator + "sandbox");
        return !root.exists() || deleteFile(root);
    }
}
