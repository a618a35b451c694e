package com.lanretia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.secure.policy.EMMPolicyTaskManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StubServer;

/** The EMM SDK as a host starts it (EMMClient.init, login), and the stand-in EMM server's console. */
public final class EMMTesting {

    private EMMTesting() {
    }

    /** Starts the SDK in this test's Application and logs the account in. */
    public static Application login(String user, String password) throws Exception {
        return login(user, password, new EMMSDKConfig.Builder());
    }

    /** The same, with the host's settings. */
    public static Application login(String user, String password, EMMSDKConfig.Builder settings) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        EMMClient.getInstance().init(app, settings.create());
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
                result[0] = "fail " + code;
            }
        });
        await(() -> result[0] != null);
        assertTrue(result[0], "ok".equals(result[0]));
        return app;
    }

    /**
     * The Application the SDK's singletons (EMMPolicyTaskManager and the helpers it hands its
     * context to) keep: the first one of this JVM, while each test has an Application of its own.
     */
    public static Context sdkContext() throws Exception {
        Field context = EMMPolicyTaskManager.class.getDeclaredField("context");
        context.setAccessible(true);
        return (Context) context.get(EMMPolicyTaskManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** A call of the stand-in EMM server's console (/standin/emm/...): a POST when a form is given. */
    public static String console(String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url("https://emm.example/standin/emm/" + path);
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

    /** What the server recorded for the account's devices. */
    public static JsonObject records(String user) throws Exception {
        return JsonParser.parseString(console("records?loginname=" + user)).getAsJsonObject();
    }
}
