/*
 * Builds ChannelConversationListViewModel instances with the conversation types and lines given to
 * the constructor, so a ViewModelProvider can create that view model with arguments. create
 * ignores modelClass and casts without a check, so it only fits that one class.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.wildfirechat.model.Conversation;

import java.util.List;

public class ChannelConversationListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private List<Conversation.ConversationType> types;
    private List<Integer> lines;
    public ChannelConversationListViewModelFactory(List<Conversation.ConversationType> types, List<Integer> lines) {
        this.types = types;
        this.lines = lines;

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        ChannelConversationListViewModel conversationListViewModel =  new ChannelConversationListViewModel(types, lines);
        return (T)conversationListViewModel;
    }
}
