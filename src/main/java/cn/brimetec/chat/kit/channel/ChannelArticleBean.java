/*
 * Serializable record for one channel article. It holds an id, a title, content, a cover image
 * address and a type string. The adapters use the type to pick a row layout, the cover as an image
 * to load, the id to build a detail URL, and the content as body text or as a link.
 */
package cn.brimetec.chat.kit.channel;

import java.io.Serializable;
import java.util.List;

public class ChannelArticleBean implements Serializable{

    private String id;
    private String fdAuthor;
    private String fdContent;
    private String fdCover;
    private String fdTitle;
    private String fdZhaiyao;
    /**
     * Matched against "picturetext" and "url" by the row adapter; any other value renders as plain
     * text.
     */
    private String fdMessageType;
    /**
     * Child articles of the same type, nesting recursively; null and empty both mean no nested
     * list is shown.
     */
    private List<ChannelArticleBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ChannelArticleBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChannelArticleBean> children) {
        this.children = children;
    }

    public String getFdAuthor() {
        return fdAuthor;
    }

    public void setFdAuthor(String fdAuthor) {
        this.fdAuthor = fdAuthor;
    }

    public String getFdContent() {
        return fdContent;
    }

    public void setFdContent(String fdContent) {
        this.fdContent = fdContent;
    }

    public String getFdCover() {
        return fdCover;
    }

    public void setFdCover(String fdCover) {
        this.fdCover = fdCover;
    }

    public String getFdTitle() {
        return fdTitle;
    }

    public void setFdTitle(String fdTitle) {
        this.fdTitle = fdTitle;
    }

    public String getFdZhaiyao() {
        return fdZhaiyao;
    }

    public void setFdZhaiyao(String fdZhaiyao) {
        this.fdZhaiyao = fdZhaiyao;
    }

    public String getFdMessageType() {
        return fdMessageType;
    }

    public void setFdMessageType(String fdMessageType) {
        this.fdMessageType = fdMessageType;
    }
}
