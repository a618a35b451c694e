package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppLogin;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.ImServer;

/** Public accounts from the org directory tab (jobs/dralaro.md C3): the channels the user follows, by initial. */
@RunWith(RobolectricTestRunner.class)
public class GongZhongHaoActivityTest {

    @Test
    public void listsTheFollowedChannelsByInitialAndOpensOne() throws Exception {
        AppLogin.signIn(0, "org-jgj");
        AppScreen screen = AppScreen.launch();
        follow("c1", "机关通知");
        follow("c2", "工会之家");
        channel("c3", "后勤服务");
        screen.tap("通讯录");
        AppLogin.scrollAndTap(screen, "公众号");
        assertTrue(screen.top() instanceof GongZhongHaoActivity);
        List<String> texts = screen.texts();
        assertEquals(List.of("G", "工会之家", "J", "机关通知"), texts.subList(texts.indexOf("公众号") + 1, texts.indexOf("公众号") + 5));

        screen.tap("机关通知");
        assertTrue(screen.top() instanceof ConversationActivity);
        assertEquals("机关通知", screen.top().getTitle().toString());
    }

    private static ChannelInfo channel(String id, String name) {
        ChannelInfo channel = new ChannelInfo();
        channel.channelId = id;
        channel.name = name;
        channel.owner = SignedIn.imId("13800000004");
        ImServer.putChannel(channel);
        return channel;
    }

    private static void follow(String id, String name) {
        channel(id, name);
        ChatManager.Instance().listenChannel(id, true, new GeneralCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
                throw new AssertionError(errorCode);
            }
        });
    }
}
