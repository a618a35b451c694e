// Stand-in for the IM client SDK (cn.wildfirechat, not served): told of messages that reach this
// device's user: those waiting on the server when the user connects, and those the server delivers
// while they are connected.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.message.Message;

public interface OnReceiveMessageListener {
    void onReceiveMessage(List<Message> messages);
}
