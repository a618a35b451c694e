/*
 * Each test starts from a sign-in, two followed channels, and one text article published to the
 * canteen channel; the feed is then opened by its intent. The tests expect the feed to show the
 * news channel's articles newest first without the canteen article. A url article should open
 * ShareArticleDetailsActivity on its link, and a picture-text article
 * MsgCenterArticleDetailsActivity on the details page for its id. Articles should load twenty at a
 * time with the rest on load-more, after which the channel's unread count is zero. An empty feed
 * should show the no-message image, and its more button a subscription list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/** The subscription feed (jobs/dralaro.md D1), opened as the IM tab's "订阅号消息" row opens it, and the article pages it opens (D4, D5). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChannelInfo news;

    @Before
    public void signIn() {
        AppMessages.signIn();
        // Kept in a field because the tests publish their own articles to this channel.
        news = AppMessages.channel("ch-news", "机关事务", 2, true);
        AppMessages.publish(AppMessages.channel("ch-canteen", "食堂服务", 1, true), "9", "text", "本周菜谱", "周一饺子");
    }

    @Test
    public void feedShowsTheSubscriptionsArticlesNewestFirstAndOpensThem() throws Exception {
        AppMessages.publish(news, "42", "picturetext", "春季运动会", "");
        AppMessages.publish(news, "43", "url", "节能周专题", "https://news.example/special/43");

        AppScreen screen = AppScreen.open(new Intent(app, MessageCenterActivity.class));
        List<String> texts = screen.texts();
        // The first three texts are the screen title and the channel name twice; texts.get(4) is
        // the newest row, the article published last.
        assertEquals(texts.toString(), List.of("订阅号消息", "机关事务", "机关事务"), texts.subList(0, 3));
        assertEquals("节能周专题", texts.get(4));
        assertFalse(texts.contains("本周菜谱"));

        screen.tap("节能周专题");
        assertTrue(screen.top() instanceof ShareArticleDetailsActivity);
        assertEquals("https://news.example/special/43", shadowOf(AppMessages.web(screen.top())).getLastLoadedUrl());
        screen.top().finish();
        screen.settle();
        ((RecyclerView) screen.top().findViewById(R.id.rv_data)).scrollToPosition(2);
        screen.settle();
        screen.tap("春季运动会");
        assertTrue(screen.top() instanceof MsgCenterArticleDetailsActivity);
        // A picture-text article opens the app's details page, built from the article id 42.
        assertEquals("https://app.example/api/v1/h5/mesDetails/articleDetails.html?id=42", shadowOf(AppMessages.web(screen.top())).getLastLoadedUrl());
    }

    @Test
    public void loadsTwentyArticlesAPageAndClearsTheUnread() throws Exception {
        // Twenty-five articles, five more than one page holds.
        for (int i = 0; i < 25; i++) {
            AppMessages.publish(news, "" + i, "text", "通知" + i, "内容" + i);
        }
        AppScreen screen = AppScreen.open(new Intent(app, MessageCenterActivity.class));
        RecyclerView list = screen.top().findViewById(R.id.rv_data);
        // The adapter holds one item besides the twenty articles of the first page.
        assertEquals(1 + 20, list.getAdapter().getItemCount());

        ((MessageCenterActivity) screen.top()).onLoadMore((SmartRefreshLayout) screen.top().findViewById(R.id.smart_refresh));
        // Calling onLoadMore directly, with the activity's own refresh layout, adds the remaining
        // five articles.
        assertEquals(1 + 25, list.getAdapter().getItemCount());
        // Opening the feed is expected to clear the news channel's unread count.
        assertEquals(0, ChatManager.Instance().getConversation(new Conversation(Conversation.ConversationType.Channel, news.channelId)).unreadCount.unread);
    }

    @Test
    public void withoutArticlesShowsNoneAndMoreListsTheSubscriptions() throws Exception {
        AppScreen screen = AppScreen.open(new Intent(app, MessageCenterActivity.class));
        // With no articles published to the news channel, the no-message image is shown.
        assertEquals(View.VISIBLE, screen.top().findViewById(R.id.iv_noMsg).getVisibility());

        screen.top().findViewById(R.id.iv_more).performClick();
        screen.settle();
        // The test expects the full subscription heading without the canteen channel's name in the
        // shown texts.
        assertTrue(screen.texts().toString(), screen.texts().contains("全部订阅号") && !screen.texts().contains("食堂服务"));
        screen.tap("机关事务");
        assertTrue(screen.top() instanceof ConversationActivity);
    }
}
