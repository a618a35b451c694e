/*
 * Robolectric tests for a channel's profile screen, reached from the channel conversation's menu.
 * A shared helper connects me, creates channel c1 owned by u3, follows it, and posts a text
 * article and then a picture-text article before opening the profile, so each test starts from the
 * same followed channel. The tests cover the header and article order, unfollowing through its
 * confirmation and following again, a follow that fails while disconnected, and entering the
 * channel's conversation.
 */
package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/** A channel's profile with its articles, follow and unfollow (K22), opened from the channel's conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChannelConversationInfoTest {
    private static final Conversation CHANNEL = new Conversation(Conversation.ConversationType.Channel, "c1", 0);

    /** The followed channel 机关通知 with a text article, then a picture-text one, and its profile opened from its conversation's menu. */
    private static AppScreen openChannelInfo() throws Exception {
        ImSeed.connect();
        ChannelInfo channel = ImSeed.channel("c1", "机关通知", "机关事务管理局的通知", "u3");
        ImSeed.follow("c1");
        // a2 is posted before a1, so newest-first order puts a1 above a2.
        ImSeed.article(channel, "{\"id\":\"a2\",\"fdTitle\":\"停水\",\"fdMessageType\":\"text\",\"fdContent\":\"周六上午停水\"}");
        ImSeed.article(channel, "{\"id\":\"a1\",\"fdTitle\":\"国庆放假通知\",\"fdMessageType\":\"picturetext\",\"fdCover\":\"https://portal.example/a1.png\"}");
        AppScreen screen = AppScreen.open(new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation", CHANNEL));
        // The conversation-info menu item opens the profile, and settle runs before the screen is
        // handed back.
        shadowOf(screen.top()).clickMenuItem(R.id.menu_conversation_info);
        screen.settle();
        return screen;
    }

    @Test
    public void theProfileShowsTheChannelAndItsArticlesNewestFirst() throws Exception {
        AppScreen screen = openChannelInfo();

        List<String> texts = screen.texts();
        // Index 0 is skipped. Indices 1 to 4 are the name, the description, the enter button and
        // the unfollow button.
        assertEquals(texts.toString(), List.of("机关通知", "机关事务管理局的通知", "进入公众号", "不再关注"), texts.subList(1, 5));
        screen.scrollTo("国庆放假通知");
        // Once scrolled into view, the newest article, a1, is at index 6.
        assertEquals(screen.texts().toString(), "国庆放假通知", screen.texts().get(6));
        screen.scrollTo("周六上午停水");
        assertTrue(screen.texts().toString(), screen.texts().contains("停水"));
        screen.tap("国庆放假通知");
        assertTrue(screen.top() instanceof MsgCenterArticleDetailsActivity);
        // Tapping an article opens the message-centre details screen with a URL that ends in that
        // article's id.
        assertEquals("https://portal.example/api/v1/h5/mesDetails/articleDetails.html?id=a1", screen.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void unfollowingDropsTheChannelFromTheListAndFollowingBringsItBack() throws Exception {
        AppScreen screen = openChannelInfo();

        // The first tap opens a confirmation; the second tap hits the dialog's confirming button,
        // which has the same label.
        screen.tap("不再关注");
        assertTrue(screen.texts().containsAll(Arrays.asList("是否取消关注?", "仍然关注")));
        screen.tap("不再关注");
        assertFalse(ChatManager.Instance().isListenedChannel("c1"));
        // Unfollowing also removes the channel's line-0 conversation from the conversation list.
        assertTrue(ChatManager.Instance().getConversationList(Arrays.asList(Conversation.ConversationType.Channel), Arrays.asList(0)).isEmpty());
        assertFalse(screen.texts().toString(), screen.texts().contains("进入公众号"));

        screen.tap("关注该公众号");
        // Following again goes through its own confirming button.
        screen.tap("关注");
        assertTrue(ChatManager.Instance().isListenedChannel("c1"));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("进入公众号", "不再关注")));
    }

    @Test
    public void followingFailsWhileNotConnected() throws Exception {
        AppScreen screen = openChannelInfo();
        screen.tap("不再关注");
        screen.tap("不再关注");
        // Disconnecting after unfollowing makes the later follow fail, so the screen shows a
        // failure text and keeps the follow button.
        ChatManager.Instance().disconnect(false, false);

        screen.tap("关注该公众号");
        screen.tap("关注");

        assertTrue(screen.texts().toString(), screen.texts().contains("操作失败"));
        assertTrue(screen.texts().contains("关注该公众号"));
    }

    @Test
    public void enteringTheChannelOpensItsConversationInPlaceOfTheOpenOnes() throws Exception {
        AppScreen screen = openChannelInfo();

        screen.tap("进入公众号");

        assertTrue(screen.top() instanceof ConversationActivity);
        // Entering opens a conversation equal to CHANNEL, titled with the channel's name.
        assertEquals(CHANNEL, screen.top().getIntent().getParcelableExtra("conversation"));
        assertEquals("机关通知", screen.top().getIntent().getStringExtra("conversationTitle"));
    }
}
