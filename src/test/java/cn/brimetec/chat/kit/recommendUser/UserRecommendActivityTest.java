package cn.brimetec.chat.kit.recommendUser;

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

import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.remote.ImServer;

/** Recommended users from the friend requests screen (jobs/dralaro.md C7): the colleagues of the user's org. */
@RunWith(RobolectricTestRunner.class)
public class UserRecommendActivityTest {

    @Test
    public void listsTheOrgsColleaguesMarkingFriendsAndOpensAnother() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        ImServer.makeFriends(SignedIn.imId("13800000000"), SignedIn.imId("13800000002"));
        AppLogin.open(screen, FriendRequestListActivity.class, new Intent());
        screen.tap("推荐好友");
        List<String> texts = screen.texts();
        assertEquals(List.of("孙七", "添加", "李娜", "添加", "赵敏", "添加", "王强", "已添加"), texts.subList(texts.size() - 8, texts.size()));
        screen.tap("赵敏");
        assertTrue(screen.top() instanceof UserInfoActivity);
    }
}
