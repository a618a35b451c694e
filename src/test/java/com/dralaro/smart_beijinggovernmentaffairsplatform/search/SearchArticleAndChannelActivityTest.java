package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brimetec.chat.kit.conversation.ConversationInfoActivity;
import cn.wildfirechat.model.ChannelInfo;

/** Searching channels and their articles (jobs/dralaro.md E2) from the subscription feed. */
@RunWith(RobolectricTestRunner.class)
public class SearchArticleAndChannelActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void findsAChannelAndThreeArticlesWithMoreOfEach() throws Exception {
        AppMessages.signIn();
        ChannelInfo news = AppMessages.channel("ch-news", "机关事务", 2, true);
        for (int i = 0; i < 5; i++) {
            AppMessages.publish(news, "" + i, "text", "节能提示" + i, "随手关灯");
        }
        AppMessages.channel("ch-energy", "节能宣传", 2, false);
        AppMessages.channel("ch-energy-week", "节能宣传周", 2, false);
        AppScreen screen = AppScreen.open(new Intent(app, MessageCenterActivity.class));
        screen.top().findViewById(R.id.iv_search).performClick();
        screen.settle();

        AppMessages.type(screen, "节能");
        RecyclerView results = screen.top().findViewById(R.id.recyclerView);
        assertEquals(1 + 3, results.getAdapter().getItemCount());
        assertTrue(screen.texts().toString(), screen.texts().contains("节能宣传") && screen.texts().contains("节能提示0"));
        screen.tap("节能宣传");
        assertTrue(screen.top() instanceof ConversationInfoActivity);
        screen.top().finish();
        screen.settle();
        results.getChildAt(1).findViewById(R.id.rl_articletitle).performClick();
        screen.settle();
        assertTrue(screen.top() instanceof ArticleMoreMainActivity);
        screen.tap("点击展开剩余2项");
        assertEquals(1 + 5, ((RecyclerView) screen.top().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        screen.top().finish();
        screen.settle();
        screen.tap("更多");
        assertTrue(screen.top() instanceof MoreChannelActivity);
        assertTrue(screen.texts().toString(), screen.texts().contains("节能宣传") && !screen.texts().contains("机关事务"));
    }
}
