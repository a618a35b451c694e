package cn.brimetec.chat.kit.conversation;

import static cn.brimetec.chat.kit.conversation.ChatTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.brimetec.chat.kit.conversation.forward.ForwardActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.wildfirechat.message.LocationMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.ScheduleMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.ImServer;

/** A conversation (jobs/kit.md K1–K16, K28, K29): opened from the IM tab, its messages shown, sent, recalled, forwarded. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void signInWithLi() throws ReflectiveOperationException {
        signIn();
    }

    @Test
    public void openedFromTheImTabItSendsATextQuotingAMessage() throws Exception {
        fromLi(new TextMessageContent("你好"));
        AppScreen screen = open("李四");

        choose(screen, 0, "引用");
        send(screen, "收到，马上到");

        assertEquals("收到，马上到 李四: 你好", messageTexts(screen).get(1));
        Message sent = ChatManager.Instance().getMessages(WITH_LI, 0, true, 1, null).get(0);
        assertEquals(MessageStatus.Sent, sent.status);
        Intent quoted = tapIn(screen, 1, "李四: 你好");
        assertEquals("你好", quoted.getStringExtra("content"));
        back(screen);
        assertTrue(screen.texts().toString(), screen.texts().contains("收到，马上到"));
    }

    @Test
    public void showsAReceivedMessageOfEachTypeWithItsFields() throws Exception {
        for (MessageContent card : Cards.all()) {
            fromLi(card);
        }
        AppScreen screen = open("李四");

        List<String> texts = messageTexts(screen);
        String[] shown = {"你好", "", "报告.txt 2.0 KB", "", "天气预报", "交通提醒 长安街 早高峰缓行 拥堵 800 12.5 加重 东单至西单",
                "外卖预约成功 待领取 申请人： 李四 部门： 办公室 取餐时间： 05月06日 11:30~12:30 取餐地址： 一号食堂 预约内容： 盒饭两份 查看详情",
                "外卖取餐成功 已领取 申请人： 李四", "外卖预约成功 待领取 申请人： 李四",
                "会议室新预约 新预约 会议室： 第一会议室 会议名称： 周例会 会议时间： 05月06日 09:00~10:00 联系人： 李四 查看详情",
                "已取消 项目评审 2024-05-06 14:00", "春季运动会通知 点击可查看更多 机关事务", "zhaoliu 赵六 个人名片",
                "会议通知 会议时间 周一上午 会议地点 三楼 查看详情", "智能填表 健康填报 截止时间 周五", "暂不支持此消息，请升级最新版本!"};
        for (int i = 0; i < shown.length; i++) {
            assertTrue(i + ": " + texts.get(i), texts.get(i).contains(shown[i]));
        }
        ImageView image = item(screen, 1).findViewById(R.id.imageView);
        assertEquals(4 * image.getLayoutParams().height, 3 * image.getLayoutParams().width);
        assertEquals(UIUtils.dip2Px(120), item(screen, 3).findViewById(R.id.stickerImageView).getLayoutParams().width);
        WebView weather = (WebView) ((FrameLayout) item(screen, 4).findViewById(R.id.fl_tianqi)).getChildAt(0);
        assertEquals("https://h5.example/weather/beijing", shadowOf(weather).getLastLoadedUrl());
    }

    @Test
    public void aRefusedMessageShowsItsFailureAndIsSentAgainOnRetry() throws Exception {
        Conversation team = group("项目组", LI, ME);
        AppScreen screen = open("项目组");
        ImServer.putGroup(ChatManager.Instance().getGroupInfo(team.target, false), List.of(new GroupMember(LI, GroupMember.GroupMemberType.Owner)));

        send(screen, "我还在群里吗");
        assertEquals(View.VISIBLE, item(screen, 1).findViewById(R.id.errorLinearLayout).getVisibility());

        ImServer.putGroup(ChatManager.Instance().getGroupInfo(team.target, false),
                List.of(new GroupMember(LI, GroupMember.GroupMemberType.Owner), new GroupMember(ME, GroupMember.GroupMemberType.Normal)));
        click(item(screen, 1).findViewById(R.id.errorLinearLayout));
        screen.tap("重发");
        assertEquals(View.GONE, item(screen, 1).findViewById(R.id.errorLinearLayout).getVisibility());
        assertEquals(MessageStatus.Sent, ChatManager.Instance().getMessages(team, 0, true, 1, null).get(0).status);
    }

    /** The service cards' rules (K7–K10), and the text's. */
    @Test
    public void recallIsOfferedOnOwnMessagesForAMinuteAndToGroupOwners() throws Exception {
        Conversation mine = group("我的群", ME, LI);
        ImServer.postMessage(LI, mine, Cards.takeAway("subscribe_status001", "1"));
        fromLi(Cards.takeAway("subscribe_status001", "1"));
        ImServer.postMessage(ME, WITH_LI, Cards.takeAway("subscribe_status002", "1"));
        AppScreen screen = open("李四");
        send(screen, "说错了");

        List<String> received = menu(screen, 0);
        assertFalse(received.toString(), received.contains("撤回") || received.contains("私聊"));
        assertTrue(menu(screen, 1).contains("撤回"));
        ((ConversationMessageAdapter) messageList(screen).getAdapter()).getMessages().get(1).message.serverTime -= 61000;
        assertFalse(menu(screen, 1).contains("撤回"));
        choose(screen, 2, "撤回");
        screen.tap("确定");
        assertEquals("你撤回了一条消息", ChatManager.Instance().getConversation(WITH_LI).lastMessage.digest());

        back(screen);
        screen.tap("我的群");
        assertTrue(menu(screen, 1).contains("撤回"));
    }

    @Test
    public void aRecalledMessageLeavesANoticeOnBothSides() throws Exception {
        Message hello = fromLi(new TextMessageContent("你好"));
        AppScreen screen = open("李四");
        send(screen, "说错了");

        choose(screen, 1, "撤回");
        screen.tap("确定");
        ImServer.recall(LI, hello.messageUid); // 李四's client recalls his message

        List<String> texts = messageTexts(screen);
        assertTrue(texts.get(0), texts.get(0).endsWith("李四撤回了一条消息"));
        assertEquals("你撤回了一条消息", texts.get(1));
        ChatManager.Instance().connect(LI, "im-li");
        List<Message> his = ChatManager.Instance().getMessages(new Conversation(Conversation.ConversationType.Single, ME), 0, true, 2, null);
        assertEquals("你撤回了一条消息", his.get(0).digest());
        assertEquals("王五撤回了一条消息", his.get(1).digest());
    }

    @Test
    public void privateChatIsOfferedOnReceivedChannelMessages() throws Exception {
        ChannelInfo channel = new ChannelInfo();
        channel.channelId = "ch-1";
        channel.name = "机关食堂";
        channel.owner = LI;
        AppScreen screen = AppScreen.launch();
        ImServer.putChannel(channel);
        Conversation canteen = new Conversation(Conversation.ConversationType.Channel, channel.channelId);
        ChatManager.Instance().listenChannel(channel.channelId, true, new GeneralCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        ImServer.postMessage(LI, canteen, Cards.takeAway("subscribe_status001", "1"));
        // as the message centre (MessageCenterRVAdapter) opens a channel
        screen.top().startActivity(new Intent(screen.top(), ConversationActivity.class).putExtra("conversation", canteen)
                .putExtra("conversationTitle", channel.name));
        screen.settle();

        choose(screen, 0, "私聊");
        screen.settle();

        assertEquals(new Conversation(Conversation.ConversationType.Single, LI), screen.top().getIntent().getParcelableExtra("conversation"));
        assertEquals("李四", screen.top().getIntent().getStringExtra("conversationTitle"));
    }

    @Test
    public void forwardsSeveralSelectedMessagesToAnotherConversation() throws Exception {
        Conversation team = group("项目组", LI, ME);
        fromLi(new TextMessageContent("第一条"));
        fromLi(new TextMessageContent("第二条"));
        AppScreen screen = open("李四");

        selectFirstTwoAndForward(screen);
        assertTrue(screen.top() instanceof ForwardActivity);
        screen.tap("项目组");
        assertTrue(screen.texts().toString(), screen.texts().contains("[逐条转发]共2条消息"));
        screen.tap("发送");

        List<Message> forwarded = ChatManager.Instance().getMessages(team, 0, true, 2, null);
        assertEquals("第一条", forwarded.get(0).digest());
        assertEquals("第二条", forwarded.get(1).digest());
        assertEquals(ME, forwarded.get(1).sender);
    }

    @Test
    public void forwardingRefusesMoreThanOneLocation() throws Exception {
        fromLi(new LocationMessageContent("天安门", 39.908, 116.397));
        fromLi(new LocationMessageContent("西单", 39.907, 116.374));
        AppScreen screen = open("李四");

        selectFirstTwoAndForward(screen);

        assertEquals("位置信息只能发送一条", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.top() instanceof ConversationActivity);
    }

    private static void selectFirstTwoAndForward(AppScreen screen) throws Exception {
        choose(screen, 0, "多选");
        click(item(screen, 1).findViewById(R.id.checkbox));
        screen.tap("转发");
    }

    @Test
    public void aScheduleMadeInAChatIsSavedOnTheServerAndSentToThePartner() throws Exception {
        fromLi(new TextMessageContent("明天开会"));
        AppScreen screen = open("李四");
        Activity conversation = screen.top();

        click(conversation.findViewById(R.id.extImageView));
        screen.tap("日程");
        Activity add = screen.top();
        assertTrue(add.toString(), add instanceof AddScheduleActivity);
        ((EditText) add.findViewById(R.id.et_title)).setText("需求评审");
        // the default end is two hours from now on the chosen day: late in the evening it falls before the start
        TextView start = add.findViewById(R.id.tv_startTime), end = add.findViewById(R.id.tv_endTime);
        start.setText(start.getText().subSequence(0, 10) + " 09:00");
        end.setText(start.getText().subSequence(0, 10) + " 10:00");
        screen.tap("完成"); // the schedule screen's result goes back to the chat

        assertTrue(messageTexts(screen).get(1).contains("需求评审"));
        Message sent = ChatManager.Instance().getMessages(WITH_LI, 0, true, 1, null).get(0);
        assertTrue(sent.content.extra, sent.content instanceof ScheduleMessageContent && sent.content.extra.contains("schedule-"));
    }
}
