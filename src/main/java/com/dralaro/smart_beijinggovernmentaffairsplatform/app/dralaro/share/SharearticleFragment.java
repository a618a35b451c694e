/*
 * Lists recent single and group chat conversations so the user can pick where to share. The list
 * is read once from ChatManager in onCreateView. An inner adapter works out each row's name and
 * portrait from cached group or user info. A tap calls forward on the host ShareArticleActivity
 * with the chosen conversation.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.Arrays;
import java.util.List;

/**
 * 分享时选择发送对象: 最近的单聊与群聊会话, 点击后交给 ShareArticleActivity 确认发送
 */
public class SharearticleFragment extends Fragment {

    /**
     * A snapshot taken in onCreateView; the adapter reads it directly and it is not refreshed
     * while the view exists.
     */
    private List<ConversationInfo> conversations;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_article, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only Single and Group conversation types are requested.
        conversations = ChatManager.Instance().getConversationList(
                Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group), Arrays.asList(0));
        recyclerView.setAdapter(new ConversationAdapter());
        return view;
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {

        @NonNull
        @Override
        public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
            Conversation conversation = conversations.get(position).conversation;
            String name;
            String portrait;
            // Groups take their name and portrait from GroupInfo; every other type here, which
            // means Single, uses UserInfo.
            if (conversation.type == Conversation.ConversationType.Group) {
                GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(conversation.target, false);
                // Falls back to the raw target id as the name when the group is not cached.
                name = groupInfo == null ? conversation.target : groupInfo.name;
                portrait = groupInfo == null ? null : groupInfo.portrait;
            } else {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(conversation.target, false);
                name = userInfo == null ? conversation.target : userInfo.displayName;
                portrait = userInfo == null ? null : userInfo.portrait;
            }
            holder.nameTextView.setText(name);
            // With no portrait URL, a text avatar is drawn from the name instead.
            if (Utils.isEmpty(portrait)) {
                holder.portraitImageView.setText(true, name);
            } else {
                holder.portraitImageView.setImage(portrait);
            }
            // The host activity must be ShareArticleActivity for this cast to succeed.
            holder.itemView.setOnClickListener(v -> ((ShareArticleActivity) getActivity()).forward(conversation));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    /**
     * Looks up the two views once per inflated row so that binding does not search the layout
     * again.
     */
    private static class ConversationHolder extends RecyclerView.ViewHolder {
        final PortraitView portraitImageView;
        final TextView nameTextView;

        ConversationHolder(View itemView) {
            super(itemView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
        }
    }
}
