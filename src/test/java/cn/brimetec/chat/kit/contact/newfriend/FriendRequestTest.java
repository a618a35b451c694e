/*
 * Robolectric tests that drive the friend screens against the seeded IM server. They cover
 * searching users and inviting one from a profile, the profile's actions for oneself and for a
 * friend, an invitation the server refuses, and the request list with accepting one request or all
 * of them. Each test seeds users through ImSeed, opens activities through AppScreen and checks the
 * visible texts, toasts and the IM client's state. The request helper connects as the sender, so
 * tests connect as me again before opening a screen.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.ImServer;

/** Finding users and asking them to be friends (K23), the requests received and sent (K24), a user's profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void searchListsNonFriendsFirstAndAsksOneToBeAFriend() throws Exception {
        ImSeed.connect();
        // u5's name starts with the same character as u1's and u5 is made a friend, so the search
        // for that character puts u5 under contacts while u1 stays under non-friends.
        ImSeed.user("u5", "张小三");
        ImServer.makeFriends(ImSeed.ME, "u5");
        AppScreen screen = AppScreen.open(new Intent(app, SearchUserActivity.class));

        ((EditText) screen.top().findViewById(R.id.ed_username)).setText("张");
        screen.settle();
        List<String> texts = screen.texts();
        // The check starts at the non-friend header, so rows above it don't matter. It requires
        // non-friends to come before contacts.
        assertEquals(texts.toString(), Arrays.asList("非好友", "张三", "联系人", "张小三"), texts.subList(texts.indexOf("非好友"), texts.size()));
        screen.tap("张三");
        assertTrue(screen.top() instanceof UserInfoActivity);
        screen.tap("添加到通讯录");
        // The invitation screen fills in a reason built from my display name.
        assertTrue(screen.texts().toString(), screen.texts().contains("我是 我"));
        // Confirming from the toolbar menu sends the request, and settle runs before the toast is
        // read.
        shadowOf(screen.top()).clickMenuItem(R.id.confirm);
        screen.settle();

        assertEquals("好友邀请已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.top() instanceof UserInfoActivity);
        FriendRequest sent = ChatManager.Instance().getFriendRequest(false).get(0);
        assertEquals(Arrays.asList("u1", "我是 我"), Arrays.asList(sent.target, sent.reason));
    }

    @Test
    public void aProfileOffersNoInvitationToOneselfOrAFriendAndTheServerRefusesOne() throws Exception {
        ImSeed.connect();
        // u1 is made a friend before its profile opens, so the profile offers send-message instead
        // of add.
        ImServer.makeFriends(ImSeed.ME, "u1");

        AppScreen self = AppScreen.open(new Intent(app, UserInfoActivity.class).putExtra("userInfo", ChatManager.Instance().getUserInfo(ImSeed.ME, false)));
        // My own profile offers neither sending a message nor adding to contacts.
        assertFalse(self.texts().toString(), self.texts().contains("发消息") || self.texts().contains("添加到通讯录"));
        UserInfo friend = ChatManager.Instance().getUserInfo("u1", false);
        AppScreen profile = AppScreen.open(new Intent(app, UserInfoActivity.class).putExtra("userInfo", friend));
        // The full list fixes the profile's order. The phone 13800000001 comes from ImSeed giving
        // user index 1 the mobile "1380000000" + 1.
        assertEquals(profile.texts().toString(), Arrays.asList("详细资料", "张三", "账号：张三", "手机", "13800000001", "设为星标联系人", "发消息"), profile.texts());
        profile.tap("设为星标联系人");
        assertTrue(ChatManager.Instance().isFavUser("u1") && profile.texts().contains("取消星标联系人"));

        AppScreen invite = AppScreen.open(new Intent(app, InviteFriendActivity.class).putExtra("userInfo", friend));
        shadowOf(invite.top()).clickMenuItem(R.id.confirm);
        // Inviting someone who is already a friend is refused with ERROR_NOT_ALLOWED, which the
        // toast shows, and no sent request is stored.
        assertEquals("邀请失败 " + ChatManager.ERROR_NOT_ALLOWED, ShadowToast.getTextOfLatestToast());
        assertTrue(ChatManager.Instance().getFriendRequest(false).isEmpty());
        profile.tap("发消息");
        assertTrue(profile.top() instanceof ConversationActivity);
    }

    @Test
    public void theRequestListAcceptsReceivedRequestsAndShowsSentOnesWithTheirState() throws Exception {
        // signIn only, without connect, because each request call connects as its sender; the
        // connect as me afterwards is the last switch before the screen opens.
        ImSeed.signIn();
        request("u1", ImSeed.ME, "我是张三");
        request(ImSeed.ME, "u2", "我是 我");
        request(ImSeed.ME, "u3", "我是 我");
        // u2's request is back-dated 8 days so the list shows it as expired, while u3's fresh one
        // waits for verification.
        sentDaysAgo("u2", 8);
        ChatManager.Instance().connect(ImSeed.ME, "im-me");
        AppScreen screen = AppScreen.open(new Intent(app, FriendRequestListActivity.class));

        List<String> texts = screen.texts();
        // The received section sits between the accept-all button and the sent header: one row for
        // u1 with its reason and an accept button.
        assertEquals(texts.toString(), Arrays.asList("全部同意", "张三", "我是张三", "接受", "我的申请"), texts.subList(texts.indexOf("全部同意"), texts.indexOf("我的申请") + 1));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李四", "已过期", "王五", "等待验证")));
        screen.tap("接受");

        assertTrue(ChatManager.Instance().isMyFriend("u1"));
        // After accepting, the row reads as added, and accept-all is gone because nothing is
        // pending.
        assertTrue(screen.texts().toString(), screen.texts().contains("已添加") && !screen.texts().contains("全部同意"));
    }

    @Test
    public void acceptingAllMakesEverySenderAFriend() throws Exception {
        ImSeed.signIn();
        request("u1", ImSeed.ME, "我是张三");
        request("u2", ImSeed.ME, "我是李四");
        ChatManager.Instance().connect(ImSeed.ME, "im-me");
        AppScreen screen = AppScreen.open(new Intent(app, FriendRequestListActivity.class));

        screen.tap("全部同意");

        assertTrue(ChatManager.Instance().isMyFriend("u1") && ChatManager.Instance().isMyFriend("u2"));
        // No accept button is left once all requests are accepted.
        assertFalse(screen.texts().contains("接受"));
    }

    /** The user from connects and asks the user to to be a friend. */
    private static void request(String from, String to, String reason) {
        // Connects as the sender with the token im-<uid>, so callers must connect as me again
        // afterwards.
        ChatManager.Instance().connect(from, "im-" + from);
        ChatManager.Instance().sendFriendRequest(to, reason, null, new GeneralCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
                // A refused request fails the test at once instead of going unnoticed.
                throw new AssertionError(errorCode);
            }
        });
    }

    /** The request that the signed-in user sent to this user dates from some days ago. */
    private void sentDaysAgo(String target, int days) {
        // Edits the IM client's SQLite file directly to move the row's time back; the time is in
        // milliseconds.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("wfc_standin.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            ContentValues values = new ContentValues();
            // 24L makes the product a long. For 8 days it is 691,200,000 ms, which fits in an int,
            // but 25 days would be 2,160,000,000 and overflow it.
            values.put("time", System.currentTimeMillis() - days * 24L * 3600 * 1000);
            db.update("friend_request", values, "uid = ? AND target = ?", new String[]{ImSeed.ME, target});
        }
    }
}
