/*
 * Keeps the channel conversation list and the connection status as LiveData for the UI. The
 * constructor registers with ChatManager for conversation and connection events, and onCleared
 * removes both listeners. An update to a conversation of a listed type, or reaching the connected
 * state, refetches the whole list for the given types and lines. publish picks setValue or
 * postValue depending on the calling thread.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnConversationUpdateListener;

import java.util.List;

/**
 * 频道（订阅号）会话列表：已关注的频道每个一行，没有消息的也列出；会话变化或连上服务后重新加载。
 */
public class ChannelConversationListViewModel extends ViewModel implements OnConversationUpdateListener, OnConnectionStatusChangeListener {
    private final List<Conversation.ConversationType> types;
    private final List<Integer> lines;
    private final MutableLiveData<List<ConversationInfo>> conversationChannelListLiveData = new MutableLiveData<>();
    /**
     * Seeded with the current status in the constructor, so observers get a value before any
     * change event arrives.
     */
    private final MutableLiveData<Integer> connectionStatusLiveData = new MutableLiveData<>();

    public ChannelConversationListViewModel(List<Conversation.ConversationType> types, List<Integer> lines) {
        this.types = types;
        this.lines = lines;
        ChatManager.Instance().addOnConversationUpdateListener(this);
        ChatManager.Instance().addConnectionChangeListener(this);
        connectionStatusLiveData.setValue(ChatManager.Instance().getConnectionStatus());
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnConversationUpdateListener(this);
        ChatManager.Instance().removeConnectionChangeListener(this);
    }

    @Override
    public void onConversationUpdate(ConversationInfo conversationInfo) {
        // Only the conversation's type is checked, not its line. Any matching type triggers a full
        // reload.
        if (types.contains(conversationInfo.conversation.type)) {
            reloadConversationList();
        }
    }

    @Override
    public void onConnectionStatusChange(int status) {
        publish(connectionStatusLiveData, status);
        if (status == ChatManager.CONNECTION_STATUS_CONNECTED) {
            reloadConversationList();
        }
    }

    public MutableLiveData<List<ConversationInfo>> conversationChannelListLiveData() {
        // While no list has been published, each call triggers a load. Once a value exists,
        // callers get the same LiveData without a refetch.
        if (conversationChannelListLiveData.getValue() == null) {
            reloadConversationList();
        }
        return conversationChannelListLiveData;
    }

    public MutableLiveData<Integer> connectionStatusLiveData() {
        return connectionStatusLiveData;
    }

    public void reloadConversationList() {
        publish(conversationChannelListLiveData, ChatManager.Instance().getChannelConversationList(types, lines));
    }

    /**
     * 未读数随会话一起读出，所以重新加载列表。
     */
    public void reloadConversationUnreadStatus() {
        reloadConversationList();
    }

    private static <T> void publish(MutableLiveData<T> liveData, T value) {
        // setValue is allowed only on the main thread, so callbacks from other threads go through
        // postValue. postValue delivers later and keeps only the latest value if several arrive
        // before dispatch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
