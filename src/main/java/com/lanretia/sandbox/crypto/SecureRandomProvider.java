/*
 * Registers SHA1PRNG with this provider by mapping the service name to an implementation class
 * name. The class is only resolved when an instance is requested.
 */
package com.lanretia.sandbox.crypto;

import java.security.Provider;

/**
 * 提供系统内置的 SHA1PRNG（Android 7.0 起 "Crypto" 提供者已移除，旧密钥派生仍需同一算法）
 */
public class SecureRandomProvider extends Provider {

    public SecureRandomProvider() {
        super("LocalSecureRandom", 1.0, "SHA1PRNG provider");
        put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
}
