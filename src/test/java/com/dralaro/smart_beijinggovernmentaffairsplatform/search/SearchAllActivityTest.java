/*
 * Exercises SearchAllActivity, which searches several kinds of content from one typed query.
 * Before each test a user signs in and two channels are set up: the one created with true gets one
 * published article, and the one created with false gets none. The tests type queries through
 * AppMessages.type and read the shown texts in screen order. They check that one query finds
 * results of every kind and that an article result opens with the user's own token. They also
 * check that each shortcut narrows the search to one kind and that a failing article search does
 * not hold back the other results.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.brimetec.chat.kit.conversation.ConversationInfoActivity;
import standin.server.AppApi;

/** Search of every kind (jobs/dralaro.md E1), as the IM and contacts tabs' search opens it, and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        AppMessages.signIn();
        // The article's title contains the characters later typed, so it shows up under the
        // heading for articles of followed channels.
        AppMessages.publish(AppMessages.channel("ch-news", "机关事务", 2, true), "42", "text", "春季运动会", "周五举行");
        AppMessages.channel("ch-energy", "节能宣传", 2, false);
    }

    @Test
    public void oneWordFindsEveryKindAndAnArticleOpensWithTheUsersTokens() throws Exception {
        AppScreen screen = AppScreen.open(new Intent(app, SearchAllActivity.class));
        AppMessages.type(screen, "会");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("关注的公众号文章", "春季运动会", "小程序", "会议",
                "动态中的文章", "市机关事务局召开节能工作会议")));

        // The search screen is kept before the tap, so the test can check afterwards that it
        // finished itself once the article opened.
        Activity search = screen.top();
        screen.tap("市机关事务局召开节能工作会议");
        assertTrue(screen.top() instanceof MsgCenterArticleDetailsActivity);
        // The expected URL embeds the token AppApi.accessToken gives for the signed-in number, so
        // the check proves the page is loaded with this user's token and not a fixed one.
        assertEquals("https://h5.platform.example/api/v1/h5/?t=" + AppApi.accessToken("13800000000") + "&r=rt-1#/notice_detail/works/''/2002/other",
                shadowOf(AppMessages.web(screen.top())).getLastLoadedUrl());
        // Opening an article closes the search screen rather than leaving it under the article.
        assertTrue(search.isFinishing());
    }

    @Test
    public void shortcutsSearchOneKindEach() throws Exception {
        AppScreen screen = AppScreen.open(new Intent(app, SearchAllActivity.class));
        screen.tap("小程序");
        AppMessages.type(screen, "班");
        // texts() lists every shown text in order: the query, the cancel button, one section
        // heading and its single match; no other heading appears, which shows that the shortcut
        // searched one kind only.
        assertEquals(List.of("班", "取消", "小程序", "班车"), screen.texts());
        screen.top().finish();
        screen.settle();
        screen.tap("文章");
        AppMessages.type(screen, "通知");
        // Each article result shows its title followed by a second text, so two matches give four
        // texts after the heading.
        assertEquals(List.of("通知", "取消", "动态中的文章", "关于春节期间值班安排的通知", "办公室", "关于开展节能宣传周活动的通知", "财务处"), screen.texts());
        screen.top().finish();
        screen.settle();
        screen.tap("订阅号");
        AppMessages.type(screen, "节能");
        screen.tap("节能宣传");
        assertTrue(screen.top() instanceof ConversationInfoActivity);
    }

    @Test
    public void failedArticleSearchHoldsUpNoOtherResult() throws Exception {
        // An unusable access_token in the "config" preferences makes the article search fail while
        // the other kinds still search.
        app.getSharedPreferences("config", 0).edit().putString("access_token", "expired").apply();
        AppScreen screen = AppScreen.open(new Intent(app, SearchAllActivity.class));
        AppMessages.type(screen, "运动");
        assertTrue(screen.texts().toString(), screen.texts().contains("春季运动会"));
        assertFalse(screen.texts().contains("动态中的文章"));
        // A second query after that failure still brings channel results, so one failure does not
        // stop later searches.
        AppMessages.type(screen, "节能");
        assertTrue(screen.texts().toString(), screen.texts().contains("节能宣传"));
    }
}
