// Stand-in for the IM client SDK (cn.wildfirechat, not served): a content whose type no class is
// registered for. It keeps the type and the JSON as stored, so they go on unchanged.
package cn.wildfirechat.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class UnknownMessageContent extends MessageContent {
    private final int type;
    private JSONObject raw = new JSONObject();

    public UnknownMessageContent() {
        this(0);
    }

    public UnknownMessageContent(int type) {
        this.type = type;
    }

    @Override
    public int getMessageContentType() {
        return type;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        for (Iterator<String> keys = raw.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, raw.get(key));
        }
        super.encode(json);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        raw = json;
    }

    @Override
    public String digest() {
        return "[暂不支持此消息]";
    }
}
