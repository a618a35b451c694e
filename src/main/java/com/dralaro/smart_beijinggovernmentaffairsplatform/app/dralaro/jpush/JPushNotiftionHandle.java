/*
 * Routes a push notification to the screen it refers to. Each entry method reloads the saved
 * session from the config preferences and the user cache into fields, reads the message type, and
 * sends the user to SplashActivity if any session value is missing or the token has expired.
 * Otherwise it publishes the session to CacheUserInfo and dispatches on the type. A helper first
 * stores an id in meetingId or noticeId, or builds a schedule bean or conversation, and then a
 * show method puts that state into an Intent for MainActivity. The tray payload nests its fields
 * under n_extras, while the online payload carries most of them at the top level.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushNotiftionHandle {

    /**
     * Created lazily by getInstance. Because it is an instance field, the handler that getInstance
     * returns is a separate object from the one it is called on.
     */
    private JPushNotiftionHandle notiftionHandle;
    /**
     * Set at the start of each entry method. startActivity and every show method read it, so they
     * only work after that assignment.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Set by getMsgType or getMsgTypeOnLine and read by the dispatch that follows. It stays 0 in a
     * fresh handler until then.
     */
    private int messageType;
    /**
     * Passes the meeting id from the dispatch to showmeetingRoom.
     */
    private String meetingId;
    /**
     * Filled by getNoticeId or getworkid, then copied into the Intent by showNoticeDetails. Both
     * notice kinds, 60001 and 60002, share this field.
     */
    private String noticeId;
    private String id;
    private String token;
    private String access_token;
    private String refresh_token;
    private String token_type;
    /**
     * Treated as an absolute expiry in epoch seconds, since it is compared with the current time
     * divided by 1000. A missing value reads as 0, which counts as expired.
     */
    private Long expires_in;
    private String loginName;
    private Object userObject;
    private Long remainingTime;

    /**
     * Returns the stored handler, creating it on the first call for this object.
     */
    public JPushNotiftionHandle getInstance() {
        if (notiftionHandle != null) {
            return notiftionHandle;
        }
        notiftionHandle = new JPushNotiftionHandle();
        return notiftionHandle;

    }

    /**
     * Handles a notification opened from the tray, where messageType and the other custom fields
     * sit inside the n_extras object of msg. The context is an Activity, so startActivity adds no
     * new-task flag.
     */
    public void HandleNotifyMsg(JSONObject msg, Activity activity) {
        this.context = activity;
        try {
            sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", null);
            token = sharedPreferences.getString("token", null);
            access_token = sharedPreferences.getString("access_token", null);
            refresh_token = sharedPreferences.getString("refresh_token", null);
            token_type = sharedPreferences.getString("token_type", null);
            expires_in = sharedPreferences.getLong("expires_in", 0);
            loginName = sharedPreferences.getString("loginName", null);
            // The cached user must be a RegisterEmployeeInfoBean, because it is cast to one once
            // the session check passes.
            userObject = ACache.get(context.getApplicationContext(), "user").getAsObject("userInfo");
            // This runs before the session check. A payload without n_extras or messageType
            // therefore throws JSONException and lands on SplashActivity, even for a logged-in
            // user.
            getMsgType(msg);
            // Example: expires_in 5000 and a clock of 4,000,000 ms gives 5000 - 4000 = 1000
            // seconds left. Any negative result forces a fresh login.
            remainingTime = expires_in - System.currentTimeMillis() / 1000;
            // Any blank session string, no cached user, or an expired token sends the user to
            // SplashActivity instead of the target screen.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token) || Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token) || Utils.isEmpty(token_type) || Utils.isEmpty(loginName) || userObject == null || remainingTime < 0) {
                Mlog.d("JPushUriActivity===SplashActivity===");
                startActivity(new Intent(context, SplashActivity.class));
                return;
            }
            RegisterEmployeeInfoBean infobean = (RegisterEmployeeInfoBean) userObject;
            // Publishes the restored session so the screens opened below can use it.
            CacheUserInfo.getInstance().setData(access_token, refresh_token, token_type, expires_in, loginName, infobean);
            // The routing below does not depend on anything these callbacks do, so navigation goes
            // ahead without waiting for the token result.
            CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
                @Override
                public void result(String returnString) {
                    String nickname = infobean.getEmployName();
                    String loginname = loginName;
                }


                @Override
                public void error(int i, String returnString) {

                }
            });
            // For meeting notifications the id is the id field of n_extras. optString gives an
            // empty string if that field is missing.
            if (messageType == 10010 || messageType == 10020 ||
                    messageType == 10030 || messageType == 10040 ||
                    messageType == 10060 || messageType == 10070) {
                JSONObject jsmessage = msg.getJSONObject(KEY_EXTRAS);
                meetingId = jsmessage.optString("id");
                showmeetingRoom();
            }
            // messageType holds a single value, so at most one of these independent checks
            // matches.
            if (messageType == 10001) {
                showScheculeDetails(getScheduleBean(msg));
            }
            // 60002 opens a notice and 60001 a work item. Both take the id from n_extras.target
            // and differ only in the showtype extra.
            if (messageType == 60002) {
                Mlog.d("messageType" + messageType);
                getNoticeId(msg);
                Mlog.d("noticeId" + noticeId);
                showNoticeDetails("notices");
            }

            if (messageType == 60001) {
                Mlog.d("messageType" + messageType);
                getNoticeId(msg);
                Mlog.d("noticeId" + noticeId);
                showNoticeDetails("works");
            }

            // For chat messages the conversation is rebuilt from n_extras. If that fails, nothing
            // is opened.
            if (messageType == 100 ||
                    messageType == 101 ||
                    messageType == 103) {
                Mlog.d("JPushUriActivity===显示园区通消息===");
                Conversation conversation = getConversationBean(msg);
                if (conversation != null)
                    showConversation(conversation);
            }
        } catch (JSONException e) {
            // A malformed payload or a cancelled schedule PendingIntent falls back to
            // SplashActivity.
            e.printStackTrace();
            startActivity(new Intent(context, SplashActivity.class));
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            startActivity(new Intent(context, SplashActivity.class));
        }
    }

    /**
     * Runs the same session check and routing for a message delivered while the app is running.
     * Here messageType, the schedule fields and the 60001 target sit at the top level of msg,
     * while meeting, 60002 and chat messages are still read from n_extras. The context may not be
     * an Activity, in which case startActivity adds FLAG_ACTIVITY_NEW_TASK.
     */
    public void HandleNotifyMsgONline(JSONObject msg, Context activity) {
        this.context = activity;
        try {
            sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", null);
            token = sharedPreferences.getString("token", null);
            access_token = sharedPreferences.getString("access_token", null);
            refresh_token = sharedPreferences.getString("refresh_token", null);
            token_type = sharedPreferences.getString("token_type", null);
            expires_in = sharedPreferences.getLong("expires_in", 0);
            loginName = sharedPreferences.getString("loginName", null);
            userObject = ACache.get(context.getApplicationContext(), "user").getAsObject("userInfo");
            // A null msg leaves messageType at its previous value instead of throwing.
            getMsgTypeOnLine(msg);
            remainingTime = expires_in - System.currentTimeMillis() / 1000;
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token) || Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token) || Utils.isEmpty(token_type) || Utils.isEmpty(loginName) || userObject == null || remainingTime < 0) {
                Mlog.d("JPushUriActivity===SplashActivity===");
                startActivity(new Intent(context, SplashActivity.class));
                return;
            }
            RegisterEmployeeInfoBean infobean = (RegisterEmployeeInfoBean) userObject;
            CacheUserInfo.getInstance().setData(access_token, refresh_token, token_type, expires_in, loginName, infobean);
            CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
                @Override
                public void result(String returnString) {

                }


                @Override
                public void error(int i, String returnString) {

                }
            });
            if (messageType == 10010 || messageType == 10020 ||
                    messageType == 10030 || messageType == 10040 ||
                    messageType == 10060 || messageType == 10070) {
                JSONObject jsmessage = msg.getJSONObject(KEY_EXTRAS);
                meetingId = jsmessage.optString("id");
                showmeetingRoom();
            }
            if (messageType == 10001) {
                showScheculeDetails(getScheduleBeanOnLine(msg));
            }
            // Unlike the tray path, the work item id is read from the top-level target field.
            if (messageType == 60001) {
                Mlog.d("messageType" + messageType);
                Mlog.d("===jsbody===========" + msg.toString());
                getworkid(msg);
                Mlog.d("noticeId" + noticeId);
                showNoticeDetails("works");
            }

            if (messageType == 60002) {
                Mlog.d("messageType" + messageType);
                getNoticeId(msg);
                Mlog.d("noticeId" + noticeId);
                showNoticeDetails("notices");
            }
            if (messageType == 100 ||
                    messageType == 101 ||
                    messageType == 103) {
                Mlog.d("JPushUriActivity===显示园区通消息===");
                Conversation conversation = getConversationBean(msg);
                if (conversation != null)
                    showConversation(conversation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity(new Intent(context, SplashActivity.class));
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            startActivity(new Intent(context, SplashActivity.class));
        }

    }

    /**
     * Key of the nested object that holds the custom fields. Both paths read it for meetings,
     * 60002 notices and chats.
     */
    private static final String KEY_EXTRAS = "n_extras";

    // 推送接收器的 context 不是 Activity, 从它打开页面要新任务
    private void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * getInt throws JSONException when messageType is absent or cannot be converted to an int. The
     * caller turns that into a SplashActivity redirect.
     */
    public void getMsgType(JSONObject message) throws JSONException {
        JSONObject jsonObject = message.getJSONObject(KEY_EXTRAS);
        if (jsonObject != null) {
            messageType = jsonObject.getInt("messageType");
            Mlog.d("JPushUriActivity===getMsgType===" + messageType);
        }
    }

    /**
     * Returns the type and also stores it in messageType for the dispatch.
     */
    public int getMsgTypeOnLine(JSONObject message) throws JSONException {
        if (message != null) {
            messageType = message.getInt("messageType");
            Mlog.d("JPushUriActivity===getMsgType===" + messageType);
        }
        return messageType;
    }

    /**
     * Returns null instead of throwing when n_extras cannot be read or parsed, so the caller just
     * skips opening a chat.
     */
    private Conversation getConversationBean(JSONObject message) {
        AndroidPushMessage pushMessage = null;
        try {
            pushMessage = AndroidPushMessage.messageFromJson(message.getString(KEY_EXTRAS));
        } catch (JSONException e) {
            e.printStackTrace();
            Mlog.d("JPushUriActivity===pushMessage===异常");
        }
        if (pushMessage == null) {
            return null;
        }
        Mlog.d("JPushUriActivity===pushMessage===" + pushMessage.toString());
        // For single chats the sender identifies the conversation. For any other type the target
        // does.
        if (pushMessage.convType == Conversation.ConversationType.Single.getValue()) {
            return new Conversation(Conversation.ConversationType.type(pushMessage.convType), pushMessage.sender, pushMessage.line);
        } else {
            return new Conversation(Conversation.ConversationType.type(pushMessage.convType), pushMessage.target, pushMessage.line);
        }
    }

    /**
     * Copies nine fields from n_extras into a schedule bean. optString turns each missing key into
     * an empty string, so only a missing n_extras throws.
     */
    private MyScheduleBean.DataBean.ListBean getScheduleBean(JSONObject message) throws JSONException {
        JSONObject jsScheduleBean = message.getJSONObject(KEY_EXTRAS);
        String title = jsScheduleBean.optString("title");
        String content = jsScheduleBean.optString("content");
        String type = jsScheduleBean.optString("type");
        String beginTime = jsScheduleBean.optString("beginTime");
        String endTime = jsScheduleBean.optString("endTime");
        String address = jsScheduleBean.optString("address");
        String partner = jsScheduleBean.optString("partner");
        String notifyType = jsScheduleBean.optString("notifyType");
        String businessId = jsScheduleBean.optString("businessId");

        MyScheduleBean.DataBean.ListBean scheduleBean = new MyScheduleBean.DataBean.ListBean();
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

    /**
     * Same as getScheduleBean, but reads the fields from the top level of message. None of its
     * reads throw, since each one uses optString.
     */
    private MyScheduleBean.DataBean.ListBean getScheduleBeanOnLine(JSONObject message) throws JSONException {

        String title = message.optString("title");
        String content = message.optString("content");
        String type = message.optString("type");
        String beginTime = message.optString("beginTime");
        String endTime = message.optString("endTime");
        String address = message.optString("address");
        String partner = message.optString("partner");
        String notifyType = message.optString("notifyType");
        String businessId = message.optString("businessId");

        MyScheduleBean.DataBean.ListBean scheduleBean = new MyScheduleBean.DataBean.ListBean();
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

    /**
     * Stores n_extras.target in noticeId for showNoticeDetails. A missing target becomes an empty
     * string.
     */
    private String getNoticeId(JSONObject message) throws JSONException {
        JSONObject jsNoticeid = message.getJSONObject(KEY_EXTRAS);
        noticeId = jsNoticeid.optString("target");
        return noticeId;
    }

    /**
     * Online counterpart of getNoticeId that reads target from the top level. It writes the same
     * noticeId field.
     */
    private String getworkid(JSONObject message) throws JSONException {
        noticeId = message.optString("target");
        return noticeId;
    }

    /**
     * Opens MainActivity with showtype meetingType and the meetingId that the dispatch set just
     * before.
     */
    private void showmeetingRoom() {
        Intent intent = new Intent();
        intent.putExtra("showtype", "meetingType");
        intent.putExtra("meetingId", meetingId);
        intent.setClass(context, MainActivity.class);
        Mlog.d("MipushTestActivity==", "mainIntent");
        startActivity(intent);
    }

    /**
     * showtype tells MainActivity which detail screen to show; the calls here pass notices or
     * works.
     */
    private void showNoticeDetails(String showtype) {
        Intent intent = new Intent();
        intent.putExtra("showtype", showtype);
        intent.putExtra("noticeId", noticeId);
        intent.setClass(context, MainActivity.class);
        startActivity(intent);
    }

    private void showConversation(Conversation conversation) {
        Intent intent = new Intent();
        // putExtra requires Conversation to be Parcelable or Serializable for this to compile.
        intent.putExtra("conversation", conversation);
        intent.putExtra("jumpType", "1");
        intent.putExtra("outline", "1");
        intent.setClass(context, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Launches MainActivity with AddScheduleActivity on top, so backing out of the schedule
     * returns to the main screen.
     */
    private void showScheculeDetails(MyScheduleBean.DataBean.ListBean ListBean) throws PendingIntent.CanceledException {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        Intent intent2 = new Intent(context, AddScheduleActivity.class);
        intent2.putExtra("data", ListBean);
        intent2.putExtra("checkflag", "checkflag");
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent[] intents = new Intent[]{intent, intent2};
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replace its extras with the newest schedule.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Throws CanceledException if the PendingIntent was cancelled. The callers redirect to
        // SplashActivity in that case.
        pendingIntent.send();
    }
}
