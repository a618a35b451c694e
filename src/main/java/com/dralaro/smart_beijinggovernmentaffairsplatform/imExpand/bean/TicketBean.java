/*
 * One entry of a ticket card, with plain getters over text fields. title, content and url serve
 * the heading entry, and imgPath, imgTitle, imgUrl and imageType serve image entries. imageType is
 * a string, so checks against it must compare string values. No code here sets the fields.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.bean;

/**
 * 票务卡片消息中的一项：第一项为卡片的标题、正文和链接，其余为图片（图片、标题、链接）。
 * imageType 为 "1" 时图片按大图显示。
 */
public class TicketBean {
    private String title;
    private String content;
    private String url;
    private String imageType;
    private String imgPath;
    private String imgTitle;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
