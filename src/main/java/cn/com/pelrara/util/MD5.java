/*
 * Produces an MD5 hex digest of a string's UTF-8 bytes.
 */
package cn.com.pelrara.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * @return UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String encryptStr(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking and %02x give exactly two digits per byte: byte 5 prints as "05" and
                // byte -1 as "ff", which yields 32 characters in total.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception as unchecked; JVMs include MD5 as a standard algorithm.
            throw new IllegalStateException(e);
        }
    }
}
