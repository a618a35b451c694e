// Stand-in for the IM client SDK (cn.wildfirechat, not served): a take-away order card; the content
// is its JSON (content type 1006).
package cn.wildfirechat.message;

public class TakeAwayMessageContent extends MessageContent {

    public TakeAwayMessageContent() {
    }

    public TakeAwayMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getMessageContentType() {
        return 1006;
    }

    @Override
    public String digest() {
        return "[订餐]";
    }
}
