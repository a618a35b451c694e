// Stand-in for the IM client SDK (cn.wildfirechat, not served): a sticker message (content type 7),
// an image file shown at its own size.
package cn.wildfirechat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerMessageContent extends MediaMessageContent {
    public int width;
    public int height;

    public StickerMessageContent() {
    }

    public StickerMessageContent(String path) {
        localPath = path;
        int[] size = imageSize(path);
        width = size[0];
        height = size[1];
    }

    @Override
    public int getMessageContentType() {
        return 7;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        json.put("width", width);
        json.put("height", height);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
    }

    @Override
    public String digest() {
        return "[动态表情]";
    }
}
