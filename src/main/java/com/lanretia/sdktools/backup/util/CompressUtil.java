/*
 * File helpers for backup: creating the backup folders, whole-file UTF-8 writes and reads, and
 * zip4j extraction. Writes throw unchecked exceptions, while reads fall back to "", so getFileStr
 * callers cannot tell a missing file from an empty one.
 */
package com.lanretia.sdktools.backup.util;

import android.text.TextUtils;

import com.lanretia.sdktools.backup.EMMBackupUtil;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 备份文件读写与 zip 解压
 */
public class CompressUtil {

    /**
     * 建立备份目录
     */
    public static void mkdirs() {
        new File(EMMBackupUtil.CONTACTS_BACKUP_FILE_BASE_PATH).mkdirs();
        new File(EMMBackupUtil.SMS_MMS_BACKUP_FILE_BASE_PATH).mkdirs();
        new File(EMMBackupUtil.EMM_BACKUP_FILE_BASE_PATH).mkdirs();
    }

    public static void writeFile(String path, String data) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Null data still creates or truncates the file to zero bytes.
            out.write(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件内容，不存在或读取失败时为 ""
     */
    public static String getFileStr(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() cast to int, and the loop stops early at end
            // of stream, so only bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解压 zip 到 dir；password 为空表示不加密，charset 为条目名的编码（空为默认）
     *
     * @return 解压出的顶层文件
     */
    public static File[] unzip(String zipPath, String dir, String password, String charset) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        // The charset is applied before any call that reads the archive, so entry names are
        // decoded with it.
        if (!TextUtils.isEmpty(charset)) {
            zipFile.setFileNameCharset(charset);
        }
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("not a valid zip file: " + zipPath);
        }
        // A password is only set for an encrypted archive with a non-empty argument; an
        // unencrypted zip ignores any password given.
        if (zipFile.isEncrypted() && !TextUtils.isEmpty(password)) {
            zipFile.setPassword(password);
        }
        File out = new File(dir);
        out.mkdirs();
        zipFile.extractAll(dir);
        // Lists dir as it is after extraction, so entries that were already in dir are returned
        // too.
        return out.listFiles();
    }
}
