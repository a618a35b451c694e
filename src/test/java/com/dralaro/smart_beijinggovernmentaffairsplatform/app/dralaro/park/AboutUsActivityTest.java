/*
 * Opens AboutUsActivity directly by intent for a saved login, then checks its version line, the
 * update check, the privacy page and account deletion. Before deleting, the first test activates
 * the security SDK for the phone through its SMS code flow. It then expects deletion to land on
 * LoginActivity, remove the saved access token, and make the backend answer 401 to that user's
 * token. The second test saves a token the backend rejects and expects a failed deletion to leave
 * the screen and the token unchanged. SDK callback results are collected in an AtomicReference and
 * polled while the main looper is advanced.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.brimetec.chat.kit.WfcWebViewActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.AppApi;

/** About us (jobs/dralaro.md §2 I3): version and update check, the legal pages, deleting the account. The screen has no caller in the code: it starts by its intent. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsTheVersionAndLegalPagesAndDeletingTheAccountSignsOutForGood() throws Exception {
        String phone = "13800000009";
        SignedIn.save(phone);
        // Activation must come before deletion, because deletion also unbinds the device from the
        // phone.
        activateSecuritySdk(phone);
        AppScreen screen = AppScreen.open(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("关于我们", "版本：1.0.53", "北京市机关事务综合服务平台")));

        screen.tap("版本更新");
        // The update check is expected to report no newer version; tapping OK dismisses the dialog
        // so the next row can be tapped.
        assertTrue(screen.texts().contains("您已经是最新版本"));
        screen.tap("确定");

        screen.tap("隐私政策");
        assertTrue(screen.top() instanceof WfcWebViewActivity);
        assertEquals("https://portal.example/api/v1/h5/UserAgreement/Privacy.html", screen.top().getIntent().getStringExtra("url"));
        // Closing the privacy page returns to the about screen for the deletion steps.
        screen.top().finish();
        screen.settle();

        screen.tap("注销账号");
        screen.tap("确定");
        assertTrue(screen.top() instanceof LoginActivity);
        // Deletion removed the key from prefs, so the null default comes back.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("access_token", null));
        // The same token that worked before is now refused by the backend, showing the account was
        // removed on the server and not only signed out locally.
        assertEquals(401, backend(phone));
    }

    @Test
    public void aDeletionTheServerRefusesLeavesTheUserSignedIn() throws Exception {
        SignedIn.save("13800000003");
        // Overwrites the valid token with one the backend does not accept, so the deletion request
        // fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("access_token", "forged").apply();
        AppScreen screen = AppScreen.open(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        screen.tap("注销账号");
        screen.tap("确定");

        // A failed request is expected to leave a network error toast, keep the user on this
        // screen and leave the token in place.
        assertEquals("请求数据异常, 请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.top() instanceof AboutUsActivity);
        assertEquals("forged", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("access_token", null));
    }

    /** What the backend answers this user's token now. */
    private static int backend(String phone) throws Exception {
        Request request = new Request.Builder().url("https://portal.example/admin/api/todos?pageIndex=0&pageSize=1&start_time=0&end_time=0&isState=1")
                .header("Authorization", "Bearer " + AppApi.accessToken(phone)).build();
        // Try-with-resources closes the response body after the code is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    /** Activates this device for the phone with the SMS code it receives, as the login does (account deletion unbinds it). */
    private static void activateSecuritySdk(String phone) throws Exception {
        // One reference is reused for both SDK calls; each call waits until a callback fills it.
        AtomicReference<Object> done = new AtomicReference<>();
        CydevioSDK.getInstance().getVerifyCode(phone, CydevioSDK.TYPE_PHONE, null, callback(done));
        await(done);
        String code;
        // Reads the code that the SMS endpoint holds for this account, as the user would from the
        // text message.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://sec.example/standin/sms?account=" + phone).build()).execute()) {
            code = r.body().string();
        }
        // Cleared before the second call, because await stops as soon as the reference holds
        // anything.
        done.set(null);
        CydevioSDK.getInstance().activeByPhoneOrEmail(phone, code, CydevioSDK.TYPE_PHONE, null, callback(done));
        // Errors arrive as strings starting with "error" (see callback), so this assertion
        // separates a failed activation from a result.
        assertFalse(String.valueOf(await(done)).startsWith("error"));
    }

    private static <T> CydevioCallBack<T> callback(AtomicReference<Object> into) {
        return new CydevioCallBack<T>() {
            @Override
            public void result(T result) {
                into.set(result);
            }

            @Override
            public void error(int code, String msg) {
                // Storing the error instead of throwing ends await's loop and leaves the caller to
                // inspect the text.
                into.set("error " + code + " " + msg);
            }
        };
    }

    private static Object await(AtomicReference<Object> ref) throws InterruptedException {
        // Up to 300 rounds, each advancing the main looper 16 ms so posted callbacks run and
        // sleeping 20 ms so background threads progress, about 6 s of real time in all; returns
        // null if nothing arrived.
        for (int i = 0; i < 300 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        return ref.get();
    }
}
