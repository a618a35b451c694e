// Stand-in for the IM client SDK (cn.wildfirechat, not served): a weather card (content type 1012);
// its data is the JSON in extra.
package cn.wildfirechat.message;

public class WheatherMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 1012;
    }

    @Override
    public String digest() {
        return "[天气]";
    }
}
