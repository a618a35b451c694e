/*
 * Zips a log directory or a single file into an archive, and deletes a file tree recursively.
 * ZipFolder walks the tree depth-first through add, which writes one entry per regular file and
 * names entries by their path below the source directory.
 */
package com.lanretia.log.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志压缩与删除
 */
public class EMMLogZip {

    /**
     * 把目录（或文件）压缩为 zipPath，条目名为相对该目录的路径
     */
    public static void ZipFolder(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        File zip = new File(zipPath);
        // Creates missing parent directories so that FileOutputStream can open the archive path.
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The directory's own name is not used as a prefix. If logs holds a.txt and sub/b.txt,
            // the entries are "a.txt" and "sub/b.txt".
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                for (int i = 0; children != null && i < children.length; i++) {
                    add(out, children[i], children[i].getName());
                }
            } else {
                add(out, src, src.getName());
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        // Directories get no entry of their own, so an empty directory does not appear in the
        // archive.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                add(out, children[i], name + "/" + children[i].getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // Each entry is closed before the next putNextEntry, as ZipOutputStream requires.
        out.closeEntry();
    }

    /**
     * 删除文件或目录
     */
    public static void delete(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // File.delete does not remove a directory that still has contents.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
