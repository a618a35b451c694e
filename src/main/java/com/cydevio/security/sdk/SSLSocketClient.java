/*
 * Chooses the SSLSocketFactory for HTTPS connections.
 */
package com.cydevio.security.sdk;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * https的SocketFactory: assets里有ssl.crt/ssl.cer时只信任该证书,否则使用系统默认的信任
 */
class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        // When HttpsUtils reports a bundled certificate, the factory comes from the context
        // HttpsUtils builds for that file.
        if (HttpsUtils.hasSSlCrt()) {
            return HttpsUtils.getSslContextForCertificateFile().getSocketFactory();
        }
        try {
            // Otherwise the platform default context is used; failure to get it becomes an
            // unchecked exception.
            return SSLContext.getDefault().getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException("Error creating SSLSocketFactory", e);
        }
    }
}
