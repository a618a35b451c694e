// Stand-in for the IM client SDK (cn.wildfirechat, not served): a location message (content type
// 4); callers only tell it apart from other contents, so it holds no more than extra.
package cn.wildfirechat.message;

public class LocationMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 4;
    }

    @Override
    public String digest() {
        return "[位置]";
    }
}
