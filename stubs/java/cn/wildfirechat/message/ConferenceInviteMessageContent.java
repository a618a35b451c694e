// Stand-in for the IM client SDK (cn.wildfirechat, not served): an invitation to a conference
// (content type 408): its title is the content, the conference's address the extra.
package cn.wildfirechat.message;

public class ConferenceInviteMessageContent extends MessageContent {

    public ConferenceInviteMessageContent() {
    }

    public ConferenceInviteMessageContent(String title) {
        content = title;
    }

    @Override
    public int getMessageContentType() {
        return 408;
    }
}
