// Stand-in for the IM client SDK (cn.wildfirechat, not served): a text message (content type 1),
// optionally quoting an earlier message.
package cn.wildfirechat.message;

import cn.wildfirechat.model.QuoteInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageContent extends MessageContent {
    private QuoteInfo quoteInfo;

    public TextMessageContent() {
    }

    public TextMessageContent(String text) {
        content = text;
    }

    public String getContent() {
        return content;
    }

    public QuoteInfo getQuoteInfo() {
        return quoteInfo;
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    @Override
    public int getMessageContentType() {
        return 1;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        if (quoteInfo != null) {
            json.put("quote", quoteInfo.toJson());
        }
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        JSONObject quote = json.optJSONObject("quote");
        quoteInfo = quote == null ? null : QuoteInfo.fromJson(quote);
    }
}
