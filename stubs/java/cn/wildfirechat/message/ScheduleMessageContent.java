// Stand-in for the IM client SDK (cn.wildfirechat, not served): a schedule card (content type
// 1007); its data is the JSON in extra.
package cn.wildfirechat.message;

public class ScheduleMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 1007;
    }

    @Override
    public String digest() {
        return "[日程]";
    }
}
