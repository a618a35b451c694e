/*
 * Tests gateway setup and the local HTTP proxy that forwards requests through the gateway.
 * initGateway starts the asynchronous setup with an app id and password, then waits for the
 * recorder to fill its slot with ok, failure:<status> or error:<code>. Once setup succeeds, a
 * proxy for that app accepts plain HTTP on 127.0.0.1. The echoed JSON shows that user, path, query
 * and body arrived intact. After destroy, or when setup failed, a new proxy's init returns false.
 */
package com.lanretia.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanretia.EmmTestSession;
import com.lanretia.gateway.callback.InitGatewayCallback;
import com.lanretia.local.proxy.EMMHttpLocalProxyServer;
import com.lanretia.sandbox.EMMInternalUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EMMGatewayUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = EmmTestSession.signIn("lisi", "Ls@123456");
    }

    /** "ok", "failure:<status>" or "error:<code>". */
    private static InitGatewayCallback recorder(final String[] result) {
        // Each branch writes a different prefix, so a test can tell a server refusal from a
        // transport or local error.
        return new InitGatewayCallback() {
            @Override
            public void onStart(boolean netOk) {
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int status, String msg) {
                result[0] = "failure:" + status;
            }

            @Override
            public void onError(int httpCode, String msg) {
                result[0] = "error:" + httpCode;
            }
        };
    }

    private String initGateway(String appid, String pwd) {
        String[] result = new String[1];
        EMMGatewayUtil.initGateway(app, appid, pwd, recorder(result));
        EmmTestSession.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void localProxyCarriesARequestThroughTheGateway() throws Exception {
        assertEquals("ok", initGateway("oa-app", "Ls@123456"));
        // The proxy is built for the same app id that passed setup; the other test shows init
        // failing for an app without it.
        EMMHttpLocalProxyServer proxy = new EMMHttpLocalProxyServer(app, "oa-app", "oa");
        assertTrue(proxy.init());

        // getLocalPort is read after init. The query and the POST body are both sent to check that
        // each survives forwarding.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + proxy.getLocalPort() + "/notice/list?page=2").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("unread=1".getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject answer = new JSONObject(body);
        assertEquals("lisi", answer.getString("user"));
        assertEquals("/notice/list", answer.getString("path"));
        assertEquals("2", answer.getJSONObject("query").getString("page"));
        assertEquals("unread=1", answer.getString("body"));

        proxy.destroy();
        // After destroy the test expects a fresh proxy for the same app to fail init.
        assertFalse(new EMMHttpLocalProxyServer(app, "oa-app", "oa").init());
    }

    @Test
    public void gatewayRefusesAForgedTokenAndIsNotAskedWithoutOne() {
        // The server refuses a forged token with status 6006, and it is reported through
        // onFailure, not onError.
        EMMInternalUtil.setToken("forged");
        assertEquals("failure:6006", initGateway("oa-app2", "x"));
        assertFalse(new EMMHttpLocalProxyServer(app, "oa-app2", "oa").init());

        // With an empty token, the overload without credentials returns null and reports error -3
        // before returning, which is why result is read without waiting.
        EMMInternalUtil.setToken("");
        String[] result = new String[1];
        assertNull(EMMGatewayUtil.initGateway(app, recorder(result)));
        assertEquals("error:-3", result[0]);
    }
}
