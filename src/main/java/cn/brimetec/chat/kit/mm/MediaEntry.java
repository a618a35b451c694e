/*
 * Mutable holder for one preview item: its kind (TYPE_IMAGE or TYPE_VIDEO), its remote URL, its
 * local path, and an optional thumbnail given as a bitmap or a URL. MMPreviewActivity prefers the
 * local path when that file exists and falls back to the URL.
 */
package cn.brimetec.chat.kit.mm;

import android.graphics.Bitmap;

/**
 * 预览中的一张图片或一段视频。
 */
public class MediaEntry {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Defaults to 0, which is TYPE_IMAGE, when setType is never called.
     */
    private int type;
    private String mediaUrl;
    private String mediaLocalPath;
    private Bitmap thumbnail;
    private String thumbnailUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
