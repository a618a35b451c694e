package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.remote.ImServer;

/** My friends (jobs/dralaro.md C4). */
@RunWith(RobolectricTestRunner.class)
public class MyFriendListActivityTest {

    @Test
    public void listsTheFriendsAndOpensOne() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        ImServer.makeFriends(SignedIn.imId("13800000000"), SignedIn.imId("13800000001"));
        ImServer.makeFriends(SignedIn.imId("13800000000"), SignedIn.imId("13800000005"));
        AppLogin.open(screen, MyFriendListActivity.class, new Intent());
        assertEquals(List.of("我的好友", "L", "李娜", "Z", "周八", "2位联系人"), screen.texts());
        screen.tap("周八");
        assertTrue(screen.top() instanceof UserInfoActivity);
    }
}
