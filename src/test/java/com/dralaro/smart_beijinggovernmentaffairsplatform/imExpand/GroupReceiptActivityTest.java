package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Who has read a group message (jobs/dralaro.md C8): the members who read it, and the others but oneself. */
@RunWith(RobolectricTestRunner.class)
public class GroupReceiptActivityTest {

    @Test
    public void readAndUnreadTabsSplitTheMembers() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppLogin.group("g1", "项目组", SignedIn.imId("13800000000"), SignedIn.imId("13800000001"), SignedIn.imId("13800000002"), SignedIn.imId("13800000003"));
        AppScreen screen = AppScreen.launch();
        AppLogin.open(screen, GroupReceiptActivity.class, new Intent().putStringArrayListExtra("readUids", new ArrayList<>(List.of(SignedIn.imId("13800000001"))))
                .putExtra("groupMemberCount", 4).putExtra("groupId", "g1"));
        assertEquals(List.of("消息接收人列表", "已读(1)", "未读(3)", "L", "李娜"), screen.texts());

        screen.tap("未读(3)");
        ViewPager pages = screen.top().findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        pages.scrollTo(pages.getWidth(), 0); // where its slide ends: Robolectric draws no frames to move it
        screen.settle();
        assertEquals(List.of("消息接收人列表", "已读(1)", "未读(3)", "W", "王强", "赵敏"), screen.texts());
    }
}
