// Stand-in for the IM client SDK (cn.wildfirechat, not served): a text message of its own type
// (1014), shown like any text.
package cn.wildfirechat.message;

public class PTextMessageContent extends TextMessageContent {

    public PTextMessageContent() {
    }

    public PTextMessageContent(String text) {
        super(text);
    }

    @Override
    public int getMessageContentType() {
        return 1014;
    }
}
