/*
 * Robolectric checks of the message tab's conversation list. Each test seeds users, groups,
 * channels and messages through ImSeed and ImServer, launches the app with AppScreen and reads the
 * screen's visible texts as one flat ordered list. Because that list is flat, row contents are
 * found by position: a row's unread badge comes just before its title, and its last message comes
 * two texts after the title. The row helper is used when a test needs the row's view itself, as
 * for a long click.
 */
package cn.brimetec.chat.kit.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.message.MeetingRoomBookMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ImServer;

/** The conversation list of the app's message tab (K17–K21): its rows, the connection state above them, the row menu. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /** Seeds, as the IM server holds them while the user is away: an article, a group chat and a single chat, newest last. */
    private static void seedConversations() {
        // Connects once only to follow channel c1, then disconnects. The three posts below
        // therefore reach the server while the client is offline, and the tests later see each of
        // them as one unread.
        ImSeed.signIn();
        ChannelInfo channel = ImSeed.channel("c1", "机关通知", "", "u3");
        ImServer.makeFriends(ImSeed.ME, "u1");
        ChatManager.Instance().connect(ImSeed.ME, "im-me");
        ImSeed.follow("c1");
        ChatManager.Instance().disconnect(false, false);
        ImSeed.article(channel, "{\"id\":\"a1\",\"fdTitle\":\"国庆放假通知\",\"fdMessageType\":\"text\"}");
        // The empty group name makes the list show a title built from the members, with ImSeed.ME
        // shown last.
        ImSeed.group("g1", "", "u1", "u2", ImSeed.ME);
        ImServer.postMessage("u2", new Conversation(Conversation.ConversationType.Group, "g1"), new TextMessageContent("下午开会"));
        ImServer.postMessage("u1", new Conversation(Conversation.ConversationType.Single, ImSeed.ME), new TextMessageContent("你好"));
    }

    @Test
    public void messageTabListsSingleGroupAndSubscriptionRows() throws Exception {
        seedConversations();

        AppScreen screen = AppScreen.launch();

        List<String> texts = screen.texts();
        int single = texts.indexOf("张三");
        // The single chat's badge sits one text before its name and its last message two texts
        // after; the text in between is not asserted.
        assertEquals(List.of("1", "张三", "你好"), List.of(texts.get(single - 1), texts.get(single), texts.get(single + 2)));
        int group = texts.indexOf("张三、李四、我");
        assertEquals(List.of("1", "张三、李四、我", "下午开会"), List.of(texts.get(group - 1), texts.get(group), texts.get(group + 2)));
        // Only the relative order of the group and subscription rows is checked; where the single
        // chat sits is left open.
        assertTrue(texts.toString(), texts.indexOf("订阅号消息") > group);
        // Tapping the single chat's name opens ConversationActivity, whose toolbar title repeats
        // the peer's display name.
        screen.tap("张三");
        assertTrue(screen.top() instanceof ConversationActivity);
        assertEquals("张三", ((TextView) screen.top().findViewById(R.id.toolbarTitleTextView)).getText().toString());
    }

    @Test
    public void theConnectionStateShowsAboveTheListUntilConnected() throws Exception {
        // Signs in without connecting, so the IM client starts out disconnected.
        ImSeed.signIn();
        // no IM account saved: the main screen asks the backend for one, which refuses this login
        MyApp.instance().getSharedPreferences("config", 0).edit().remove("id").putString("access_token", "expired").apply();

        AppScreen screen = AppScreen.launch();
        // While the backend refuses the account, the list shows the connection-unavailable text
        // above its rows.
        assertTrue(screen.texts().toString(), screen.texts().contains("网络连接不可用"));

        // Connecting directly skips the backend; settle lets the new state reach the UI before the
        // text is checked gone.
        ChatManager.Instance().connect(ImSeed.ME, "im-me");
        screen.settle();
        assertFalse(screen.texts().toString(), screen.texts().contains("网络连接不可用"));
    }

    @Test
    public void aRowsMenuDeletesTheConversation() throws Exception {
        seedConversations();
        AppScreen screen = AppScreen.launch();

        // The long click needs the row's view, not just its text, so the row helper finds it among
        // the list's children.
        View groupRow = row(screen, "张三、李四、我");
        groupRow.performLongClick();
        // settle lets the row menu show before its delete entry is tapped.
        screen.settle();
        screen.tap("删除该聊天");

        assertFalse(screen.texts().toString(), screen.texts().contains("张三、李四、我"));
        // Deletion is checked in the chat store as well as on screen: group g1 must no longer be
        // returned by getConversation.
        assertNull(ChatManager.Instance().getConversation(new Conversation(Conversation.ConversationType.Group, "g1", 0)));
    }

    @Test
    public void theSubscriptionRowCountsEveryChannelsUnreadAndTheMessageCentreReadsThem() throws Exception {
        seedConversations();
        // A second channel c2 is created and followed over a fresh connection, and its article
        // becomes the newest post.
        ChannelInfo other = ImSeed.channel("c2", "后勤服务", "", "u3");
        ChatManager.Instance().connect(ImSeed.ME, "im-me");
        ImSeed.follow("c2");
        ImSeed.article(other, "{\"id\":\"a2\",\"fdTitle\":\"食堂菜单\",\"fdMessageType\":\"text\"}");
        AppScreen screen = AppScreen.launch();
        List<String> texts = screen.texts();
        int row = texts.indexOf("订阅号消息");
        // The badge sums the unread counts of every channel: one article in c1 plus one in c2
        // gives 2. The preview shows the latest article's title.
        assertEquals(texts.toString(), List.of("2", "食堂菜单"), List.of(texts.get(row - 1), texts.get(row + 2)));

        screen.tap("订阅号消息");
        assertTrue(screen.top() instanceof MessageCenterActivity);

        // Opening the message centre marks both channels read, so their summed unread count must
        // drop to 0.
        assertEquals(0, ChatManager.Instance().getConversation(new Conversation(Conversation.ConversationType.Channel, "c1", 0)).unreadCount.unread
                + ChatManager.Instance().getConversation(new Conversation(Conversation.ConversationType.Channel, "c2", 0)).unreadCount.unread);
    }

    @Test
    public void aMeetingRoomBookingShowsOnTheSubscriptionRowAsItsLabel() throws Exception {
        ImSeed.connect();
        ImSeed.channel("c1", "会议服务", "", "u3");
        ImSeed.follow("c1");
        // The booking is posted to a followed channel, and its JSON carries only a room name.
        ImServer.postMessage("u3", new Conversation(Conversation.ConversationType.Channel, "c1"), new MeetingRoomBookMessageContent("{\"roomName\":\"第一会议室\"}"));

        List<String> texts = AppScreen.launch().texts();

        // The subscription row previews the booking with a fixed label, not with the room name
        // from its content.
        assertEquals(texts.toString(), "会议室预约消息", texts.get(texts.indexOf("订阅号消息") + 2));
    }

    /**
     * Scans only the children the RecyclerView has attached, so the wanted row must be on screen.
     * Rows without a name view are skipped, and a missing row fails with an AssertionError that
     * names it.
     */
    private static View row(AppScreen screen, String name) {
        RecyclerView list = screen.top().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.nameTextView);
            // contentEquals compares against the view's CharSequence without converting it to a
            // String first.
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
