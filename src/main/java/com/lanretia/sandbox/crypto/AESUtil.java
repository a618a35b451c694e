/*
 * Encrypts text with AES in ECB mode under a key derived from a password, returning NO_WRAP
 * Base64. Any failure gives null.
 */
package com.lanretia.sandbox.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（密钥取口令的 MD5，AES/ECB/PKCS5Padding），结果为 Base64
 */
public class AESUtil {

    public static String encrypt(String password, String content) {
        try {
            // An MD5 digest is always 16 bytes, so the key is AES-128 whatever the password's
            // length.
            byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // ECB uses no IV, so equal content under the same password always gives the same
            // output.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
