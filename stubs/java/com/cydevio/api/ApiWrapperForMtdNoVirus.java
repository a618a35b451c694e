/*
 * Stand-in for the maker's device-environment (MTD) library, a binary library that no registry
 * serves. It reports what this device says about itself (model, system, debuggable flag, the
 * check filter) as JSON to the report URL given to initEnv and hands the server's answer to the
 * callback; a failed upload answers {"error":-5004}. The library's own device checks are not
 * rebuilt.
 */
package com.cydevio.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ApiWrapperForMtdNoVirus {
    private static Application application;
    private static String appId;
    private static String reportUrl;
    private static int filter;

    public interface DeviceEnvCallback {
        void onStart();

        void onResult(String result);

        void onFinish();
    }

    private ApiWrapperForMtdNoVirus() {
    }

    public static void initEnv(Application app, String id, String url) {
        application = app;
        appId = id;
        reportUrl = url;
    }

    public static void setFilter(int checks) {
        filter = checks;
    }

    public static void reportDeviceEnvInfo(final String userId, final DeviceEnvCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                String result;
                try {
                    JSONObject info = new JSONObject()
                            .put("appid", appId)
                            .put("userid", userId == null ? "" : userId)
                            .put("filter", filter)
                            .put("model", Build.MANUFACTURER + " " + Build.MODEL)
                            .put("system", "Android " + Build.VERSION.RELEASE)
                            .put("debuggable", (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                    HttpURLConnection conn = (HttpURLConnection) new URL(reportUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(info.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    if (conn.getResponseCode() != 200) {
                        throw new IllegalStateException("HTTP " + conn.getResponseCode());
                    }
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                        result = buf.toString("UTF-8");
                    }
                } catch (Exception e) {
                    result = "{\"error\":-5004}";
                }
                callback.onResult(result);
                callback.onFinish();
            }
        }, "mtd-report").start();
    }
}
