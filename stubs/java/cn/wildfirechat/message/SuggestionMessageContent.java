// Stand-in for the IM client SDK (cn.wildfirechat, not served): a suggestion or complaint card; the
// content is its JSON (content type 1003).
package cn.wildfirechat.message;

public class SuggestionMessageContent extends HearCutBookMessageContent {

    public SuggestionMessageContent() {
    }

    public SuggestionMessageContent(String content) {
        super(content);
    }

    @Override
    public int getMessageContentType() {
        return 1003;
    }

    @Override
    public String digest() {
        return "[意见建议]";
    }
}
