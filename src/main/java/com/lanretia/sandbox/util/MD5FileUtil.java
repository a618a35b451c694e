/*
 * Computes MD5 digests of a file's bytes, streamed in 8 KB chunks, or of a string's UTF-8 bytes,
 * and renders both with toHex. Any exception yields null.
 */
package com.lanretia.sandbox.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 工具：文件与字符串的 MD5（32 位小写十六进制）
 */
public class MD5FileUtil {

    public static String getFileMD5String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5String(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask after the shift drops sign bits. For example, byte 0xAB (-85) gives
            // (-85>>4)&0xf = 10 -> 'a', then 11 -> 'b', and forDigit emits lowercase.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
