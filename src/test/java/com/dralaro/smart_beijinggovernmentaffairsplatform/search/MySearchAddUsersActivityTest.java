/*
 * Drives the add-contacts hub under Robolectric: after signing in and opening
 * MySearchAddUsersActivity on an AppScreen, it taps three rows by their labels and checks which
 * activity ends up on top after each tap. Between taps the opened screen is finished and the
 * AppScreen settled, so every tap starts again from the hub rather than from the search opened
 * before it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect.PhoneContectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.kit.channel.SearchChannelActivity;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;

/** The add-contacts hub (jobs/dralaro.md C5): each row opens its search. */
@RunWith(RobolectricTestRunner.class)
public class MySearchAddUsersActivityTest {

    @Test
    public void rowsOpenUserChannelAndPhoneContactSearch() throws Exception {
        // A signed-in session comes first, before any screen is launched.
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, MySearchAddUsersActivity.class, new Intent());
        screen.tap("搜索用户");
        assertEquals(SearchUserActivity.class, screen.top().getClass());
        // Finishing the opened search and settling brings the hub back on top, so the next label
        // is looked up on the hub.
        screen.top().finish();
        screen.settle();
        screen.tap("查找订阅号");
        assertEquals(SearchChannelActivity.class, screen.top().getClass());
        screen.top().finish();
        screen.settle();
        screen.tap("手机通讯录好友");
        assertEquals(PhoneContectListActivity.class, screen.top().getClass());
    }
}
