// Stand-in for the IM client SDK (cn.wildfirechat, not served): the base of every message content.
// A content is stored and parcelled as a JSON object (encode/decode) under its content type number;
// MessageContentFactory turns the pair back into the registered class.
package cn.wildfirechat.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {
    public String extra;
    // The content's text (plain text, a title or a JSON document, as each type uses it).
    protected String content;

    public abstract int getMessageContentType();

    public void encode(JSONObject json) throws JSONException {
        json.putOpt("content", content);
        json.putOpt("extra", extra);
    }

    public void decode(JSONObject json) {
        content = json.optString("content", null);
        extra = json.optString("extra", null);
    }

    // One line for conversation lists; message searches match it too.
    public String digest() {
        return content == null ? "" : content;
    }
}
