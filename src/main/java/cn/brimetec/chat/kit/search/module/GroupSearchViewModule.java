/*
 * Finds groups for a keyword through ChatManager.searchGroups and lists them at priority 80, after
 * contacts at 90. Each GroupSearchResult is bound and opened through its groupInfo: a click starts
 * ConversationActivity on that group's conversation, titled with the group name.
 */
package cn.brimetec.chat.kit.search.module;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.viewHolder.GroupViewHolder;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupSearchResult;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.List;

/**
 * Searches the groups the user is a member of by name; a result opens the group's chat.
 */
public class GroupSearchViewModule extends SearchableModule<GroupSearchResult, GroupViewHolder> {
    @Override
    public GroupViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.group_item, parent, false);
        return new GroupViewHolder(fragment, null, itemView);
    }

    @Override
    public void onBind(Fragment fragment, GroupViewHolder holder, GroupSearchResult result) {
        holder.onBind(result.groupInfo);
    }

    @Override
    public void onClick(Fragment fragment, GroupViewHolder holder, View view, GroupSearchResult result) {
        Intent intent = new Intent(fragment.getActivity(), ConversationActivity.class);
        // Keyed by the Group type and groupInfo.target, the same shape UserInfoFragment builds for
        // single chats.
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, result.groupInfo.target, 0));
        intent.putExtra("conversationTitle", result.groupInfo.name);
        fragment.startActivity(intent);
    }

    @Override
    public int getViewType(GroupSearchResult result) {
        // Same layout as inflated above, so every row of this module shares one view type.
        return R.layout.group_item;
    }

    @Override
    public List<GroupSearchResult> search(String keyword) {
        // The list goes back as ChatManager returns it; SearchViewModel treats null and empty
        // alike as nothing found.
        return ChatManager.Instance().searchGroups(keyword);
    }

    @Override
    public String category() {
        return "群组";
    }

    @Override
    public int priority() {
        return 80;
    }
}
