// Stand-in for the IM client SDK (cn.wildfirechat, not served): a video message (content type 6),
// made from a local file with a thumbnail of its first frame where the platform can make one.
package cn.wildfirechat.message;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMessageContent extends MediaMessageContent {
    private String thumbnail;

    public VideoMessageContent() {
    }

    public VideoMessageContent(String path) {
        localPath = path;
        thumbnail = encodeBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    public Bitmap getThumbnail() {
        return decodeBitmap(thumbnail);
    }

    @Override
    public int getMessageContentType() {
        return 6;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        json.putOpt("thumbnail", thumbnail);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        thumbnail = json.optString("thumbnail", null);
    }

    @Override
    public String digest() {
        return "[视频]";
    }
}
