// Stand-in for the IM client SDK (cn.wildfirechat, not served): a meeting-room booking card; the
// content is its JSON (content type 1004).
package cn.wildfirechat.message;

public class MeetingRoomBookMessageContent extends MessageContent {

    public MeetingRoomBookMessageContent() {
    }

    public MeetingRoomBookMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getMessageContentType() {
        return 1004;
    }

    @Override
    public String digest() {
        return "[会议室预约]";
    }
}
