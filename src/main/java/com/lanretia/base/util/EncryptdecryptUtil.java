/*
 * Performs AES encryption and decryption with a key derived from a string passphrase, and returns
 * null from either operation if anything fails. getKey turns the passphrase into raw key bytes
 * through getRawKey. On API 28 and above that is PBKDF2, salted with the MD5 hex of a fixed string
 * from getMD5Str. Below API 28 the bytes come from a SHA1PRNG seeded with the passphrase. Because
 * the derivation depends on the API level, the key can differ between branches for the same
 * passphrase.
 */
package com.lanretia.base.util;

import android.os.Build;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.crypto.SecureRandomProvider;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 */
public class EncryptdecryptUtil {

    private static final String AES = "AES";

    /**
     * Uses the plain "AES" transformation, so the provider's default mode and padding apply. Any
     * exception, including a null passphrase, is logged and yields null.
     */
    public static byte[] encryptBytes(byte[] seed, String sey) {

        try {
            Key key = getKey(sey);
            byte[] rawKey = key.getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);

            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            return cipher.doFinal(seed);

        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "EnCryptUtil", "encryptBytes has error", e);
        }

        return null;

    }

    /**
     * Must receive the same passphrase, and run on the same key-derivation branch, as the
     * encryption; otherwise doFinal fails and null is returned.
     */
    public static byte[] decryptBytes(byte[] seed, String sey) {

        try {
            Key key = getKey(sey);
            byte[] rawKey = key.getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);

            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            return cipher.doFinal(seed);

        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "DeCryptUtil", "decryptBytes has error", e);
        }

        return null;

    }

    protected static Key getKey(String sey) throws Exception {
        // getBytes() uses the platform default charset, so non-ASCII passphrases depend on that
        // charset.
        byte[] keyStart = sey.getBytes();
        byte[] rawKey = getRawKey(keyStart);
        return new SecretKeySpec(rawKey, AES);

    }

    protected static byte[] getRawKey(byte[] seed) throws Exception {

        KeyGenerator kgen = KeyGenerator.getInstance(AES);

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= 28) {
            // PBKDF2 with 1000 iterations and a 256-bit length returns a 32-byte AES-256 key.
            int iterations = 1000; // 指定迭代次数
            int keyLength = 256; // 指定生成密钥的长度，单位比特，这里是256比特
            String salt = "SALT_PLACEHOLDER";
            String pwd = new String(seed);
            // The salt bytes are the 32 ASCII hex characters of the fixed string's MD5, not the
            // raw 16-byte digest.
            salt = getMD5Str(salt);
            PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd.toCharArray(), salt.getBytes(), iterations, keyLength);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
        }

        SecureRandom sr = null;
        // The SHA1PRNG provider is chosen by API level: a custom provider from 24 upward, "Crypto"
        // from 17, and the platform default below that.
        if (SDK_INT >= 24) {
            sr = SecureRandom.getInstance("SHA1PRNG", new SecureRandomProvider());
        } else if (SDK_INT >= 17) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // The seed is set before kgen.init, so the 256-bit key is drawn from the passphrase-seeded
        // generator.
        sr.setSeed(seed);
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();

        return skey.getEncoded();
    }

    /**
     * Returns "" for null, empty or whitespace-only input. Otherwise it returns the 32-character
     * lowercase hex MD5 of the input's default-charset bytes.
     */
    public static String getMD5Str(String str) {
        byte[] digest;
        String md5str = "";
        if (isNotBlank(str)) {
            digest = getMD5Bytes(str.getBytes());
            md5str = new String(digest);
        }
        return md5str;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True for null, for "", and for strings made only of whitespace, such as " \t". A single
     * non-whitespace character makes it false.
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        } else {
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(str.charAt(i)))
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns the bytes of the 32-character hex string, not the 16-byte digest itself.
     */
    public static byte[] getMD5Bytes(byte[] bytes) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] tmp = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = tmp[i];
                // The & 0xf mask is needed because b sign-extends when shifted. For example,
                // (byte)0xA7 is -89; shifting it right by 4 gives 0x0FFFFFFA, and the mask leaves
                // 0xA, which maps to 'a', while the low nibble 7 maps to '7'.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "MD5FileUtil", "getFileMD5String has error", e);
            md5 = null;
        }
        return md5.getBytes();
    }
}
