/*
 * Holds the parts of a shared article as eight private Strings, each with a plain getter and
 * setter and no checks. The class is Serializable with no declared serialVersionUID, so changing
 * its fields changes the derived one.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

public class ShareArticleBean implements Serializable {
    private String title;
    private String content;
    private String imageurl;
    private String laiyuanImagurl;
    private String laiyuantitle;
    private String sourceUrl;
    /**
     * neiOrWai and cometype are free text; nothing here limits them to a fixed set of values.
     */
    private String neiOrWai;
    private String cometype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLaiyuanImagurl() {
        return laiyuanImagurl;
    }

    public void setLaiyuanImagurl(String laiyuanImagurl) {
        this.laiyuanImagurl = laiyuanImagurl;
    }

    public String getLaiyuantitle() {
        return laiyuantitle;
    }

    public void setLaiyuantitle(String laiyuantitle) {
        this.laiyuantitle = laiyuantitle;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getNeiOrWai() {
        return neiOrWai;
    }

    public void setNeiOrWai(String neiOrWai) {
        this.neiOrWai = neiOrWai;
    }

    public String getCometype() {
        return cometype;
    }

    public void setCometype(String cometype) {
        this.cometype = cometype;
    }

    /**
     * Builds a debug string from the first six fields only, leaving out neiOrWai and cometype. A
     * null field prints as the text null, so an unset title gives title='null'.
     */
    @Override
    public String toString() {
        return "ShareArticleBean{" +
            "title='" + title + '\'' +
            ", content='" + content + '\'' +
            ", imageurl='" + imageurl + '\'' +
            ", laiyuanImagurl='" + laiyuanImagurl + '\'' +
            ", laiyuantitle='" + laiyuantitle + '\'' +
            ", sourceUrl='" + sourceUrl + '\'' +
            '}';
    }
}
