/*
 * Searches channel messages for the text through ChatManager.searchMessagesEx and returns them as
 * search results drawn with contact_item_search_channel_article. search() blocks on a latch until
 * either callback fires, and a failure yields an empty list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.search.SearchableModule;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GetMessageCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.ChannelArticleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ChannelArticleSearchModule extends SearchableModule<Message, ChannelArticleViewHolder> {

    public static final int DEFAULT_SHOW_RESULT_ITEM_COUNT = 3;

    @Override
    public ChannelArticleViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.contact_item_search_channel_article, parent, false);
        return new ChannelArticleViewHolder(fragment, itemView);
    }

    @Override
    public void onBind(Fragment fragment, ChannelArticleViewHolder holder, Message message) {
        holder.onBind(message);
    }

    @Override
    public void onClick(Fragment fragment, ChannelArticleViewHolder holder, View itemView, Message message) {

    }

    @Override
    public List<Message> search(String text) {

        List<Conversation.ConversationType> conversationTypes = new ArrayList<>();
        conversationTypes.add(Conversation.ConversationType.Channel);
        List<Integer> lines = new ArrayList<>();
        lines.add(0);

        // article message content type
        List<Integer> types = new ArrayList<>();
        types.add(1005);

        CountDownLatch countDownLatch = new CountDownLatch(1);
        List<Message> messages = new ArrayList<>();

        // The result list is filled inside the callback and read below only after the latch opens.
        ChatManager.Instance().searchMessagesEx(conversationTypes, lines, types, text, 0L, false, 50, new GetMessageCallback() {
            @Override
            public void onSuccess(List<Message> data, boolean manyMsg) {
                messages.addAll(data);
                countDownLatch.countDown();
            }

            @Override
            public void onFail(int errorCode) {
                // A failed search still releases the latch, so the caller gets the empty list
                // instead of waiting forever.
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The interrupt flag is restored so code above this call can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        }

        return messages;
    }

    @Override
    public String category() {
        return "关注的公众号文章";
    }

    @Override
    public int priority() {
        return 160;
    }

    @Override
    public int getViewType(Message message) {
        // The row layout id doubles as the view type, matching what onCreateViewHolder inflates.
        return R.layout.contact_item_search_channel_article;
    }

}
