// Stand-in for the IM client SDK (cn.wildfirechat, not served): a ticket booking card (content type
// 1010); its data is the JSON in extra.
package cn.wildfirechat.message;

public class TicketMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 1010;
    }

    @Override
    public String digest() {
        return "[票务预约]";
    }
}
