// Stand-in for the IM client SDK (cn.wildfirechat, not served): told of every message this device's
// user sends, whoever called sendMessage.
package cn.wildfirechat.remote;

import cn.wildfirechat.message.Message;

public interface OnSendMessageListener {
    void onSendPrepare(Message message);

    void onSendSuccess(Message message);

    void onSendFail(Message message, int errorCode);
}
