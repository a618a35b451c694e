// Stand-in for the IM client SDK (cn.wildfirechat, not served): a content with a media file, kept
// at localPath on this device and at remoteUrl on a media server (none here, so remoteUrl stays
// what the sender set). Thumbnails are kept in the JSON as base64 JPEG.
package cn.wildfirechat.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public abstract class MediaMessageContent extends MessageContent {
    private static final int THUMBNAIL_SIDE = 200;

    public String localPath;
    public String remoteUrl;

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        json.putOpt("localPath", localPath);
        json.putOpt("remoteUrl", remoteUrl);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        localPath = json.optString("localPath", null);
        remoteUrl = json.optString("remoteUrl", null);
    }

    // The image's size from its header, {0, 0} when it can't be read.
    static int[] imageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    // The image scaled down by a power of two until its longer side is at most 200 pixels.
    static Bitmap thumbnailOf(String path) {
        int[] size = imageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size[0], size[1]) / options.inSampleSize > THUMBNAIL_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static Bitmap decodeBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
