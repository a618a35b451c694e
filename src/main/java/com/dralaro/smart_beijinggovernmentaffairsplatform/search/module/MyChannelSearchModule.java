/*
 * Searches channels by keyword with ChatManager.searchChannel and lists them with my_channel_item.
 * search() waits on a latch until the callback has copied the matches, and gives an empty list on
 * failure or a null result. A click opens the channel's conversation when the user already listens
 * to it, and its info page otherwise. When no conversation exists yet, the info page gets an empty
 * ConversationInfo.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.module;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationInfoActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SearchChannelCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.MyChannelViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MyChannelSearchModule extends SearchableModule<ChannelInfo, MyChannelViewHolder> {

    @Override
    public MyChannelViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_channel_item, parent, false);
        return new MyChannelViewHolder(itemView);
    }

    @Override
    public void onBind(Fragment fragment, MyChannelViewHolder holder, ChannelInfo channelInfo) {
        holder.bind(channelInfo);
    }

    @Override
    public void onClick(Fragment fragment, MyChannelViewHolder holder, View itemView, ChannelInfo channelInfo) {
        if (ChatManager.Instance().isListenedChannel(channelInfo.channelId)) {
            Intent intent = new Intent(fragment.getActivity(), ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0);
            intent.putExtra("conversation", conversation);
            intent.putExtra("conversationTitle", channelInfo.name);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), ConversationInfoActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0);
            // 未关注、无消息的频道还没有会话: 以该频道建一个空会话打开其资料页
            ConversationInfo info = ChatManager.Instance().getConversation(conversation);
            if (info == null) {
                info = new ConversationInfo();
                info.conversation = conversation;
            }
            intent.putExtra("conversationInfo", info);
            fragment.startActivity(intent);
        }
    }

    @Override
    public List<ChannelInfo> search(String text) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Filled on the callback's thread and returned only after the latch opens.
        List<ChannelInfo> result = new ArrayList<>();

        ChatManager.Instance().searchChannel(text, new SearchChannelCallback() {
            @Override
            public void onSuccess(List<ChannelInfo> channelInfos) {
                // A null list is treated as no matches rather than passed to addAll.
                if(channelInfos != null) {
                    result.addAll(channelInfos);
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFail(int errorCode) {
                // On failure the latch still opens, so search() returns the empty list.
                countDownLatch.countDown();
            }
        });

        try {
            // Blocks the caller until a callback runs, so this must not be called on the thread
            // that delivers it.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        }

        return result;
    }

    @Override
    public String category() {
        return "公众号";
    }

    @Override
    public boolean expandable() {
        // Fixed to false, unlike the article and contact modules, whose flag comes from their
        // constructors.
        return false;
    }

    @Override
    public int getViewType(ChannelInfo channelInfo) {
        // The layout id serves as the view type, the same layout onCreateViewHolder inflates.
        return R.layout.my_channel_item;
    }

    @Override
    public int priority() {
        return 85;
    }
}
