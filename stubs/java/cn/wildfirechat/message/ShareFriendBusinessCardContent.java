// Stand-in for the IM client SDK (cn.wildfirechat, not served): a friend's business card (content
// type 1009); its data is the JSON in extra.
package cn.wildfirechat.message;

public class ShareFriendBusinessCardContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 1009;
    }

    @Override
    public String digest() {
        return "[名片]";
    }
}
