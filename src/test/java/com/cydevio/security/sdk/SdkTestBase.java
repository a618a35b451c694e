package com.cydevio.security.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydevio.security.sdk.callback.CydevioCallBack;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StubServer;

/** Starts the SDK against the stand-in server, as the app's Application does. */
public abstract class SdkTestBase {
    static final String SERVER = "https://sec.example/";
    Application app;

    @Before
    public void initSdk() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        CydevioSDK.init(app, SERVER, "com.dralaro.smart_beijinggovernmentaffairsplatform");
        CydevioSDK.getInstance().waterMark = null;
    }

    /**
     * Runs the main looper until the condition holds (callbacks arrive on the main thread), moving
     * its clock a frame at a time so that drawing does not hold back the messages behind it.
     */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T> T await(AtomicReference<T> ref) {
        idleUntil(() -> ref.get() != null);
        return ref.get();
    }

    /** A callback that stores its result, or "error <code> <msg>". */
    static <T> CydevioCallBack<T> into(final AtomicReference<Object> ref) {
        return new CydevioCallBack<T>() {
            @Override
            public void result(T serverResult) {
                ref.set(serverResult);
            }

            @Override
            public void error(int code, String msg) {
                ref.set("error " + code + " " + msg);
            }
        };
    }

    /** A call of the stand-in server's own pages (the phone's SMS inbox, the PC login page, ...). */
    static String standin(String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url(SERVER + "standin/" + path);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.post(body.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Activates this device for the phone number with the SMS code it receives; returns the access token. */
    static String activate(String phone) throws Exception {
        AtomicReference<Object> sent = new AtomicReference<>();
        CydevioSDK.getInstance().getVerifyCode(phone, CydevioSDK.TYPE_PHONE, null, into(sent));
        if (!Boolean.TRUE.equals(await(sent))) {
            throw new AssertionError(sent.get());
        }
        AtomicReference<Object> token = new AtomicReference<>();
        CydevioSDK.getInstance().activeByPhoneOrEmail(phone, standin("sms?account=" + phone), CydevioSDK.TYPE_PHONE, null, into(token));
        return String.valueOf(await(token));
    }
}
