/*
 * Deletes a file or a directory tree depth-first, children before parents.
 */
package cn.com.pelrara.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileOperation {

    /**
     * 删除文件或整个目录
     *
     * @return 删除后该路径不再存在时为 true
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or on an I/O error, in which case only the file
        // itself is tried.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A directory whose child could not be deleted fails to delete and still exists, so the
        // result is false. A path that never existed gives true.
        return file.delete() || !file.exists();
    }
}
