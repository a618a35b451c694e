/*
 * X509TrustManager whose check methods return without examining the chain, so every client and
 * server chain is accepted.
 */
package com.lanretia.https.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验证书的信任管理器（与 MyHostnameVerifier 一起用于不校验 SSL 的 OkHttp 客户端）
 */
public class MyTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are advertised for client certificates.
        return new X509Certificate[0];
    }
}
