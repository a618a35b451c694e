package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.wildfirechat.remote.ChatManager;

/** Handing a group over to another member (jobs/dralaro.md C9). */
@RunWith(RobolectricTestRunner.class)
public class TransferGroupActivityTest {

    @Test
    public void theOwnerPicksAMemberAndConfirms() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppLogin.group("g1", "项目组", SignedIn.imId("13800000000"), SignedIn.imId("13800000001"), SignedIn.imId("13800000002"));
        AppScreen screen = AppScreen.launch();
        TransferGroupActivity transfer = AppLogin.open(screen, TransferGroupActivity.class,
                new Intent().putExtra("groupInfo", ChatManager.Instance().getGroupInfo("g1", false)));
        assertEquals(List.of("群主管理权转让", "[搜索]", "L", "李娜", "W", "王强"), screen.texts());
        screen.tap("王强");
        screen.tap("确认");
        assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
        assertTrue(transfer.isFinishing());
        assertEquals(SignedIn.imId("13800000002"), ChatManager.Instance().getGroupInfo("g1", false).owner);
    }
}
