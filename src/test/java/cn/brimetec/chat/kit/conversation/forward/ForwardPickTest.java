/*
 * Opens ForwardActivity directly, with one message of the chat with u1 in its bundle, after ImSeed
 * has connected and created a group with a message, a followed channel with an article and that
 * single chat. It checks that the picker lists only the single and group chats, filters them by
 * Chinese name or pinyin, and sends a new copy of the message to the picked group.
 */
package cn.brimetec.chat.kit.conversation.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ImServer;

/** Picking the conversation a message goes to (the forward screen): the recent single and group chats, searched by name or pinyin. */
@RunWith(RobolectricTestRunner.class)
public class ForwardPickTest {

    @Test
    public void aMessageIsForwardedToThePickedConversation() throws Exception {
        ImSeed.connect();
        ImSeed.group("g1", "办公室群", "u1", "u2", ImSeed.ME);
        ImServer.postMessage("u2", new Conversation(Conversation.ConversationType.Group, "g1"), new TextMessageContent("下午开会"));
        // A followed channel with an article gives a channel conversation, which the list below
        // must leave out.
        ImSeed.channel("c1", "机关通知", "", "u3");
        ImSeed.follow("c1");
        ImSeed.article(ChatManager.Instance().getChannelInfo("c1", false), "{\"fdTitle\":\"通知\"}");
        Message hello = ImServer.postMessage("u1", new Conversation(Conversation.ConversationType.Single, ImSeed.ME), new TextMessageContent("你好"));
        Bundle bundle = new Bundle();
        // The "sub" list holds the newest message of the chat with u1, which is the message to
        // forward.
        bundle.putParcelableArrayList("sub", new ArrayList<>(ChatManager.Instance().getMessages(new Conversation(Conversation.ConversationType.Single, "u1", 0), 0, true, 1, null)));
        AppScreen screen = AppScreen.open(new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class).putExtra("bundle", bundle));

        // The single chat is listed under its user's display name, after the group in this order.
        assertEquals(Arrays.asList("选择一个聊天", "[搜索]", "张三", "办公室群"), screen.texts());
        EditText search = screen.top().findViewById(R.id.searchEditText);
        for (String keyword : new String[]{"办公", "bangong"}) {
            search.setText(keyword);
            screen.settle();
            // Both the Chinese keyword and its pinyin leave only the group.
            assertEquals(keyword, Arrays.asList("选择一个聊天", keyword, "办公室群"), screen.texts());
        }
        screen.tap("办公室群");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("办公室群", "你好", "发送")));
        screen.tap("发送");

        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        List<Message> group = ChatManager.Instance().getMessages(new Conversation(Conversation.ConversationType.Group, "g1", 0), 0, true, 1, null);
        assertEquals(Arrays.asList(ImSeed.ME, "你好"), Arrays.asList(group.get(0).sender, group.get(0).digest()));
        // The forwarded message is a new message with its own messageUid, sent under ME.
        assertTrue(hello.messageUid != group.get(0).messageUid);
    }
}
