package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.Arrays;

public class ChannelChatActivity extends WfcBaseActivity {
    private ChannelChatFragment channelChatFragment;
    private ChannelConversationListViewModel conversationListViewModel;
    @Override
    protected int contentLayout() {
        return R.layout.activity_channel_chat;
    }

    @Override
    protected void afterViews() {
        conversationListViewModel = ViewModelProviders.of(this, new ChannelConversationListViewModelFactory(Arrays.asList(Conversation.ConversationType.Channel), Arrays.asList(0))).get(ChannelConversationListViewModel.class);

        initView();
        setTitleText("订阅号");
    }

    private void initView() {
        channelChatFragment = new ChannelChatFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes whatever is already in containerFrameLayout, so only this fragment is
        // shown there.
        transaction.replace(R.id.containerFrameLayout, channelChatFragment).commit();
    }
}
