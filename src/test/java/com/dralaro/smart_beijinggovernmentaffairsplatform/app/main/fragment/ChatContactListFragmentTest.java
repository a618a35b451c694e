package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainTests;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import standin.server.AppApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The org directory tab (jobs/dralaro.md B2) when the backend refuses the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactListFragmentTest {

    @Test
    public void aRefusedLoadShowsTheTipInsteadOfTheDirectory() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("access_token", "expired").apply();
        AppScreen screen = AppScreen.launch();
        screen.tap("通讯录");
        assertTrue(screen.texts().toString(), screen.texts().contains("未能获取到您的组织架构数据，请联系管理员"));
        assertFalse(screen.texts().contains("部门通讯录"));
    }

    @Test
    public void allGroupsOpensTheOrganisationsGroupChat() throws Exception {
        AppScreen screen = MainTests.open("13800000000");
        AppLogin.group("org-jgj", "市机关事务管理局", AppApi.USERS.get("13800000000").imId);
        screen.tap("通讯录");
        screen.tap("全部群组");
        assertTrue(screen.top().getClass().getName(), screen.top() instanceof ConversationActivity);
    }
}
