/*
 * Supplies TLS pieces for the SDK's HTTPS setup: a check for a certificate bundled in the app
 * assets, an SSLContext whose trust comes from a keystore built from that certificate, and the
 * platform's default X509 trust manager. getSslContextForCertificateFile relies on getKeyStore,
 * which opens the same asset names hasSSlCrt looks for, so hasSSlCrt tells a caller whether that
 * context can be built from an asset.
 */
package com.cydevio.security.sdk;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings({"ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources"})
public class HttpsUtils {
    // Looks only at the root of the assets folder for ssl.crt or ssl.cer; subfolders are not
    // searched, and any error counts as no certificate.
    public static boolean hasSSlCrt() {
        try {
            String[] certificates = CydevioSDK.getContext().getAssets().list("");
            if (certificates == null) {
                return false;
            }
            for (String certificate : certificates) {
                if ("ssl.crt".equals(certificate)) {
                    return true;
                }
                if ("ssl.cer".equals(certificate)) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // Builds a keystore holding the single certificate from assets/ssl.crt (or assets/ssl.cer when
    // ssl.crt cannot be opened) under the alias "ca".
    // Returns null if any step fails.
    private static KeyStore getKeyStore() {
        KeyStore keyStore = null;
        try {
            AssetManager assetManager = CydevioSDK.getContext().getAssets();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput;
            try {
                caInput = assetManager.open("ssl.crt");
            } catch (IOException e) {
                // ssl.cer is tried only when opening ssl.crt throws, so ssl.crt wins when both
                // exist.
                caInput = assetManager.open("ssl.cer");
            }
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                // Closed in finally so the asset stream is released even when parsing fails.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A new KeyStore must be loaded before entries can be set; a null stream and password
            // create it empty.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyStore;
    }

    /**
     * Returns an SSLContext for the certificate file in the assets.
     */
    public static SSLContext getSslContextForCertificateFile() {
        try {
            KeyStore keyStore = getKeyStore();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // No key managers are passed, so no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            throw new RuntimeException("Error during creating SslContext for certificate from assets");
        }
    }

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trusted certificates,
            // not the asset certificate.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is accepted; any other result is rethrown as
            // RuntimeException by the catch below.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            throw new RuntimeException("Error creating X509TrustManager");
        }
    }
}
