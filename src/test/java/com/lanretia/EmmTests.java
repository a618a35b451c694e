package com.lanretia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.sdktools.EMMClient;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.server.StubServer;

/** Shared steps of the EMM tests: the SDK started and a user logged in against the stand-in server, waiting on the main looper. */
public final class EmmTests {

    private EmmTests() {
    }

    /** EMMClient.init as the host app calls it, then loginSimplify as zhangsan. */
    public static Application login() throws Exception {
        return login("zhangsan", "Zs@123456");
    }

    public static Application login(String user, String password) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().create());
        String result = loginSimplify(app, user, password);
        assertTrue(result, "ok".equals(result));
        return app;
    }

    /** "ok" or "fail:<code>"; a failed login leaves no token. */
    public static String loginSimplify(Application app, String user, String password) throws Exception {
        return act(callback -> EMMClient.getInstance().getAction().loginSimplify(app, user, password, callback));
    }

    /** Ends the session through EMMClient's logout. */
    public static void logout(Application app) throws Exception {
        act(callback -> EMMClient.getInstance().getAction().logout(app, callback));
    }

    private interface Action {
        void run(EMMStateCallback callback);
    }

    /** "ok" or "fail:<code>" as the action reports it. */
    private static String act(Action action) throws Exception {
        final String[] result = new String[1];
        action.run(new EMMStateCallback() {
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
        await(() -> result[0] != null);
        return result[0];
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A stand-in server page (the first server instance serves, whatever class loader the test runs in). */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
