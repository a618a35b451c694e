package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.brimetec.chat.kit.WfcWebViewActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.AppApi;

/** About us (jobs/dralaro.md §2 I3): version and update check, the legal pages, deleting the account. The screen has no caller in the code: it starts by its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AboutUsActivityTest {

    @Test
    public void aboutShowsTheVersionAndLegalPagesAndDeletingTheAccountSignsOutForGood() throws Exception {
        String phone = "13800000009";
        AppScreen screen = LoginTests.open(LoginTests.logIn(phone), new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("关于我们", "版本：1.0.53", "北京市机关事务综合服务平台")));

        screen.tap("版本更新");
        assertTrue(screen.texts().contains("您已经是最新版本"));
        screen.tap("确定");

        screen.tap("隐私政策");
        assertTrue(screen.top() instanceof WfcWebViewActivity);
        assertEquals("https://portal.example/api/v1/h5/UserAgreement/Privacy.html", screen.top().getIntent().getStringExtra("url"));
        screen.top().finish();
        screen.settle();

        screen.tap("注销账号");
        screen.tap("确定");
        assertTrue(screen.top() instanceof LoginActivity);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("access_token", null));
        // the account is gone for every part of the backend: its token, and the number at the login
        assertEquals(401, backend(phone, "/admin/api/todos?pageIndex=0&pageSize=1&start_time=0&end_time=0&isState=1"));
        assertEquals(401, backend(phone, "/admin/sys/user/info"));
        LoginTests.type(screen, R.id.accountEditText, phone);
        screen.tap("获取验证码");
        assertTrue(screen.texts().toString(), screen.texts().contains("请通过北京市机关事务综合服务平台电脑端进行用户注册，注册申请提交并审核通过后，可使用注册手机号登录本APP。"));
    }

    @Test
    public void aDeletionTheServerRefusesLeavesTheUserSignedIn() throws Exception {
        SignedIn.save("13800000003");
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("access_token", "forged").apply();
        AppScreen screen = AppScreen.open(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        screen.tap("注销账号");
        screen.tap("确定");

        assertEquals("请求数据异常, 请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.top() instanceof AboutUsActivity);
        assertEquals("forged", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("access_token", null));
    }

    /** What the backend answers this user's token now at this path. */
    private static int backend(String phone, String path) throws Exception {
        Request request = new Request.Builder().url("https://portal.example" + path)
                .header("Authorization", "Bearer " + AppApi.accessToken(phone)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }
}
