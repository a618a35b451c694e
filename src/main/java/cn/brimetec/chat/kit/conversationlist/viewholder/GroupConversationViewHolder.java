/*
 * Fills a group conversation row with the group's portrait and name. It asks the chat manager for
 * the group's info and uses its portrait, or a default group icon when there is none. It uses the
 * group's name, or, when that is empty, a name built from the display names of at most the first
 * three members, joined with "、", plus " ..." when the group has more than three members.
 */
package cn.brimetec.chat.kit.conversationlist.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.annotation.ConversationInfoType;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.List;

@ConversationInfoType(type = Conversation.ConversationType.Group, line = 0)
@EnableContextMenu
public class GroupConversationViewHolder extends ConversationViewHolder {
    public GroupConversationViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBindConversationInfo(ConversationInfo conversationInfo) {
        String nameStr;
        String portrait;

        // 获取群组信息
        GroupInfo groupInfo = ChatManagerHolder.gChatManager.getGroupInfo(conversationInfo.conversation.target, false);

        if (groupInfo != null) {
            nameStr = groupInfo.name;
            portrait = groupInfo.portrait;
        } else {
            // The placeholder name is never empty, so when group info is missing the member-name
            // branch below is skipped.
            nameStr = "Group<" + conversationInfo.conversation.target + ">";
            portrait = null;
        }

        // The portrait is null when group info is missing, so those rows also get the default
        // icon.
        if (TextUtils.isEmpty(portrait)) {
            portraitImageView.setImageResource(R.mipmap.ic_group_cheat);
        } else {
            portraitImageView.setImage(portrait);
        }

        if (!Utils.isEmpty(nameStr)) {
            nameTextView.setText(nameStr);
        } else {
            List<GroupMember> groupMemberList = ChatManagerHolder.gChatManager.getGroupMembers(conversationInfo.conversation.target, false);
            String groupName = "";
            // Takes at most the first three members: with A, B, C, D the name becomes "A、B、C ...";
            // with only A and B the loop stops at i = 2 and gives "A、B".
            for (int i = 0; i < 3; i++) {
                if (i < groupMemberList.size()) {
                    // The first name takes no separator, so the text never starts with "、".
                    if (i == 0) {
                        groupName += ChatManagerHolder.gChatManager.getUserDisplayName(groupMemberList.get(i).memberId);
                    } else {
                        groupName += "、" + ChatManagerHolder.gChatManager.getUserDisplayName(groupMemberList.get(i).memberId);
                    }
                } else {
                    break;
                }
            }
            // The suffix is added only when members were left out, so an exactly three-member
            // group shows no ellipsis.
            if (groupMemberList.size() > 3) {
                groupName += " ...";
            }
            nameTextView.setText(groupName);
        }
    }
}
