/*
 * Holds one shared OkHttp configuration plus bookkeeping for in-flight calls. `getClient` rebuilds
 * the `OkHttpClient` through `init` on every call, choosing either a caller-supplied
 * `SSLSocketFactory` with a CN-based hostname check or a default TLS context, and always applying
 * 40 s timeouts and a cookie jar. Cookies live in a field, not in the client, so they persist
 * across these rebuilds until `clearCookie`. Calls are tracked by URL string so they can later be
 * cancelled one at a time or all together.
 */
package com.lanretia.https.util;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ICHttpClient {
    /**
     * Seconds; used separately for the connect, write and read timeouts.
     */
    private static final long SOCKET_OPERATION_TIMEOUT = 40;
    private static ICHttpClient instance;
    private OkHttpClient okHttpClient;
    private SSLSocketFactory sslSocketFactory;

    private HashMap<HttpUrl,List<Cookie>> cookieStore = new LinkedHashMap<>();

    /**
     * One call per URL string: registering a second call for the same URL replaces the first, so
     * only the latest can be cancelled by URL.
     */
    public HashMap<String, Call> mOkHttpCallMap = new HashMap<String, Call>();

    public static synchronized ICHttpClient getInstance(){
        if(instance ==null){
            instance = new ICHttpClient();
        }
        return instance;
    }
    public void clearCookie(){
        if(cookieStore!=null){
            cookieStore.clear();
        }
    }

    /**
     * Host "a.example.com" with domain "example.com": d is ".example.com" (12 chars), h has length
     * 13, its first '.' is at 1 == 13 - 12, so it matches; "b.a.example.com" gives 1 != 3 and
     * fails.
     */
    private static boolean matchesWildcard(String host, String domain) {
        String h = host.toLowerCase(Locale.US);
        String d = "." + domain.toLowerCase(Locale.US);
        return h.endsWith(d) && h.indexOf('.') == h.length() - d.length();
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        // Read only in `init`, so the new factory applies from the next `getClient` call.
        this.sslSocketFactory = sslSocketFactory;
    }

    public void init() {
        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if(sslSocketFactory!=null){
                builder.sslSocketFactory(sslSocketFactory);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        try{
                            String peerHost = sslSession.getPeerHost();
                            X509Certificate peerCertificate[] = (X509Certificate[]) sslSession.getPeerCertificates();
                            // Unlike the `HttpURLConnection` factory, every certificate in the
                            // chain is scanned, so a matching CN on any of them is accepted.
                            for (X509Certificate certificate : peerCertificate) {
                                String subjectDN = certificate.getSubjectX500Principal().getName();
                                String[] str = subjectDN.split(",");
                                for(String mStr:str){
                                    if(mStr.startsWith("CN")){
                                        // Both the requested host `s` and the session's peer host
                                        // must equal the CN.
                                        if(mStr.equalsIgnoreCase("CN=" + s) && mStr.equalsIgnoreCase("CN=" + peerHost)){
                                            return true;
                                        }
                                        if(mStr.startsWith("CN=*.")){
                                            mStr = mStr.replace("CN=*.", "");
                                            if(matchesWildcard(s, mStr) && matchesWildcard(peerHost, mStr)){
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (SSLPeerUnverifiedException e){
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }else {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] { new MyTrustManager() }, new SecureRandom());

                builder.sslSocketFactory(sslContext.getSocketFactory());
                builder.hostnameVerifier(new MyHostnameVerifier());
            }

            builder.connectTimeout(SOCKET_OPERATION_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(SOCKET_OPERATION_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(SOCKET_OPERATION_TIMEOUT, TimeUnit.SECONDS);
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    synchronized (cookieStore) {
                        // The whole list is replaced per response: a response setting one cookie
                        // drops cookies stored earlier for the same root.
                        cookieStore.put(httpUrl.resolve("/"), list);
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                    List<Cookie> cookies;
                    synchronized (cookieStore) {
                        cookies = cookieStore.get(httpUrl.resolve("/"));
                    }
                    // An empty list, never null, is handed back for hosts with no stored cookies.
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            // If any earlier step threw, the empty catch leaves `okHttpClient` unchanged, which is
            // null if no build has ever succeeded.
            okHttpClient = builder.build();
        } catch (Exception e) {

        }
    }

    public OkHttpClient getClient(){
        // `init` runs on every call, so each caller receives a freshly built client reflecting the
        // current socket factory.
        init();
        return okHttpClient;
    }


    public void addOkHttpCall(String url,Call call) {
        if (mOkHttpCallMap == null) {
            mOkHttpCallMap = new HashMap<String, Call>();
        }
        mOkHttpCallMap.put(url, call);
    }



    /**
     * 取消请求
     */
    public void cancelRequestByUrl(String url) {
        try {
            if (mOkHttpCallMap != null) {
                // The entry is removed first, so a later `removeRequestByUrl` for the same URL
                // finds nothing.
                Call call = mOkHttpCallMap.remove(url);
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }catch (Exception e){}
    }

    /**
     * 移除请求
     */
    public void removeRequestByUrl(String url) {
        try {
            if (mOkHttpCallMap != null) {
                mOkHttpCallMap.remove(url);
            }
        }catch (Exception e){}
    }

    /**
     * 销毁所有请求
     */
    public void cancelAllRequest() {
        try {
            if (mOkHttpCallMap != null) {
                // Every tracked call is cancelled before the map is cleared below, even if the
                // loop threw part way.
                Iterator<String> keys = mOkHttpCallMap.keySet().iterator();
                while (keys.hasNext()) {
                    Call call = mOkHttpCallMap.get(keys.next());
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mOkHttpCallMap != null) {
            mOkHttpCallMap.clear();
        }
    }

}
