// Stand-in for the IM client SDK (cn.wildfirechat, not served): a smart-form card: the content is
// its title, extra its JSON body (content type 1013).
package cn.wildfirechat.message;

public class ZhiNengTianBiaoMessageContent extends MessageContent {

    public ZhiNengTianBiaoMessageContent() {
    }

    public ZhiNengTianBiaoMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getMessageContentType() {
        return 1013;
    }
}
