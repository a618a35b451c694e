/*
 * Hex-encodes the MD5 of a string's UTF-8 bytes.
 */
package com.velnevik.icolleague2.imservice.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class JQMD5Util {

    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255 and %02x pads to two digits, so byte -1 becomes "ff" and
                // 10 becomes "0a", for 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On any exception, including null input, the argument itself is returned unhashed.
            return str;
        }
    }
}
