// Stand-in for the IM client SDK (cn.wildfirechat, not served): the message a text message quotes,
// by its server uid, with its sender's name and digest as they were when it was quoted.
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.remote.ChatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteInfo {
    private long messageUid;
    private String userId;
    private String userDisplayName;
    private String messageDigest;

    public QuoteInfo() {
    }

    public QuoteInfo(Message message) {
        messageUid = message.messageUid;
        userId = message.sender;
        userDisplayName = ChatManager.Instance().getUserDisplayName(message.sender);
        messageDigest = message.digest();
    }

    public long getMessageUid() {
        return messageUid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getMessageDigest() {
        return messageDigest;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("uid", messageUid).putOpt("user", userId)
                .putOpt("name", userDisplayName).putOpt("digest", messageDigest);
    }

    public static QuoteInfo fromJson(JSONObject json) {
        QuoteInfo info = new QuoteInfo();
        info.messageUid = json.optLong("uid");
        info.userId = json.optString("user", null);
        info.userDisplayName = json.optString("name", null);
        info.messageDigest = json.optString("digest", null);
        return info;
    }
}
