/*
 * Forwards messages one at a time, sending the next only from the previous send's success
 * callback, and reports a single result through a LiveData that is returned at once. Each send
 * builds a new Message that carries only the original content and the target conversation.
 */
package cn.brimetec.chat.kit.conversation.forward;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.OperateResult;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把消息逐条转发到一个会话（转发的是内容，作为自己发出的新消息）。全部发出后结果为成功；
 * 有一条失败时结果为失败，带它的错误码，其后的消息不再发送。
 */
public class ForwardViewModel extends ViewModel {

    public MutableLiveData<OperateResult<Integer>> forward(Conversation targetConversation, Message... messages) {
        return forward(targetConversation, Arrays.asList(messages));
    }

    public MutableLiveData<OperateResult<Integer>> forward(Conversation targetConversation, List<Message> messages) {
        MutableLiveData<OperateResult<Integer>> result = new MutableLiveData<>();
        List<Message> toSend = new ArrayList<>();
        for (Message message : messages) {
            // Nulls are dropped first, so indexes in the result count only non-null messages.
            if (message != null) {
                toSend.add(message);
            }
        }
        send(targetConversation, toSend, 0, result);
        return result;
    }

    private void send(Conversation conversation, List<Message> messages, int index, MutableLiveData<OperateResult<Integer>> result) {
        // Reached after the last success, or at once for an empty list; the result is (number
        // sent, 0).
        if (index == messages.size()) {
            result.postValue(new OperateResult<>(messages.size(), 0));
            return;
        }
        Message message = new Message();
        message.conversation = conversation;
        message.content = messages.get(index).content;
        ChatManager.Instance().sendMessage(message, new SendMessageCallback() {
            @Override
            public void onPrepare(long messageId, long savedTime) {
            }

            @Override
            public void onSuccess(long messageUid, long timestamp) {
                send(conversation, messages, index + 1, result);
            }

            @Override
            public void onFail(int errorCode) {
                // Stops the chain: with three messages where the second fails, the result is (1,
                // errorCode) and the third is never sent. postValue accepts calls from any thread
                // and delivers on the main thread.
                result.postValue(new OperateResult<>(index, errorCode));
            }
        });
    }
}
