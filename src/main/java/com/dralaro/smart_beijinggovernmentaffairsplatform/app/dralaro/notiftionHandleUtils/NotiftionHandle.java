/*
 * Routes a tapped push-notification payload to the screen it refers to. HandleNotifyMsg reloads
 * the stored login credentials from the "config" preferences and reads messageType from the JSON
 * string under body.custom. If any credential is empty or the stored expiry has passed, it opens
 * SplashActivity instead. Otherwise the message type picks one of four show methods, which read
 * the parsed ids and credentials from instance fields and forward the credentials as extras to
 * MainActivity; for chat and schedule a second activity is stacked above it. A JSONException or a
 * cancelled PendingIntent also falls back to SplashActivity.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.notiftionHandleUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush.AndroidPushMessage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.ScheduleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiftionHandle {
    private NotiftionHandle notiftionHandle;
    private Activity context;
    private String meetingId;
    private String noticeId;
    /**
     * Set by getMsgType and read by HandleNotifyMsg to choose the target screen; meetingId and
     * noticeId are likewise filled just before the show method that reads them.
     */
    private int messageType;

    /**
     * Credentials reloaded on every HandleNotifyMsg call and copied into each launch intent.
     */
    private String id;
    private String token;
    private String access_token;
    private String refresh_token;
    private String token_type;
    /**
     * Compared against the current time in seconds, so it is treated as an absolute expiry in
     * epoch seconds.
     */
    private Long expires_in;
    private String loginName;
    private Long remainingSeconds;
    private SharedPreferences sharedPreferences;

    /**
     * Returns the instance kept in the notiftionHandle field, creating it on the first call made
     * on this object.
     */
    public NotiftionHandle getInstance() {
        if (notiftionHandle != null) {
            return notiftionHandle;
        } else {
            notiftionHandle = new NotiftionHandle();
            return notiftionHandle;
        }
    }

    public void HandleNotifyMsg(JSONObject jsonObject, Activity context) {
        this.context = context;
        try {
            // Reloading here means the values reflect the current preferences, not those of an
            // earlier call.
            sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", null);
            token = sharedPreferences.getString("token", null);
            access_token = sharedPreferences.getString("access_token", null);
            refresh_token = sharedPreferences.getString("refresh_token", null);
            token_type = sharedPreferences.getString("token_type", null);
            // A missing expires_in reads as 0, which makes remainingSeconds negative below and
            // sends the user to SplashActivity.
            expires_in = sharedPreferences.getLong("expires_in", 0);
            loginName = sharedPreferences.getString("loginName", null);
            // Parsed before the login check, so a payload without body.custom.messageType goes to
            // SplashActivity through the JSONException handler even for a logged-in user.
            getMsgType(jsonObject);

            // Example: expires_in 5000 and a clock of 4000 s gives 1000 and routing continues; a
            // clock of 5001 s gives -1 and the splash screen opens.
            remainingSeconds = expires_in - System.currentTimeMillis() / 1000;
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)
                    || Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token) || Utils.isEmpty(token_type)
                    || Utils.isEmpty(loginName) || remainingSeconds < 0) {


                // Any missing or empty credential, or a past expiry, skips routing entirely.
                this.context.startActivity(new Intent(this.context,
                        SplashActivity.class));

            } else {
                //跳转会议
                if (messageType == 10010 || messageType == 10020
                        || messageType == 10030 || messageType == 10040 || messageType == 10060 || messageType == 10070) {
                    // The meeting id comes from extra.id; optString yields an empty string when id
                    // is absent, while a missing extra object throws and leads to SplashActivity.
                    JSONObject jsonObjectHandle = jsonObject.getJSONObject("extra");
                    meetingId = jsonObjectHandle.optString("id");
                    showmeetingRoom();
                }
                //跳转日程
                if (messageType == 10001) {
                    ScheduleBean scheduleBean = getScheduleBean(jsonObject);
                    showScheculeDetails(scheduleBean);
                }
                //跳转通知公告
                if (messageType == 60002) {
                    getNoticeId(jsonObject);
                    showNoticeDetails();
                }
                // Each messageType matches at most one of these independent checks; a type
                // matching none launches nothing.
                if (messageType == 100) {
                    Conversation conversation = getConversationBean(jsonObject);
                    if (conversation != null) {
                        showConversation(conversation);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.context.startActivity(new Intent(this.context,
                    SplashActivity.class));

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            this.context.startActivity(new Intent(this.context,
                    SplashActivity.class));
        }
    }

    private void getMsgType(JSONObject jsonObjects) throws JSONException {
        // getJSONObject throws rather than returning null when body is missing or not an object,
        // so that case ends in the caller's JSONException handler.
        JSONObject jsonObject = jsonObjects.getJSONObject("body");
        if (jsonObject != null) {
            // custom holds JSON as a string, so it is parsed a second time to reach messageType.
            String custom = jsonObject.getString("custom");
            JSONObject jsonObject1 = new JSONObject(custom);
            messageType = jsonObject1.getInt("messageType");
        }
    }


    /**
     * 通知建立会话界面
     */
    private Conversation getConversationBean(JSONObject jsonObjects) throws JSONException {
        // Here extra is read as a string and parsed by AndroidPushMessage.messageFromJson, unlike
        // the other handlers, which read it as a JSON object.
        String extra = jsonObjects.getString("extra");
        Conversation conversation = null;
        AndroidPushMessage push = AndroidPushMessage.messageFromJson(extra);
        // For a single chat the conversation target is the sender of the push; for other types it
        // is push.target. The line value is passed through unchanged.
        if (push.convType == Conversation.ConversationType.Single.getValue()) {
            conversation = new Conversation(Conversation.ConversationType.type(push.convType), push.sender, push.line);
        } else {
            conversation = new Conversation(Conversation.ConversationType.type(push.convType), push.target, push.line);
        }
        return conversation;
    }

    private ScheduleBean getScheduleBean(JSONObject jsonObjects) throws JSONException {
        JSONObject jsonObject = jsonObjects.getJSONObject("extra");
        // optString turns each missing field into an empty string, so only a missing extra object
        // fails the parse.
        String title = jsonObject.optString("title");
        String content = jsonObject.optString("content");
        String type = jsonObject.optString("type");
        String beginTime = jsonObject.optString("beginTime");
        String endTime = jsonObject.optString("endTime");
        String address = jsonObject.optString("address");
        String partner = jsonObject.optString("partner");
        String notifyType = jsonObject.optString("notifyType");
        String businessId = jsonObject.optString("businessId");
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setTitle(title);
        scheduleBean.setBeginTime(beginTime);
        scheduleBean.setEndTime(endTime);
        scheduleBean.setAddress(address);
        scheduleBean.setContent(content);
        scheduleBean.setType(type);
        scheduleBean.setNotifyType(notifyType);
        scheduleBean.setBusinessId(businessId);
        scheduleBean.setPartner(partner);
        return scheduleBean;
    }

    private String getNoticeId(JSONObject jsonObjects) throws JSONException {
        JSONObject jsonObject = jsonObjects.getJSONObject("extra");
        // The notice id is taken from extra.target and also stored in the field that
        // showNoticeDetails reads.
        noticeId = jsonObject.optString("target");
        return noticeId;
    }

    /**
     * 通知打开会议界面
     */
    private void showmeetingRoom() {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);

        // The showtype value marks this launch as the meeting case; showNoticeDetails sends
        // noticeType with noticeId in the same way.
        mainIntent.putExtra("showtype", "meetingType");
        mainIntent.putExtra("meetingId", meetingId);
        mainIntent.setClass(context, MainActivity.class);
        Mlog.d("MipushTestActivity==", "mainIntent");
        context.startActivity(mainIntent);
    }

    private void showNoticeDetails() {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);

        mainIntent.putExtra("showtype", "noticeType");
        mainIntent.putExtra("noticeId", noticeId);
        mainIntent.setClass(context, MainActivity.class);
        Mlog.d("MipushTestActivity==", "mainIntent");
        context.startActivity(mainIntent);
    }

    /**
     * 通知建立会话界面
     */
    private void showConversation(Conversation conversation) throws PendingIntent.CanceledException {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);

        mainIntent.setClass(context, MainActivity.class);
        Mlog.d("starttime----", System.currentTimeMillis() + "");
        Intent chatIntent = new Intent(context, ConversationActivity.class);
        chatIntent.putExtra("conversation", conversation);
        // getActivities starts these in order, leaving MainActivity beneath ConversationActivity
        // so Back returns to the main screen.
        Intent[] intents = {mainIntent, chatIntent};
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent has its
        // extras replaced by these; FLAG_IMMUTABLE keeps whoever sends it from altering the
        // intents.
        PendingIntent pIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // send throws CanceledException if the PendingIntent was cancelled; HandleNotifyMsg
        // catches it and opens SplashActivity.
        pIntent.send();
    }

    private void showScheculeDetails(ScheduleBean scheduleBean) throws PendingIntent.CanceledException {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);
        mainIntent.setClass(context, MainActivity.class);

        Intent schedulIntent = new Intent(context, AddScheduleActivity.class);
        // The whole bean travels as the data extra, alongside a checkflag extra whose value is its
        // own name.
        schedulIntent.putExtra("data", scheduleBean);
        schedulIntent.putExtra("checkflag", "checkflag");
        schedulIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // As in showConversation, MainActivity sits beneath the schedule screen in the launched
        // stack.
        Intent[] intenti = {mainIntent, schedulIntent};
        PendingIntent pIntent = PendingIntent.getActivities(context, 0, intenti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pIntent.send();

    }


}
