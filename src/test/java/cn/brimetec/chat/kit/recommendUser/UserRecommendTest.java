package cn.brimetec.chat.kit.recommendUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ImServer;
import standin.server.AppApi;

/** The colleagues the backend recommends as friends, inviting one, searching them (K25, K26). */
@RunWith(RobolectricTestRunner.class)
public class UserRecommendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The friend requests' screen, then its entry to the recommended colleagues of 张伟's org (李娜 a friend already). */
    private AppScreen openRecommendations() throws Exception {
        ImSeed.connect();
        AppApi.registerWithIm();
        ImServer.makeFriends(ImSeed.ME, SignedIn.imId("13800000001"));
        AppScreen screen = AppScreen.open(new Intent(app, FriendRequestListActivity.class));
        screen.tap("推荐好友");
        return screen;
    }

    @Test
    public void colleaguesAreRecommendedAndOneIsInvited() throws Exception {
        AppScreen screen = openRecommendations();

        List<String> texts = screen.texts();
        assertEquals(texts.toString(), Arrays.asList("孙七", "添加", "李娜", "已添加", "赵敏", "添加", "王强", "添加"), texts.subList(texts.indexOf("孙七"), texts.size()));
        screen.tap("赵敏");
        assertTrue(screen.top() instanceof UserInfoActivity);
        screen.tap("添加到通讯录");
        shadowOf(screen.top()).clickMenuItem(R.id.confirm);
        screen.settle();
        assertEquals(SignedIn.imId("13800000003"), ChatManager.Instance().getFriendRequest(false).get(0).target);

        AppScreen again = AppScreen.open(new Intent(app, UserRecommendActivity.class));
        assertEquals(Arrays.asList("赵敏", "等待验证", "王强", "添加"), again.texts().subList(again.texts().indexOf("赵敏"), again.texts().size()));
    }

    @Test
    public void theSearchMatchesInitialsMobileDigitsOrName() throws Exception {
        AppScreen screen = openRecommendations();
        EditText search = screen.top().findViewById(R.id.ed_username);

        for (String keyword : new String[]{"l", "0001", "李"}) {
            search.setText(keyword);
            screen.settle();
            assertTrue(keyword + ": " + screen.texts(), screen.texts().contains("李娜") && !screen.texts().contains("赵敏"));
        }
        search.setText("z");
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("赵敏") && !screen.texts().contains("李娜"));
    }

    @Test
    public void withoutAValidLoginNoneAreRecommended() throws Exception {
        ImSeed.connect();
        app.getSharedPreferences("config", 0).edit().putString("access_token", "expired").apply();

        AppScreen screen = AppScreen.open(new Intent(app, UserRecommendActivity.class));

        assertTrue(screen.texts().toString(), screen.texts().contains("暂无推荐好友") && !screen.texts().contains("李娜"));
    }
}
