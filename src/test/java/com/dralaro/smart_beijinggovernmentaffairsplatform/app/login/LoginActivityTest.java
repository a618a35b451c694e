package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ImServer;
import standin.server.AppApi;
import standin.server.StubServer;

/** Logging in with phone and SMS code (jobs/dralaro.md §2 A1, A2, A3), and what the IM and search find of the staff then. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void smsCodeLoginOpensTheMainScreenWithTheSavedSession() throws Exception {
        AppScreen screen = LoginTests.logIn("13800000001");

        assertTrue(screen.top().getClass().getName(), screen.top() instanceof MainActivity);
        SharedPreferences config = app.getSharedPreferences("config", 0);
        assertEquals(AppApi.accessToken("13800000001"), config.getString("access_token", null));
        assertEquals("cadre_or_service01", config.getString("roletype", null));
        assertEquals("李娜", ((RegisterEmployeeInfoBean) ACache.get(app, "user").getAsObject("userInfo")).getEmployName());
        assertTrue(StubServer.start().log.contains("POST app.example/admin/api/operation/saveOperation"));

        // the backend has registered its staff with the IM server: a message of 张伟 shows by his name
        ImServer.postMessage(AppApi.USERS.get("13800000000").imId, new Conversation(Conversation.ConversationType.Single, AppApi.USERS.get("13800000001").imId, 0),
                new TextMessageContent("收到"));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("张伟"));
        // 消息 → 搜索 finds staff of the user's org by name (SearchAllActivity), and a person found opens
        screen.tap("搜索");
        AppMessages.type(screen, "王");
        screen.tap("王强");
        assertTrue(screen.top() instanceof UserInfoActivity);
        assertTrue(screen.texts().toString(), screen.texts().contains("王强"));
    }

    @Test
    public void aSavedLoginOfAVersionBefore53IsDroppedAndLoginAskedFor() throws Exception {
        app.getSharedPreferences("config", 0).edit().putString("access_token", AppApi.accessToken("13800000000")).putString("refresh_token", "rt")
                .putString("token_type", "bearer").putLong("expires_in", System.currentTimeMillis() / 1000 + 3600)
                .putString("loginName", "13800000000").putInt("versionCode", 52).apply();
        ACache.get(app, "user").put("userInfo", new RegisterEmployeeInfoBean());

        assertTrue(LoginTests.start().top() instanceof LoginActivity);
        SharedPreferences config = app.getSharedPreferences("config", 0);
        assertNull(config.getString("access_token", null));
        assertEquals(53, config.getInt("versionCode", 0));
    }

    @Test
    public void unknownNumberWrongCodeAndUnsetQuickLoginAreRefused() throws Exception {
        AppScreen screen = LoginTests.start();
        LoginTests.type(screen, R.id.accountEditText, "13900000009");
        screen.tap("获取验证码");
        assertTrue(screen.texts().toString(), screen.texts().contains("请通过北京市机关事务综合服务平台电脑端进行用户注册，注册申请提交并审核通过后，可使用注册手机号登录本APP。"));
        screen.tap("确定");

        LoginTests.enterCode(screen, "13800000002");
        String code = ((TextView) screen.top().findViewById(R.id.passwordEditText)).getText().toString();
        LoginTests.type(screen, R.id.passwordEditText, code.equals("000000") ? "000001" : "000000");
        screen.tap("登录");
        assertTrue(screen.texts().toString(), screen.texts().contains("登录失败:9002--验证码错误，请重新输入！"));
        assertTrue(screen.top() instanceof LoginActivity);

        screen.tap("确认");
        screen.tap("手势登录");
        assertEquals("您暂未设置手势密码，请使用短信验证登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBeforeAskingForACodeLeavesTheScreenUsable() throws Exception {
        AppScreen screen = LoginTests.start();
        LoginTests.type(screen, R.id.accountEditText, "13800000001");
        LoginTests.type(screen, R.id.passwordEditText, "123456");
        screen.tap("登录");
        assertTrue(screen.top() instanceof LoginActivity);
        assertTrue(screen.top().findViewById(R.id.loginButton).isEnabled());
        assertFalse(screen.texts().toString(), screen.texts().contains("正在登录中，请稍等..."));
    }

    @Test
    public void aPublishedNewerReleaseIsOfferedOnTheLoginScreen() throws Exception {
        LoginTests.page("https://portal.example/standin/app/appUpdate?versionCode=54&forcedUpgrade=0&explain=" + URLEncoder.encode("修复了已知问题", "UTF-8"), "POST");
        try {
            AppScreen screen = LoginTests.start();
            assertTrue(screen.top() instanceof LoginActivity);
            assertTrue(screen.texts().toString(), screen.texts().contains("修复了已知问题"));
        } finally {
            LoginTests.page("https://portal.example/standin/app/appUpdate?versionCode=53&forcedUpgrade=3&explain=", "POST");
        }
    }
}
