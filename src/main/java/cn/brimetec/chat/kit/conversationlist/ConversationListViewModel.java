package cn.brimetec.chat.kit.conversationlist;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnConversationUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations of the given types and lines, the latest first, reloaded whenever one of
 * them changes, and the state of the connection to the IM server. When the types hold channels,
 * all channel conversations show as one subscriptions conversation (type Channel2): the latest
 * channel's, with the unread messages of all channels. While the client receives the messages
 * that waited for it, the list is loaded again only when that is done or when forced.
 */
public class ConversationListViewModel extends ViewModel implements OnConversationUpdateListener, OnConnectionStatusChangeListener {
    private final List<Conversation.ConversationType> types;
    private final List<Integer> lines;
    private final MutableLiveData<List<ConversationInfo>> conversationListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> connectionStatusLiveData = new MutableLiveData<>();

    public ConversationListViewModel(List<Conversation.ConversationType> types, List<Integer> lines) {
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
        reloadConversationList();
    }

    @Override
    public void onConnectionStatusChange(int status) {
        publish(connectionStatusLiveData, status);
        if (status == ChatManager.CONNECTION_STATUS_CONNECTED) {
            reloadConversationList();
        }
    }

    public MutableLiveData<List<ConversationInfo>> conversationListLiveData() {
        if (conversationListLiveData.getValue() == null) {
            reloadConversationList();
        }
        return conversationListLiveData;
    }

    public MutableLiveData<Integer> connectionStatusLiveData() {
        return connectionStatusLiveData;
    }

    public void reloadConversationList() {
        reloadConversationList(false);
    }

    public void reloadConversationList(boolean force) {
        if (!force && ChatManager.Instance().getConnectionStatus() == ChatManager.CONNECTION_STATUS_RECEIVING) {
            return;
        }
        publish(conversationListLiveData, foldChannels(getConversationList(types, lines)));
    }

    /**
     * The unread counts come with the conversations, so they are loaded with the list.
     */
    public void reloadConversationUnreadStatus() {
        reloadConversationList(true);
    }

    public List<ConversationInfo> getConversationList(List<Conversation.ConversationType> types, List<Integer> lines) {
        return ChatManager.Instance().getConversationList(types, lines);
    }

    public void removeConversation(ConversationInfo conversationInfo, boolean clearMsg) {
        ChatManager.Instance().removeConversation(conversationInfo.conversation, clearMsg);
        reloadConversationList(true);
    }

    private List<ConversationInfo> foldChannels(List<ConversationInfo> infos) {
        List<ConversationInfo> folded = new ArrayList<>();
        ConversationInfo subscriptions = null;
        for (ConversationInfo info : infos) {
            if (info.conversation.type != Conversation.ConversationType.Channel) {
                folded.add(info);
            } else if (subscriptions == null) {
                subscriptions = new ConversationInfo();
                subscriptions.conversation = new Conversation(Conversation.ConversationType.Channel2, info.conversation.target, info.conversation.line);
                subscriptions.lastMessage = info.lastMessage;
                subscriptions.timestamp = info.timestamp;
                subscriptions.unreadCount.unread = info.unreadCount.unread;
                folded.add(subscriptions);
            } else {
                subscriptions.unreadCount.unread += info.unreadCount.unread;
            }
        }
        return folded;
    }

    private static <T> void publish(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
