// Stand-in for the IM client SDK (cn.wildfirechat, not served): a voice message (content type 2),
// made from a local audio file; the kit reads its length from the file when it shows it.
package cn.wildfirechat.message;

public class SoundMessageContent extends MediaMessageContent {

    public SoundMessageContent() {
    }

    public SoundMessageContent(String path) {
        localPath = path;
    }

    @Override
    public int getMessageContentType() {
        return 2;
    }

    @Override
    public String digest() {
        return "[语音]";
    }
}
