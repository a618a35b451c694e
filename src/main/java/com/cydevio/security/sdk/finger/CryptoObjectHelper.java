/*
 * Creates a new EC key pair in AndroidKeyStore, usable only for SHA-256 signing after user
 * authentication. A Signature initialised with its private key is wrapped in a CryptoObject for
 * the fingerprint prompt.
 */
package com.cydevio.security.sdk.finger;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * 指纹认证用的CryptoObject: AndroidKeyStore里生成需要用户认证的EC密钥对, 用私钥初始化签名
 */
public class CryptoObjectHelper {
    private static final String KEY_NAME = "cydevio_finger_key";

    public FingerprintManagerCompat.CryptoObject buildCryptoObjectAsym() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        // Because KEY_NAME never changes, each call replaces the key created by the previous call.
        generator.initialize(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(true)
                .build());
        KeyPair keyPair = generator.generateKeyPair();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        // Since authentication is required, this signature can sign only after the fingerprint
        // prompt authenticates this CryptoObject.
        signature.initSign(keyPair.getPrivate());
        return new FingerprintManagerCompat.CryptoObject(signature);
    }
}
