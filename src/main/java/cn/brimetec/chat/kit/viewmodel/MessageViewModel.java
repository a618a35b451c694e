package cn.brimetec.chat.kit.viewmodel;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.ScheduleMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.OnSendMessageListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的收发：新消息（收到的和刚发出的）、消息状态变化（包括撤回后成为撤回通知的消息）分别通过两个 LiveData 通知会话页面。
 */
public class MessageViewModel extends ViewModel implements OnReceiveMessageListener, OnSendMessageListener {
    private final MutableLiveData<UiMessage> messageLiveData = new MutableLiveData<>();
    private final MutableLiveData<UiMessage> messageUpdateLiveData = new MutableLiveData<>();

    public MessageViewModel() {
        ChatManager.Instance().addOnReceiveMessageListener(this);
        ChatManager.Instance().addSendMessageListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        ChatManager.Instance().removeSendMessageListener(this);
    }

    public MutableLiveData<UiMessage> messageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<UiMessage> messageUpdateLiveData() {
        return messageUpdateLiveData;
    }

    // 会话中 fromIndex（消息 id，0 表示最新）之前的 count 条消息，旧的在前
    public List<UiMessage> getMessages(Conversation conversation, long fromIndex, int count) {
        List<UiMessage> uiMessages = new ArrayList<>();
        for (Message message : ChatManager.Instance().getMessages(conversation, fromIndex, true, count, null)) {
            uiMessages.add(new UiMessage(message));
        }
        return uiMessages;
    }

    public void sendMessage(Conversation conversation, MessageContent content) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        ChatManager.Instance().sendMessage(message, null);
    }

    // 发送失败的消息重新发送
    public void resendMessage(Message message) {
        ChatManager.Instance().sendMessage(message, null);
    }

    public void recallMessage(Message message) {
        ChatManager.Instance().recallMessage(message, new GeneralCallback() {
            @Override
            public void onSuccess() {
                post(messageUpdateLiveData, new UiMessage(message));
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
    }

    // 以日程消息的形式把日程发到会话中
    public void sendScheled(Conversation conversation, MyScheduleBean.DataBean.ListBean schedule) {
        ScheduleMessageContent content = new ScheduleMessageContent();
        content.extra = new Gson().toJson(schedule);
        sendMessage(conversation, content);
    }

    @Override
    public void onReceiveMessage(List<Message> messages) {
        for (Message message : messages) {
            post(messageLiveData, new UiMessage(message));
        }
    }

    @Override
    public void onSendPrepare(Message message) {
        post(messageLiveData, new UiMessage(message));
    }

    @Override
    public void onSendSuccess(Message message) {
        post(messageUpdateLiveData, new UiMessage(message));
    }

    @Override
    public void onSendFail(Message message, int errorCode) {
        post(messageUpdateLiveData, new UiMessage(message));
    }

    private static <T> void post(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
