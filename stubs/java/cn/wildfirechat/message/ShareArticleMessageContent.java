// Stand-in for the IM client SDK (cn.wildfirechat, not served): a shared article: the content is
// its label ("[链接]" and the title), extra the article's JSON (content type 1008).
package cn.wildfirechat.message;

public class ShareArticleMessageContent extends MessageContent {

    public ShareArticleMessageContent() {
    }

    public ShareArticleMessageContent(String content) {
        this.content = content;
    }

    @Override
    public int getMessageContentType() {
        return 1008;
    }
}
