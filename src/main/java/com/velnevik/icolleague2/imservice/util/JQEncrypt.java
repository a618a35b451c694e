/*
 * Encrypts and decrypts cached strings. Both directions use AES/ECB/PKCS5Padding with a key
 * rebuilt on every call from a fixed seed, and Base64 without line breaks as the text form.
 */
package com.velnevik.icolleague2.imservice.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地缓存（token 等）的加解密：AES，密钥取自应用固定串的 MD5，结果 Base64；空串原样返回，解密失败返回空串
 */
public class JQEncrypt {

    private static final String KEY_SEED = "JQIMSERVICE_CACHE";

    private static SecretKeySpec key() throws Exception {
        // MD5 yields 16 bytes, so the key is AES-128.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    public static String encrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // NO_WRAP keeps the result on one line, so it can be stored as a single value.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String str) {
        // Null, empty, invalid Base64 and bad padding all return "", so an empty result does not
        // prove that the input was empty.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
