// Stand-in for the IM client SDK (cn.wildfirechat, not served): a titled info card from a channel:
// the content is its title, extra its JSON body (content type 1001).
package cn.wildfirechat.message;

public class HearCutBookMessageContent extends MessageContent {

    public HearCutBookMessageContent() {
    }

    public HearCutBookMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getMessageContentType() {
        return 1001;
    }
}
