// Stand-in for the IM client SDK (cn.wildfirechat, not served): a traffic notice card (content type
// 1011); its data is the JSON in extra.
package cn.wildfirechat.message;

public class TrafficMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 1011;
    }

    @Override
    public String digest() {
        return "[交通]";
    }
}
