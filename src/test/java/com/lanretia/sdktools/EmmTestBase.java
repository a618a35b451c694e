/*
 * Before each test startEmm starts StubServer, runs init with the Builder from config and clears
 * the stored PIN, so subclasses change the SDK setup only by overriding config. login, standin and
 * idle are shared helpers. Result implements the SDK's callback interfaces and turns whichever
 * method is called into one string that await polls for while idling the main looper.
 */
package com.lanretia.sdktools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.entity.EMMEntity;
import com.lanretia.pin.service.PINManager;
import com.lanretia.pin.service.callback.EMMPatternCallback;
import com.lanretia.pin.service.callback.EMMPatternLoginCallback;
import com.lanretia.pin.service.response.EMMPatternLoginResponse;
import com.lanretia.sandbox.callback.EMMSandboxInitCallback;
import com.lanretia.sso.callback.SSOCallback;
import com.lanretia.tools.callback.AuthCallback;
import com.lanretia.tools.callback.EMMCallback;
import com.lanretia.tools.callback.EMMGraphicCodeCallback;
import com.lanretia.tools.response.AuthResponse;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.StubServer;

/** Starts the stand-in server and the EMM SDK as a host does; callbacks and the server's own pages for the EMM tests. */
public abstract class EmmTestBase {

    protected Application app;

    @Before
    public void startEmm() {
        // Started before init, so calls init makes find the server running.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, config().create());
        // Clears a PIN stored by an earlier test in this JVM.
        PINManager.getInstance(app).clearPIN();
    }

    /** The host's SDK settings. */
    protected EMMSDKConfig.Builder config() {
        // startEmm calls this before each test; subclasses return their own settings.
        return new EMMSDKConfig.Builder();
    }

    protected void login(String user, String password) throws Exception {
        Result result = new Result();
        EMMClient.getInstance().getAction().loginSimplify(app, user, password, result);
        // The Result text is the failure message; the second await returns at once since value is
        // already set.
        assertTrue(result.await(), result.await().startsWith("ok"));
    }

    /** A page of the stand-in server that is not a call of the SDK (an SMS inbox, ...); null when it has nothing. */
    public static String standin(String pathAndQuery) throws Exception {
        return standin("GET", pathAndQuery);
    }

    public static String standin(String method, String pathAndQuery) throws Exception {
        // The path and query are appended as given, without encoding.
        HttpURLConnection conn = (HttpURLConnection) new URL("https://emm.example/standin/emm/" + pathAndQuery).openConnection();
        conn.setRequestMethod(method);
        // Any status other than 200 gives null before the body is read.
        if (conn.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(out);
            // Decodes as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }

    public static void idle() {
        // Runs the tasks queued on the main looper now; with Robolectric's paused looper, posted
        // callbacks run only when a test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what the SDK reports to any of its callbacks: "ok", "ok:<data>", "fail:<code>" or "error:<message>". */
    public static class Result implements EMMStateCallback, AuthCallback, UpdateCallback, SSOCallback, EMMGraphicCodeCallback,
            EMMSandboxInitCallback, EMMPatternCallback, EMMPatternLoginCallback, EMMCallback {
        /**
         * value is the text tests compare; data keeps the typed payload and message the failure
         * text.
         */
        public volatile String value;
        public volatile Object data;
        public String message;

        public String await() throws InterruptedException {
            // Polls up to 20 seconds, idling the main looper each round; on timeout String.valueOf
            // gives the string 'null' rather than throwing.
            for (long end = System.currentTimeMillis() + 20000; value == null && System.currentTimeMillis() < end; ) {
                idle();
                Thread.sleep(10);
            }
            return String.valueOf(value);
        }

        /**
         * value goes last: await stops on a non-null value, and this volatile write makes data and
         * message, written before it, visible to the reading thread.
         */
        private void done(String v, Object d, String m) {
            data = d;
            message = m;
            value = v;
        }

        /**
         * Start notices are ignored, so only a final outcome sets value.
         */
        @Override public void onStart() { }
        @Override public void onSuccess() { done("ok", null, null); }
        /**
         * Keeps the text and the raw string; onSuccess("") gives 'ok:', the form logout is
         * compared with.
         */
        @Override public void onSuccess(String data) { done("ok:" + data, data, null); }
        @Override public void onSuccess(AuthResponse response) { done("ok", response, null); }
        /**
         * The flag goes into the text, 'ok:true' or 'ok:false', and the EMMInfo into data.
         */
        @Override public void onSuccess(boolean isUpdate, EMMInfo info) { done("ok:" + isUpdate, info, null); }
        @Override public void onSuccess(byte[] image) { done("ok", image, null); }
        @Override public void onSuccess(EMMPatternLoginResponse response) { done("ok", response, null); }
        @Override public void onSuccess(EMMEntity entity) { done("ok", entity, null); }
        @Override public void onFail(int code, String msg) { done("fail:" + code, null, msg); }
        @Override public void onFailure(int code, String msg) { done("fail:" + code, null, msg); }
        /**
         * The string form puts the message in the text, the int form below the code.
         */
        @Override public void onError(String msg) { done("error:" + msg, null, msg); }
        @Override public void onError(int code, String msg) { done("error:" + code, null, msg); }
    }
}
