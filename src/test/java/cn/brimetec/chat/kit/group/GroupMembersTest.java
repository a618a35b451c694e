/*
 * Robolectric checks of a group's member screens. seedGroup connects, adds user u9 and creates
 * group g1 with four members, including ImSeed.ME. One test walks from a group conversation's info
 * menu to the member list, its index-letter sections and its search, and then to a member's
 * profile. The other test hosts PickGroupMemberFragment in a bare activity and checks the picks
 * recorded in PickUserViewModel.
 */
package cn.brimetec.chat.kit.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.brimetec.chat.kit.ImSeed;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;

/** A group's profile and members, sorted by index letter (K26), and picking members (K27). */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static GroupInfo seedGroup() {
        ImSeed.connect();
        ImSeed.user("u9", "1号楼值班");
        // Four uids are passed, which is the member count the profile entry must show.
        return ImSeed.group("g1", "办公室群", "u1", "u2", ImSeed.ME, "u9");
    }

    @Test
    public void theGroupsMembersAreListedByLetterFilteredAndOpenTheirProfile() throws Exception {
        seedGroup();
        AppScreen screen = AppScreen.open(new Intent(app, ConversationActivity.class)
                .putExtra("conversation", new Conversation(Conversation.ConversationType.Group, "g1", 0)));
        // The conversation's info menu item opens the group profile; settle flushes pending work
        // before the texts are read.
        shadowOf(screen.top()).clickMenuItem(R.id.menu_conversation_info);
        screen.settle();
        assertEquals(Arrays.asList("群组信息", "办公室群", "群成员（4人）", "进入群聊"), screen.texts());

        screen.tap("群成员（4人）");
        List<String> texts = screen.texts();
        // From the first section letter on, members appear under the letters L, W and Z, and the
        // list ends with the # section header.
        assertEquals(texts.toString(), Arrays.asList("L", "李四", "W", "我", "Z", "张三", "#"), texts.subList(texts.indexOf("L"), texts.size()));
        ((EditText) screen.top().findViewById(R.id.ed_username)).setText("0001");
        screen.settle();
        assertEquals(Arrays.asList("Z", "张三"), screen.texts().subList(screen.texts().indexOf("Z"), screen.texts().size()));
        screen.tap("张三");
        assertTrue(screen.top() instanceof UserInfoActivity);
        assertTrue(screen.texts().contains("13800000001"));
    }

    @Test
    public void aTapPicksOrUnpicksAMemberForTheHost() throws Exception {
        GroupInfo group = seedGroup();
        // no screen of the app hosts the pick fragment: a plain activity does
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously; idling the main looper then lets the list
        // bind its rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PickGroupMemberFragment.newInstance(group)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.usersRecyclerView);
        // The model is taken with the host activity's scope, and the assertions below depend on
        // the fragment recording its picks in that same instance.
        PickUserViewModel picked = ViewModelProviders.of(host).get(PickUserViewModel.class);

        // A tap picks a member and a second tap on the same row unpicks it. So after one tap on
        // u2's row and two on u1's row, exactly one pick remains: u2.
        row(list, "李四").performClick();
        row(list, "张三").performClick();
        row(list, "张三").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.getCheckedUsers().size());
        assertEquals("u2", picked.getCheckedUsers().get(0).getUserInfo().uid);
        // The remaining pick is also shown as a checked box on its row.
        assertTrue(((CheckBox) row(list, "李四").findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Unlike the conversation list's helper, this one expects every attached row to have a name
     * view.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (name.contentEquals(nameView.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
