/*
 * Robolectric tests that sign a user in, point the tunnel layer at a server, and then check four
 * things: tunnel authentication, the local proxy started for each business name, how errors are
 * reported, and VPN startup through the system consent dialog. setUp runs before every test, so
 * each one starts signed in with EMMTunnelUtil already initialised. A proxy starts only after
 * authentication has succeeded. Async callbacks write into one-element arrays, which the tests
 * poll with EmmTestSession.await before asserting. The two VPN tests share startVpn, which drives
 * LocalVPN through its consent result, and vpnServiceStarted, which scans the services the
 * application started.
 */
package com.lanretia.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanretia.EmmTestSession;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.vpnservice.EMMVpnServiceUtil;
import com.lanretia.vpnservice.LocalVPN;
import com.lanretia.vpnservice.callback.EMMVpnCallback;
import com.lanretia.vpnservice.proxy.ToySharkVPNService;
import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.entity.AppTunnelStatusCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EMMTunnelUtilTest {

    /**
     * Server host read from a system property of the build. setUp uses it as the tunnel target,
     * and the VPN test looks it up again with ":80" appended.
     */
    private static final String ADDRESS = System.getProperty("standin.server.address");
    private Application app;

    @Before
    public void setUp() {
        // Every test starts from a fresh sign-in, and the returned Application is the context
        // passed to every call below.
        app = EmmTestSession.signIn("zhangsan", "Zs@123456");
        // Points the tunnel layer at ADDRESS on port 443 before any test asks for authentication
        // or a proxy port.
        EMMTunnelUtil.initialization(app, ADDRESS, 443);
    }

    /**
     * Turns an AuthTunnelCallback outcome into a string in result[0]: "ok" on success, or "error:"
     * plus the code on failure. A test can then await a non-null slot and compare it with one
     * string, as the forged-token test does with "error:" + ERROR_AUTH_TUNNEL.
     */
    private static AuthTunnelCallback recorder(final String[] result) {
        return new AuthTunnelCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = "error:" + code;
            }
        };
    }

    @Test
    public void tunnelAuthStartsTheAppsProxyToItsServer() throws Exception {
        // One-element array, so that the anonymous callback can store the outcome that the await
        // lambda reads. It stays null until either callback fires.
        String[] result = new String[1];
        EMMClient.getInstance().getPrivateAction().initTunnelAuth(app, new EMMStateCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code) {
                result[0] = "ok";
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = "fail:" + code;
            }
        });
        // Authentication answers asynchronously, so the test polls until either callback has
        // filled the slot, then checks that the outcome was success.
        EmmTestSession.await(() -> result[0] != null);
        assertEquals("ok", result[0]);

        // Once authentication has succeeded, the business name must map to a positive port,
        // meaning a proxy is bound on localhost for it.
        int port = EMMTunnelUtil.getPortForBusinessName("oa");
        assertTrue(port > 0);
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/oa/todo?day=3").openStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("/todo", answer.getString("path"));
            assertEquals("3", answer.getJSONObject("query").getString("day"));
        }
    }

    @Test
    public void unreachableTargetIsReportedAndUnknownServersAreNotStarted() throws Exception {
        String[] auth = new String[1];
        EMMTunnelUtil.authTunnel(app, recorder(auth));
        EmmTestSession.await(() -> auth[0] != null);
        assertEquals("ok", auth[0]);
        // A business name with no tunnel configuration gives CONFIG_NOT_FOUND even after
        // successful authentication, so no server is started for it.
        assertEquals(AppTunnelStatusCode.CONFIG_NOT_FOUND, EMMTunnelUtil.startProxyServer("payroll"));

        // This business is configured, so its proxy starts. The rest of the test checks how a
        // failure to reach its target is reported.
        assertEquals(AppTunnelStatusCode.START_PROXY_SERVER_SUCCESS, EMMTunnelUtil.startProxyServer("archive"));
        int[] error = new int[1];
        // The callback is installed before connecting so that the error raised by this connection
        // is caught. It writes the code to error[0], where 0 means no error has arrived yet.
        AppTunnelUtil.setTunnelErrorCallback(code -> error[0] = code);
        try (Socket s = new Socket("127.0.0.1", EMMTunnelUtil.getPortForBusinessName("archive"))) {
            // The proxy accepts the connection but closes it without sending data, so the first
            // read returns -1, the end of the stream.
            assertEquals(-1, s.getInputStream().read());
        }
        EmmTestSession.await(() -> error[0] != 0);
        // Cleared once the code has arrived, so the static callback no longer writes into this
        // test's array.
        AppTunnelUtil.setTunnelErrorCallback(null);
        assertEquals(6003, error[0]);
    }

    @Test
    public void tunnelAuthWithAForgedTokenFails() {
        // The stored token is replaced before authenticating, so the tunnel authentication is made
        // with a token the server did not issue.
        EMMInternalUtil.setToken("forged");
        String[] auth = new String[1];
        EMMTunnelUtil.authTunnel(app, recorder(auth));
        EmmTestSession.await(() -> auth[0] != null);
        // The rejection arrives through onError, so recorder leaves "error:" followed by the value
        // of ERROR_AUTH_TUNNEL.
        assertEquals("error:" + AppTunnelStatusCode.ERROR_AUTH_TUNNEL, auth[0]);
        // With authentication failed, even a configured business does not start: the result is
        // START_PROXY_SERVER_FAIL rather than CONFIG_NOT_FOUND.
        assertEquals(AppTunnelStatusCode.START_PROXY_SERVER_FAIL, EMMTunnelUtil.startProxyServer("oa"));
    }

    /** Starts the VPN as a caller does and answers the system's consent dialog; returns the activity. */
    private LocalVPN startVpn(String[] result, int consent) {
        // The host app's own package is registered for interception before startVpn. The success
        // test later expects a proxy port bound for ADDRESS:80.
        EMMVpnServiceUtil.getInstance().addInterceptApp(app.getPackageName());
        EMMVpnServiceUtil.getInstance().startVpn(app, new EMMVpnCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFail() {
                result[0] = "fail";
            }
        });
        // startVpn launches LocalVPN through the application. The test builds that activity from
        // the recorded intent and runs it through its lifecycle with setup().
        LocalVPN activity = Robolectric.buildActivity(LocalVPN.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // LocalVPN asks for the system's consent with an activity-for-result request, so the test
        // waits until that request has been recorded.
        EmmTestSession.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Sends the dialog's answer back as the activity result. RESULT_OK is expected to lead to
        // onSuccess, and RESULT_CANCELED to onFail.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, consent, null);
        EmmTestSession.await(() -> result[0] != null);
        return activity;
    }

    /**
     * Drains the application's queue of started-service intents and returns the first one aimed at
     * ToySharkVPNService, or null if there is none. Every intent read is consumed, so a later call
     * sees only services started after this one.
     */
    private Intent vpnServiceStarted() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(ToySharkVPNService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void vpnStartsOnceTheInterceptedAppsProxyRuns() {
        String[] result = new String[1];
        startVpn(result, Activity.RESULT_OK);

        assertEquals("ok", result[0]);
        // The intercepted app's proxy must already be running, shown by a positive bind port for
        // ADDRESS on port 80.
        assertTrue(EMMTunnelUtil.getBusinessBindPortByUrl(ADDRESS + ":80") > 0);
        assertNotNull(vpnServiceStarted());
    }

    @Test
    public void vpnRefusedByTheUserFails() {
        String[] result = new String[1];
        startVpn(result, Activity.RESULT_CANCELED);

        assertEquals("fail", result[0]);
        // A refused consent must not start the VPN service at all.
        assertNull(vpnServiceStarted());
    }
}
