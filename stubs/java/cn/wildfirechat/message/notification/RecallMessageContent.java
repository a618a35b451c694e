// Stand-in for the IM client SDK (cn.wildfirechat, not served): the notice that a recalled message
// leaves in its place (content type 80), naming who recalled it ("你" for this device's user).
package cn.wildfirechat.message.notification;

import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.remote.ChatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RecallMessageContent extends MessageContent {
    private String operatorId;

    public RecallMessageContent() {
    }

    public RecallMessageContent(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public int getMessageContentType() {
        return 80;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        json.putOpt("operatorId", operatorId);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        operatorId = json.optString("operatorId", null);
    }

    @Override
    public String digest() {
        ChatManager client = ChatManager.Instance();
        return (operatorId.equals(client.getUserId()) ? "你" : client.getUserDisplayName(operatorId)) + "撤回了一条消息";
    }
}
