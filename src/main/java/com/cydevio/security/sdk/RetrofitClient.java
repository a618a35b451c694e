/*
 * Holds the single Retrofit instance that the SDK's service interfaces are created from. init must
 * run before create. It normalises the base URL and builds an OkHttp client with CommInterceptor
 * and the configured timeouts, adding a custom socket factory for https hosts. Calling init again
 * replaces the Retrofit instance for later create calls.
 */
package com.cydevio.security.sdk;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static volatile RetrofitClient retrofitClient;
    private Retrofit retrofit;

    /**
     * Both timeouts are in seconds and are read only when init builds the client, so changes take
     * effect on the next init.
     */
    public static int CONNECT_TIME_OUT = 30;
    public static int READ_TIME_OUT = 30;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (retrofitClient == null) {
            synchronized (RetrofitClient.class) {
                if (retrofitClient == null) {
                    retrofitClient = new RetrofitClient();
                }
            }
        }
        return retrofitClient;
    }

    public void init(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        retrofit = new Retrofit.Builder().baseUrl(baseUrl).
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                client(initOkHttpClient(baseUrl)).
                build();
    }

    private OkHttpClient initOkHttpClient(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommInterceptor())
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        // Plain http base URLs keep OkHttp's default socket handling.
        if (baseUrl.startsWith("https://")) {
            builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), HttpsUtils.getTrustManager());
        }
        return builder.build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
