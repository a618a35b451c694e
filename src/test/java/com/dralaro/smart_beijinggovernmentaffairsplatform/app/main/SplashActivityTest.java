/*
 * Starts the app through AppScreen.launch and checks where the first screen leads. With nothing
 * saved, it shows the consent dialog, and agreeing stores agreed=1 in the dialog cache and opens
 * LoginActivity. saveLogin writes the same preferences and caches a login leaves, so a launch
 * afterwards chooses by the saved expiry: a future one opens MainActivity with its five bottom
 * tabs, and a past one opens LoginActivity.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Menu;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.AppApi;

/** The start (jobs/dralaro.md §1, A9): consent on the first start, then login or the main screen by the saved login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksForConsentAndAgreeingLeadsToLogin() throws Exception {
        AppScreen screen = AppScreen.launch();
        // Passing the screen texts as the message shows the whole screen when the consent title is
        // missing.
        assertTrue(screen.texts().toString(), screen.texts().contains("用户协议与隐私政策"));

        screen.tap("同意");

        assertTrue(screen.top() instanceof LoginActivity);
        // The consent is kept in the dialog cache under agreed, which is the same entry saveLogin
        // writes for the other tests.
        assertEquals("1", ACache.get(app, "dialog").getAsString("agreed"));
    }

    @Test
    public void savedLoginOpensTheMainScreenWithItsFiveTabs() throws Exception {
        // One hour ahead in epoch seconds, so the saved login is still valid at launch.
        saveLogin(System.currentTimeMillis() / 1000 + 3600);

        AppScreen screen = AppScreen.launch();

        assertTrue(screen.top() instanceof MainActivity);
        Menu tabs = ((BottomNavigationView) screen.top().findViewById(R.id.bottomNavigationView)).getMenu();
        String titles = "";
        for (int i = 0; i < tabs.size(); i++) {
            // Each title is followed by a space, so the expected string ends with one as well.
            titles += tabs.getItem(i).getTitle() + " ";
        }
        assertEquals("消息 通讯录 动态 工作台 我的 ", titles);
    }

    @Test
    public void expiredLoginGoesToLogin() throws Exception {
        // A minute in the past is enough for the launch to open login instead of the main screen.
        saveLogin(System.currentTimeMillis() / 1000 - 60);

        assertTrue(AppScreen.launch().top() instanceof LoginActivity);
    }

    /** What a login leaves (LoginActivity): tokens with their absolute expiry, the user, the consent; the app then starts its SDKs. */
    private void saveLogin(long expiresAt) {
        // The access token comes from AppApi.accessToken for the same login name that is saved
        // alongside it.
        app.getSharedPreferences("config", 0).edit().putString("access_token", AppApi.accessToken("13800000000")).putString("refresh_token", "rt-1")
                .putString("token_type", "bearer").putLong("expires_in", expiresAt).putString("loginName", "13800000000")
                .putInt("versionCode", 53).apply();
        ACache.get(app, "user").put("userInfo", new RegisterEmployeeInfoBean());
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
    }
}
