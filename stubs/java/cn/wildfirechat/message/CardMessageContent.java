// Stand-in for the IM client SDK (cn.wildfirechat, not served): a user's card (content type 10);
// the user on it is the JSON in extra.
package cn.wildfirechat.message;

public class CardMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 10;
    }

    @Override
    public String digest() {
        return "[个人名片]";
    }
}
