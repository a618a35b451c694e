// Stand-in for the IM client SDK (cn.wildfirechat, not served): a community-service booking card;
// the content is its JSON (content type 1002).
package cn.wildfirechat.message;

public class CommunitySvMessageContent extends HearCutBookMessageContent {

    public CommunitySvMessageContent() {
    }

    public CommunitySvMessageContent(String content) {
        super(content);
    }

    @Override
    public int getMessageContentType() {
        return 1002;
    }

    @Override
    public String digest() {
        return "[社区服务]";
    }
}
