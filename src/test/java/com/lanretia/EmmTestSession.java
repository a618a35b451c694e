/*
 * Starts the EMM SDK for a test and signs a user in, then waits by idling the Android main looper.
 * signIn starts StubServer, initializes EMMClient with default settings on the test's Application
 * and calls loginSimplify. The login callback records its outcome, and await keeps idling the
 * looper until that outcome is set.
 */
package com.lanretia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.sdktools.EMMClient;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.StubServer;

/** Test support: the EMM SDK started and signed in against the stand-in server, and a wait that runs the main looper. */
public final class EmmTestSession {

    public static Application signIn(String user, String password) {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().create());
        // A one-slot array, because the anonymous callback can only write through an effectively
        // final reference; null means no answer has arrived yet.
        final String[] result = new String[1];
        EMMClient.getInstance().getAction().loginSimplify(app, user, password, new EMMStateCallback() {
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
        // The callback is delivered through the main looper, so the looper has to be idled for
        // result[0] to be set.
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        return app;
    }

    /** Runs the main looper until done holds (at most 20 s). */
    public static void await(BooleanSupplier done) {
        // The condition is checked before each idle, so a condition that already holds returns at
        // once; after 20 s the loop ends without throwing, and for signIn the assertEquals then
        // reports the missing result.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the loop runs any work posted by the last callback before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
