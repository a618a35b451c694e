// Stand-in for the IM client SDK (cn.wildfirechat, not served): a channel article; the content is
// the article's JSON, which is also its digest (content type 1005).
package cn.wildfirechat.message;

public class ChannelTextAndImageMessageContent extends MessageContent {

    public ChannelTextAndImageMessageContent() {
    }

    public ChannelTextAndImageMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getMessageContentType() {
        return 1005;
    }
}
