package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.Collections;

/**
 * The group of the "groupId" extra (for example from a scanned group code): its portrait, name and
 * member count (a tap lists the members). A member enters the group's chat; anyone else joins the
 * group first.
 */
public class GroupInfoActivity extends WfcBaseActivity {
    private String groupId;
    private GroupInfo groupInfo;

    @Override
    protected int contentLayout() {
        return R.layout.group_info_activity;
    }

    @Override
    protected void afterViews() {
        groupId = getIntent().getStringExtra("groupId");
        // true is passed here, unlike the member lookup below; a missing id or an unknown group
        // ends the screen with a toast.
        groupInfo = groupId == null ? null : ChatManager.Instance().getGroupInfo(groupId, true);
        if (groupInfo == null) {
            Utils.showToast(this, "群组不存在");
            finish();
            return;
        }
        setTitleText("群组信息");
        PortraitView portraitImageView = findViewById(R.id.portraitImageView);
        // A group without a portrait gets the built-in group image.
        if (TextUtils.isEmpty(groupInfo.portrait)) {
            portraitImageView.setImageResource(R.mipmap.ic_group_cheat);
        } else {
            portraitImageView.setImage(groupInfo.portrait);
        }
        ((TextView) findViewById(R.id.nameTextView)).setText(groupInfo.name);
        TextView memberCountTextView = findViewById(R.id.memberCountTextView);
        // Counted once, when the screen opens.
        memberCountTextView.setText("群成员（" + ChatManager.Instance().getGroupMembers(groupId, false).size() + "人）");
        memberCountTextView.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupMemberListActivity.class);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        });
        Button actionButton = findViewById(R.id.actionButton);
        // Checked again on each click, so the action follows membership as it is then, not as the
        // label says.
        actionButton.setText(isMember() ? "进入群聊" : "加入群聊");
        actionButton.setOnClickListener(v -> {
            if (isMember()) {
                enterGroup();
            } else {
                joinGroup();
            }
        });
    }

    private boolean isMember() {
        // A non-null member record for the current user means the user is in the group.
        return ViewModelProviders.of(this).get(GroupViewModel.class).getGroupMember(groupId, ChatManager.Instance().getUserId()) != null;
    }

    private void joinGroup() {
        // Adds only the current user; the lines list holds 0 and the notify content is null.
        ChatManager.Instance().addGroupMembers(groupId, Collections.singletonList(ChatManager.Instance().getUserId()),
                Collections.singletonList(0), null, new GeneralCallback() {
                    @Override
                    public void onSuccess() {
                        enterGroup();
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // The error code is appended to the message.
                        Utils.showToast(GroupInfoActivity.this, "加入群组失败 " + errorCode);
                    }
                });
    }

    private void enterGroup() {
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, groupId, 0));
        intent.putExtra("conversationTitle", groupInfo.name);
        startActivity(intent);
        // Closing here means Back from the chat skips this screen.
        finish();
    }
}
