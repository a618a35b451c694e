// Stand-in for the IM client SDK (cn.wildfirechat, not served): messages forwarded together as one
// (content type 11); its content is those messages, one line each, as the forwarding client wrote
// them.
package cn.wildfirechat.message;

public class CompositeMessageContent extends MessageContent {

    public CompositeMessageContent() {
    }

    public CompositeMessageContent(String messages) {
        content = messages;
    }

    @Override
    public int getMessageContentType() {
        return 11;
    }
}
