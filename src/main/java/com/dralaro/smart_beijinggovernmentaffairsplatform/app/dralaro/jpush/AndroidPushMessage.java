/*
 * Push payload for an IM message. messageFromJson copies known keys from the JSON text into public
 * fields, and toString prints a subset of them for logging.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 消息推送的附加内容: 发送者、会话类型、会话目标与线路等
 */
public class AndroidPushMessage {

    public String sender;
    public String senderName;
    public int convType;
    public String target;
    public String targetName;
    public int line;
    public int cntType;
    public long serverTime;
    public String pushContent;

    /** 由推送附加内容的 JSON 得到消息, 不是 JSON 时为 null */
    public static AndroidPushMessage messageFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AndroidPushMessage message = new AndroidPushMessage();
            message.sender = object.optString("sender");
            message.senderName = object.optString("senderName");
            message.convType = object.optInt("convType");
            message.target = object.optString("target");
            message.targetName = object.optString("targetName");
            message.line = object.optInt("line");
            message.cntType = object.optInt("cntType");
            message.serverTime = object.optLong("serverTime");
            message.pushContent = object.optString("pushContent");
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // senderName, targetName and serverTime are left out of this text.
        return "AndroidPushMessage{sender='" + sender + "', convType=" + convType + ", target='" + target
                + "', line=" + line + ", cntType=" + cntType + ", pushContent='" + pushContent + "'}";
    }
}
