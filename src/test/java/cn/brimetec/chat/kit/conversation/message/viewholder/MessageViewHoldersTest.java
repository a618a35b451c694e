package cn.brimetec.chat.kit.conversation.message.viewholder;

import static cn.brimetec.chat.kit.conversation.ChatTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.activity.ShowLocationActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.PreviewFileActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imepand.BigTextMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.conversation.Cards;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.message.CallStartMessageContent;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.message.CommunitySvMessageContent;
import cn.wildfirechat.message.CompositeMessageContent;
import cn.wildfirechat.message.ConferenceInviteMessageContent;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.LocationMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.SoundMessageContent;
import cn.wildfirechat.message.SuggestionMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.ZhiNengTianBiaoMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ImServer;
import standin.server.AppApi;

/** What tapping a message in a conversation opens (jobs/kit.md K1–K15). */
@RunWith(RobolectricTestRunner.class)
public class MessageViewHoldersTest {
    private static final String TOKEN = AppApi.accessToken("13800000000");
    private static final String H5 = "/api/v1/h5?t=" + TOKEN + "&r=rt-1#/";

    @Before
    public void signInWithLi() throws ReflectiveOperationException {
        signIn();
    }

    @Test
    public void textOpensInFullAndMediaInTheGalleryOfTheConversation() throws Exception {
        fromLi(new ImageMessageContent(Cards.png("a.png", 40, 30)));
        fromLi(new TextMessageContent("请看第二张图"));
        fromLi(new ImageMessageContent(Cards.png("b.png", 30, 40)));
        AppScreen screen = open("李四");

        Intent text = tapIn(screen, 1, "请看第二张图");
        assertEquals(BigTextMessageActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("请看第二张图", text.getStringExtra("content"));

        Intent gallery = tapIn(screen, 2, R.id.imageView);
        assertEquals(MMPreviewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("current", -1));
    }

    @Test
    public void fileOpensItsPreview() throws Exception {
        fromLi(new FileMessageContent(Cards.file("报告.txt", 10).getPath()));

        Intent preview = tapIn(open("李四"), 0, R.id.imageView);

        assertEquals(PreviewFileActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("报告.txt", ((FileMessageContent) ((Message) preview.getParcelableExtra("message")).content).getName());
    }

    @Test
    public void serviceCardsOpenTheirDetailPagesWithTheUsersTokens() throws Exception {
        fromLi(Cards.takeAway("subscribe_status001", "1"));
        fromLi(Cards.takeAway("subscribe_status002", "0"));
        fromLi(new CommunitySvMessageContent(Cards.json("{'id':'c1','status':'subscribe_status001'}")));
        fromLi(new SuggestionMessageContent(Cards.json("{'id':'s1','status':'subscribe_status001'}")));
        fromLi(Cards.meetingRoom());
        fromLi(Cards.smartForm());
        AppScreen screen = open("李四");

        assertEquals("https://app.example" + H5 + "take_out_detail/t1/2", webPage(tapIn(screen, 0, "外卖预约成功")));
        assertEquals("https://app.example" + H5 + "shop_detail/t1/2", webPage(tapIn(screen, 1, "外卖取餐成功")));
        assertEquals("https://jgapp.example" + H5 + "take_out_detail/c1/2", webPage(tapIn(screen, 2, "查看详情")));
        assertEquals("https://h5.example" + H5 + "take_out_detail/s1/2", webPage(tapIn(screen, 3, "查看详情")));
        assertEquals("https://app.example" + H5 + "apply_detail/m1/r7/2", webPage(tapIn(screen, 4, "会议室新预约")));
        assertEquals("https://h5.example/form?t=" + TOKEN, webPage(tapIn(screen, 5, "健康填报")));
    }

    @Test
    public void smartFormWithItsIconAfterFourFieldsShowsAndOpens() throws Exception {
        fromLi(Cards.extra(new ZhiNengTianBiaoMessageContent("健康填报"), "{'meta':{'url':'https://h5.example/form?t=%s'},'info':[{'field':'姓名','data':'李四'},"
                + "{'field':'部门','data':'办公室'},{'field':'体温','data':'36.5'},{'field':'截止时间','data':'周五'},{'field':'图标','data':'https://h5.example/icon.png'}]}"));

        assertEquals("https://h5.example/form?t=" + TOKEN, webPage(tapIn(open("李四"), 0, "健康填报")));
    }

    @Test
    public void canteenTakeAwayScheduleIsOpenOnlyWithinItsMealWindow() throws Exception {
        fromLi(Cards.takeAway("0", "0", hoursFromNow(1), hoursFromNow(2)));
        fromLi(Cards.takeAway("0", "0", hoursFromNow(-1), hoursFromNow(1)));
        fromLi(Cards.takeAway("0", "0", hoursFromNow(-2), hoursFromNow(-1)));
        AppScreen screen = open("李四");

        List<String> texts = messageTexts(screen);
        assertTrue(texts.get(0), texts.get(0).contains("食堂发布新的外卖日程啦！ 未开放"));
        assertTrue(texts.get(1), texts.get(1).contains("食堂发布新的外卖日程啦！ 已开放预约"));
        assertTrue(texts.get(2), texts.get(2).contains("食堂发布新的外卖日程啦！ 已关闭"));
        assertFalse(item(screen, 2).findViewById(R.id.ll_all).isEnabled());
        assertEquals("https://app.example" + H5 + "add_goods/t1/2", webPage(tapIn(screen, 0, "去预约")));
    }

    private static String hoursFromNow(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    private static String webPage(Intent intent) {
        assertEquals(WfcWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void scheduleCardShowsTheSchedule() throws Exception {
        fromLi(Cards.schedule("sc1", "项目评审", 1));

        Intent view = tapIn(open("李四"), 0, "项目评审");

        assertEquals(AddScheduleActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("sc1", ((MyScheduleBean.DataBean.ListBean) view.getSerializableExtra("data")).getId());
        assertEquals("checkflag", view.getStringExtra("checkflag"));
    }

    @Test
    public void sharedArticlesOpenByWhereTheyCameFrom() throws Exception {
        fromLi(Cards.article("", "news/1", ""));
        fromLi(Cards.article("", "https://portal.example/article/2", "1"));
        fromLi(Cards.article("1", "https://news.example/3", ""));
        fromLi(Cards.article("3", "https://h5.example/app/4", ""));
        AppScreen screen = open("李四");

        Intent internal = tapIn(screen, 0, "春季运动会通知");
        assertEquals(MsgCenterArticleDetailsActivity.class.getName(), internal.getComponent().getClassName());
        assertEquals("https://app.example" + H5 + "news/1", internal.getStringExtra("url"));
        assertEquals("https://portal.example/article/2", tapIn(screen, 1, "春季运动会通知").getStringExtra("url"));
        Intent external = tapIn(screen, 2, "春季运动会通知");
        assertEquals(ShareArticleDetailsActivity.class.getName(), external.getComponent().getClassName());
        assertEquals("https://news.example/3", external.getStringExtra("url"));
        Intent thirdPartyApp = tapIn(screen, 3, "春季运动会通知");
        assertEquals(DWebViewActivity.class.getName(), thirdPartyApp.getComponent().getClassName());
    }

    @Test
    public void friendCardOpensTheUsersInfo() throws Exception {
        fromLi(Cards.friendCard());

        Intent info = tapIn(open("李四"), 0, "赵六");

        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("c0000000000000000000000000000003", ((UserInfo) info.getParcelableExtra("userInfo")).uid);
    }

    @Test
    public void infoCardOpensTheDetailsPageTheServerNames() throws Exception {
        fromLi(Cards.infoCard("1"));

        Intent page = tapIn(open("李四"), 0, "会议通知");

        assertEquals(DWebViewActivity.class.getName(), page.getComponent().getClassName());
        FunctionItem app = (FunctionItem) page.getSerializableExtra("app");
        assertEquals("https://h5.example" + H5 + "msgDetails/oa/n1", app.url);
        assertEquals("协同办公", app.appName);
    }

    @Test
    public void locationVoiceCardConferenceCallAndMergedMessagesShowAndOpen() throws Exception {
        String voice = Cards.file("语音.amr", 100).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        UserInfo li = user(LI, "李四");
        li.mobile = "13800000002";
        ImServer.putUser(li);
        fromLi(new LocationMessageContent("天安门", 39.908, 116.397));
        fromLi(new SoundMessageContent(voice));
        fromLi(Cards.extra(new CardMessageContent(), "{'uid':'c0000000000000000000000000000003','displayName':'赵六','mobile':'13800000003'}"));
        fromLi(Cards.extra(new ConferenceInviteMessageContent("周例会"), "https://meet.example/c/1"));
        fromLi(new CallStartMessageContent());
        fromLi(new CompositeMessageContent("李四: 第一条\n王五: 第二条"));
        AppScreen screen = open("李四");

        List<String> texts = messageTexts(screen);
        String[] shown = {"天安门 39.908000, 116.397000", "3''", "赵六 13800000003", "周例会 李四邀请你参加会议", "[网络电话]", "聊天记录 李四: 第一条\n王五: 第二条"};
        for (int i = 0; i < shown.length; i++) {
            assertTrue(i + ": " + texts.get(i), texts.get(i).contains(shown[i]));
        }
        Intent location = tapIn(screen, 0, "天安门");
        assertEquals(ShowLocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(116.397, location.getDoubleExtra("lng", 0), 1e-9);
        click(item(screen, 1).findViewById(R.id.audioContentLayout));
        assertEquals(View.VISIBLE, item(screen, 1).findViewById(R.id.playStatusIndicator).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, item(screen, 1).findViewById(R.id.playStatusIndicator).getVisibility());
        assertEquals("c0000000000000000000000000000003", ((UserInfo) tapIn(screen, 2, "赵六").getParcelableExtra("userInfo")).uid);
        assertEquals("https://meet.example/c/1", webPage(tapIn(screen, 3, "周例会")));
        assertEquals("tel:13800000002", tapIn(screen, 4, "[网络电话]").getDataString());
        assertEquals("李四: 第一条\n王五: 第二条", tapIn(screen, 5, "聊天记录").getStringExtra("content"));
    }
}
