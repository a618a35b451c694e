// Stand-in for the IM client SDK (cn.wildfirechat, not served): an image message (content type 3).
// Made from a local file: its size comes from the file's header and a small thumbnail is kept.
package cn.wildfirechat.message;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageContent extends MediaMessageContent {
    private double imageWidth;
    private double imageHeight;
    private String thumbnail;
    private String thumbPara;

    public ImageMessageContent() {
    }

    public ImageMessageContent(String path) {
        localPath = path;
        int[] size = imageSize(path);
        imageWidth = size[0];
        imageHeight = size[1];
        thumbnail = encodeBitmap(thumbnailOf(path));
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public Bitmap getThumbnail() {
        return decodeBitmap(thumbnail);
    }

    // The media server's thumbnail parameter, sent along with the image.
    public void setThumbPara(String thumbPara) {
        this.thumbPara = thumbPara;
    }

    @Override
    public int getMessageContentType() {
        return 3;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        json.put("width", imageWidth);
        json.put("height", imageHeight);
        json.putOpt("thumbnail", thumbnail);
        json.putOpt("thumbPara", thumbPara);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        imageWidth = json.optDouble("width", 0);
        imageHeight = json.optDouble("height", 0);
        thumbnail = json.optString("thumbnail", null);
        thumbPara = json.optString("thumbPara", null);
    }

    @Override
    public String digest() {
        return "[图片]";
    }
}
