package cn.brimetec.chat.kit.conversation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ImServer;
import standin.server.AppApi;

/**
 * A signed-in user with the IM account the app keeps (MainActivity connects with it), the colleague
 * 李四 on the stand-in IM server, and the way into a conversation that the app gives: a row of its
 * IM tab. IM user ids are 32 characters, as the app's are (the kit's schedule extension checks it).
 */
public final class ChatTests {
    public static final String ME = "a0000000000000000000000000000001";
    public static final String LI = "b0000000000000000000000000000002";
    /** The login token the backend issued to 13800000000. */
    public static final String TOKEN = standin.server.AppApi.accessToken("13800000000");
    public static final Conversation WITH_LI = new Conversation(Conversation.ConversationType.Single, LI);

    private ChatTests() {
    }

    public static void signIn() throws ReflectiveOperationException {
        // Butter Knife takes a click only after the last click's re-enabling has run on the main
        // looper; a test that ended before it ran (its looper reset) leaves clicks off for the next
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().putString("access_token", TOKEN).putString("refresh_token", "rt-1")
                .putString("token_type", "bearer").putLong("expires_in", System.currentTimeMillis() / 1000 + 3600)
                .putString("loginName", "13800000000").putInt("versionCode", 53).putString("id", ME).putString("token", "im-1").apply();
        ACache.get(app, "user").put("userInfo", new RegisterEmployeeInfoBean());
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        user(ME, "王五");
        user(LI, "李四");
    }

    public static UserInfo user(String uid, String name) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.displayName = name;
        ImServer.putUser(user);
        return user;
    }

    /** A group of these members (the first is its owner), with a message from 李四 in it. */
    public static Conversation group(String name, String... members) {
        GroupInfo group = new GroupInfo();
        group.target = "g-" + name;
        group.name = name;
        group.owner = members[0];
        List<GroupMember> list = new ArrayList<>();
        for (String member : members) {
            list.add(new GroupMember(member, member.equals(group.owner) ? GroupMember.GroupMemberType.Owner : GroupMember.GroupMemberType.Normal));
        }
        ImServer.putGroup(group, list);
        Conversation conversation = new Conversation(Conversation.ConversationType.Group, group.target);
        ImServer.postMessage(LI, conversation, new TextMessageContent("大家好"));
        return conversation;
    }

    /** A message 李四 sent to me. */
    public static Message fromLi(MessageContent content) {
        return ImServer.postMessage(LI, new Conversation(Conversation.ConversationType.Single, ME), content);
    }

    /** Starts the app and opens the conversation whose row in the IM tab shows this title. */
    public static AppScreen open(String title) throws Exception {
        AppScreen screen = AppScreen.launch();
        screen.tap(title);
        return screen;
    }

    public static RecyclerView messageList(AppScreen screen) {
        return screen.top().findViewById(R.id.msgRecyclerView);
    }

    /** The message at this position, scrolled onto the screen. */
    public static View item(AppScreen screen, int position) {
        RecyclerView list = messageList(screen);
        list.scrollToPosition(position);
        layOut();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the screen lay out what changed. */
    public static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts each message shows, message by message. */
    public static List<String> messageTexts(AppScreen screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messageList(screen).getAdapter().getItemCount(); i++) {
            List<String> item = new ArrayList<>();
            collect(item(screen, i), item);
            texts.add(String.join(" ", item));
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** Types the text in the input panel and sends it. */
    public static void send(AppScreen screen, String text) throws Exception {
        ((EditText) screen.top().findViewById(R.id.editText)).setText(text);
        click(screen.top().findViewById(R.id.sendButton));
    }

    /** The items of the menu that a long press on the message offers (the menu is closed again). */
    public static List<String> menu(AppScreen screen, int position) throws Exception {
        ListView items = longPress(screen, position);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(String.valueOf(items.getItemAtPosition(i)));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        return titles;
    }

    /** Chooses this item of the message's menu (what it opens is started by the next settle). */
    public static void choose(AppScreen screen, int position, String title) throws Exception {
        ListView items = longPress(screen, position);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                layOut();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }

    /** Long-presses the message's content, as a user asks for its menu, and returns the menu's items. */
    private static ListView longPress(AppScreen screen, int position) throws Exception {
        ViewGroup frame = item(screen, position).findViewById(R.id.contentFrameLayout);
        frame.getChildAt(0).performLongClick();
        layOut();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Clicks the view and lets the screen react (Butter Knife takes a click only after the last one's has run). */
    public static void click(View view) {
        view.performClick();
        layOut();
    }

    /** Taps the text that the message at this position shows and returns what that opens (within 10 s). */
    public static Intent tapIn(AppScreen screen, int position, String text) throws Exception {
        return opens(find(item(screen, position), text));
    }

    /** Taps the view with this id in the message at this position and returns what that opens. */
    public static Intent tapIn(AppScreen screen, int position, int viewId) throws Exception {
        return opens(item(screen, position).findViewById(viewId));
    }

    private static Intent opens(View view) throws Exception {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The user goes back from the top screen. */
    public static void back(AppScreen screen) throws Exception {
        screen.top().onBackPressed();
        screen.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
