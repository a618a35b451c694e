/*
 * Builds `HttpsURLConnection` objects whose TLS setup depends on the `isSSLVerify()` flag from
 * `EMMInitSettingUtil`'s init settings. When the flag is on, `createHttpsConnection` attaches a
 * socket factory from `KeyPinStore`, wrapped in `TLSSocketFactory`, and a hostname check that
 * matches the host against the leaf certificate's CN and then its subject alternative names. When
 * the flag is off, `initHttps` replaces the process-wide `HttpsURLConnection` defaults with the
 * two inner classes, and `createHttpsConnectionForWebView` also sets them on each connection it
 * opens. `initHttps` runs from the constructor, so the flag is read once, when the singleton is
 * created.
 */
package com.lanretia.https.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.config.util.KeyPinStore;
import com.lanretia.log.DebugLogger;

import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsConnectioFactory {

    public static final String TAG = "HttpsFactory";

    /*
    * 获取唯一实例
    * */
    public static HttpsConnectioFactory instance = new HttpsConnectioFactory();

    public static HttpsConnectioFactory getInstance() {
        if(instance ==null){
            instance = new HttpsConnectioFactory();
        }

        return instance;
    }


    /**
     * Each construction re-reads the SSL flag through `initHttps`; a flag change after this point
     * does not alter defaults already installed.
     */
    private HttpsConnectioFactory() {
        initHttps();
    }

    /*
    * 根据网络请求类型，创建相对应的https连接
    * */
    public HttpsURLConnection createHttpsConnection(Context context, String url, String method) throws Exception{
        HttpsURLConnection mHttpsURLConnection = null;

        // Only POST URLs are re-encoded, and `method` must be non-null here. `Uri.encode`
        // percent-encodes every character outside letters, digits and the listed set, e.g. a space
        // becomes %20, while ':', '/', '?', '&' and '=' are kept so the URL structure survives.
        if("POST".equals(method.toUpperCase())){
            url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        }

        URL mURL = new URL(url);
        mHttpsURLConnection = (HttpsURLConnection) mURL.openConnection();

        // With verification off, no per-connection factory or verifier is set, so the connection
        // uses whatever defaults `initHttps` installed.
        if(EMMInitSettingUtil.getInstance().getInitSettings().isSSLVerify()){
            SSLContext sslContext = KeyPinStore.getInstance(context).getContext();
            SSLSocketFactory tf = sslContext.getSocketFactory();
            TLSSocketFactory tlsSocketFactory = new TLSSocketFactory(tf);
            mHttpsURLConnection.setSSLSocketFactory(tlsSocketFactory);

            mHttpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    try{
                        Log.i("HttpsConnectioFactory", "----hostname:"+s);
                        String peerHost = sslSession.getPeerHost();
                        X509Certificate peerCertificate[] = (X509Certificate[]) sslSession.getPeerCertificates();
                        // Only the leaf certificate, `peerCertificate[0]`, is examined; the
                        // one-element array just keeps the loop form.
                        for (X509Certificate certificate : new X509Certificate[]{peerCertificate[0]}) {
                            String subjectDN = certificate.getSubjectX500Principal().getName();
                            // `getName()` returns the RFC 2253 form, e.g.
                            // "CN=a.example.com,O=Org,C=CN", so splitting on commas yields pieces
                            // such as "CN=a.example.com" with no leading spaces.
                            String[] str = subjectDN.split(",");
                            for(String mStr:str){
                                Log.i("HttpsConnectioFactory", "----str:"+mStr+" ,"+peerHost);
                                if(mStr.startsWith("CN")){
                                    if(mStr.equalsIgnoreCase("CN=" + s)){
                                        // `checkValidity` throws if the current time is outside
                                        // the certificate's validity window; the catch blocks
                                        // below then turn that into a false result.
                                        certificate.checkValidity();
                                        return true;
                                    }
                                    if(mStr.startsWith("CN=*.")){
                                        mStr = mStr.replace("CN=*.", "");
                                        // Wildcard accepts exactly one extra label. Host
                                        // "a.example.com" with "CN=*.example.com": `mStr` becomes
                                        // "example.com" (11 chars), the host ends with
                                        // ".example.com", and `indexOf('.')` is 1 == 13 - 11 - 1,
                                        // so it matches; "b.a.example.com" gives 1 != 3 and fails.
                                        if(s.toLowerCase().endsWith("." + mStr.toLowerCase()) && s.indexOf('.') == s.length() - mStr.length() - 1){
                                            certificate.checkValidity();
                                            return true;
                                        }
                                    }
                                }
                            }
                            // Subject alternative names are consulted only when no CN piece
                            // matched; each entry is a [type, value] list, so index 1 holds the
                            // name.
                            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
                            if (altNames != null) {
                                for (List<?> altName : altNames) {
                                    String name = String.valueOf(altName.get(1));
                                    // For "*.example.com" (13 chars) and host "a.example.com" (13
                                    // chars), the suffix ".example.com" matches and `indexOf('.')`
                                    // is 1 == 13 - 13 + 1, so one label before the suffix is
                                    // allowed.
                                    if (name.equalsIgnoreCase(s) || (name.startsWith("*.") && s.toLowerCase().endsWith(name.substring(1).toLowerCase())
                                            && s.indexOf('.') == s.length() - name.length() + 1)) {
                                        certificate.checkValidity();
                                        return true;
                                    }
                                }
                            }
                        }
                    }catch (CertificateParsingException e){
                        DebugLogger.log(Log.DEBUG, "证书异常", e);
                    }catch (SSLPeerUnverifiedException e){
                        DebugLogger.log(Log.DEBUG, "证书异常", e);
                    }catch (CertificateNotYetValidException e){
                        DebugLogger.log(Log.DEBUG, "证书无效", e);
                    }catch (CertificateExpiredException e){
                        DebugLogger.log(Log.DEBUG, "证书过期", e);
                    }

                    // Reached when no CN or SAN entry matched, or one of the caught certificate
                    // exceptions occurred.
                    return false;
                }
            });
        }

        return mHttpsURLConnection;
    }

    /**
     * Connection for WebView loading: with verification on it is identical to
     * `createHttpsConnection`; otherwise it gets its own TLS context and verifier instead of
     * relying on the process defaults.
     */
    public HttpsURLConnection createHttpsConnectionForWebView(Context context, String url, String method)throws Exception{
        // 开启证书校验时与普通请求一样校验证书和主机名
        if (EMMInitSettingUtil.getInstance().getInitSettings().isSSLVerify()) {
            return createHttpsConnection(context, url, method);
        }
        SSLSocketFactory webViewSocketFactory = null;
        HostnameVerifier webViewHostnameVerifier = null;
        try {
            HttpsX509TrustManager xtm = new HttpsX509TrustManager();
            HttpsHostnameVerifier hnv = new HttpsHostnameVerifier();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new X509TrustManager[] { xtm }, new SecureRandom());
            if (sc != null) {
                webViewSocketFactory = sc.getSocketFactory();
            }
            webViewHostnameVerifier = hnv;
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpsURLConnection mHttpsURLConnection = null;

        if("POST".equals(method.toUpperCase())){
            url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        }

        URL mURL = new URL(url);
        mHttpsURLConnection = (HttpsURLConnection) mURL.openConnection();
        // If building the context threw, the factory stays null and the connection keeps the
        // process-wide defaults.
        if (webViewSocketFactory != null) {
            mHttpsURLConnection.setSSLSocketFactory(webViewSocketFactory);
            mHttpsURLConnection.setHostnameVerifier(webViewHostnameVerifier);
        }

        return mHttpsURLConnection;
    }

    /*
    * 初始化https
    * */
    public void initHttps() {
        // `setDefaultSSLSocketFactory` and `setDefaultHostnameVerifier` affect every
        // `HttpsURLConnection` opened afterwards in the process, not only those created here;
        // nothing changes when verification is on.
        try {
            if (!EMMInitSettingUtil.getInstance().getInitSettings().isSSLVerify()) {
                HttpsX509TrustManager xtm = new HttpsX509TrustManager();
                HttpsHostnameVerifier hnv = new HttpsHostnameVerifier();
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, new X509TrustManager[]{xtm}, new SecureRandom());
                if (sc != null) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
                }
                HttpsURLConnection.setDefaultHostnameVerifier(hnv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 证书信任管理器（用于https请求）
     */
    public class HttpsX509TrustManager implements X509TrustManager {

        /**
         * Created by `initHttps` and `createHttpsConnectionForWebView`, only on the path where SSL
         * verification is off.
         */
        HttpsX509TrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }

    /**
     * 主机名验证接口（用于https请求）
     */
    public class HttpsHostnameVerifier implements HostnameVerifier {

        /**
         * Paired with `HttpsX509TrustManager` on the same path where SSL verification is off.
         */
        HttpsHostnameVerifier() {
        }

        @Override
        public boolean verify(String s, SSLSession sslsession) {
            return true;
        }
    }
}
