// Stand-in for the IM client SDK (cn.wildfirechat, not served): the state of a message. An outgoing
// message is Sending while it is stored and handed to the server, then Sent or Send_Failure; a
// received message has been sent, so it is Sent.
package cn.wildfirechat.message.core;

public enum MessageStatus {
    Sending, Sent, Send_Failure
}
