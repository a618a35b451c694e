// Stand-in for the IM client SDK (cn.wildfirechat, not served): the record of a call (content
// type 400) that the calling client leaves in the conversation.
package cn.wildfirechat.message;

public class CallStartMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 400;
    }

    @Override
    public String digest() {
        return "[网络电话]";
    }
}
