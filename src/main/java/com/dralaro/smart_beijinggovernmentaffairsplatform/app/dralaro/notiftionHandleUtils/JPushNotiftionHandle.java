/*
 * Turns the JSON payload of a clicked push notification into navigation. It loads the cached login
 * from the "config" preferences, reads an integer messageType, and opens SplashActivity when any
 * credential is empty or the token has expired. Otherwise it chooses a target by messageType and
 * starts MainActivity with the credentials and a screen selector; for schedule messages it
 * launches MainActivity with AddScheduleActivity on top through a PendingIntent. HandleNotifyMsg
 * expects the details inside an "n_extras" object, while HandleNotifyMsgONline reads messageType,
 * the schedule fields and the work target from the top level. Both entry points store the context,
 * credentials and ids in fields that the show methods read afterwards, so a show method only has
 * data after an entry point has filled them.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.notiftionHandleUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush.AndroidPushMessage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushNotiftionHandle {

    /**
     * Set by each entry point, and every show method starts activities through it. On the online
     * path it may be a wrapper that adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    private String id;

    private String token;

    private String access_token;

    private String refresh_token;

    private String token_type;

    /**
     * Expiry in seconds since the epoch, compared with the current milliseconds divided by 1000.
     * It defaults to 0 when not cached, which always counts as expired.
     */
    private Long expires_in;

    private String loginName;

    /**
     * Kept between calls. Each entry point overwrites it before dispatching, and only the branch
     * whose codes include it runs.
     */
    private int messageType;
    /**
     * Shared by notice and work messages: it holds the "target" value, which is forwarded as the
     * "noticeId" extra.
     */
    private String noticeId;
    private String meetingId;

    /**
     * Negative once the stored expiry has passed, which sends the user to SplashActivity.
     */
    private Long remainingSeconds;

    private SharedPreferences sharedPreferences;


    /**
     * Held in an instance field and filled lazily by getInstance.
     */
    private JPushNotiftionHandle notiftionHandle;

    /**
     * Creates the companion handler on the first call made on this object and returns that same
     * one afterwards.
     */
    public JPushNotiftionHandle getInstance() {
        if (notiftionHandle != null) {
            return notiftionHandle;
        } else {
            notiftionHandle = new JPushNotiftionHandle();
        }
        return notiftionHandle;
    }

    /**
     * 用户推送消息点击时会执行，从此方法中获取已登陆用户信息，跳转至对应Activity
     * 预先缓存用户登陆信息，
     *
     * @param jsbody 推送内容
     */
    public void HandleNotifyMsg(JSONObject jsbody, Activity context) {
        // The show methods start activities through this field, so it must be set before any
        // dispatch.
        this.context = context;
        try {
            // Credentials are re-read on every click, so a login or logout since the last
            // notification is taken into account. Missing string keys come back null and count as
            // empty.
            sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", null);
            token = sharedPreferences.getString("token", null);
            access_token = sharedPreferences.getString("access_token", null);
            refresh_token = sharedPreferences.getString("refresh_token", null);
            token_type = sharedPreferences.getString("token_type", null);
            expires_in = sharedPreferences.getLong("expires_in", 0);
            loginName = sharedPreferences.getString("loginName", null);
            Mlog.d("JPushUriActivity===getMsgType===");
            Mlog.d("JPushUriActivity===jsbody===" + jsbody);
            //从推送内容中读取messageType
            getMsgType(jsbody);
            //获取accessToken的过期时间
            remainingSeconds = expires_in - System.currentTimeMillis() / 1000;
            //如果用户登陆信息过期或缓存为空，跳转至登录界面。
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token) || Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token) || Utils.isEmpty(token_type) || Utils.isEmpty(loginName) || remainingSeconds < 0) {
                // Example: expires_in 5000 and a clock of 5,100,000 ms give 5000 - 5100 = -100, so
                // only SplashActivity is opened and the return skips all routing.
                Mlog.d("JPushUriActivity===SplashActivity===");
                context.startActivity(new Intent(context, SplashActivity.class));
                return;
            } else {
                //当用户为会议提醒运行此方法
                if (messageType == 10010 || messageType == 10020 || messageType == 10030 || messageType == 10040 || messageType == 10060 || messageType == 10070) {
                    // The meeting id comes from n_extras under "id". optString yields "" when it
                    // is absent, and that empty value is still forwarded.
                    JSONObject n_extras = jsbody.getJSONObject("n_extras");
                    meetingId = n_extras.optString("id");
                    showmeetingRoom();
                }
                //当用户通知为日程提醒运行此段代码
                if (messageType == 10001) {
                    // The bean is built only from n_extras fields. showScheculeDetails can throw
                    // CanceledException, which is handled below.
                    MyScheduleBean.DataBean.ListBean listbean = getScheduleBean(jsbody);
                    showScheculeDetails(listbean);
                }
                //当用户为通知公告提醒运行此段代码
                if (messageType == 60002) {
                    Mlog.d("messageType" + messageType);
                    // For notices the id is the "target" field of n_extras, and "notices" is
                    // passed as the showtype extra.
                    noticeId = getNoticeId(jsbody);
                    Mlog.d("noticeId" + noticeId);
                    showNoticeDetails("notices");
                }
                //当用户为工作提醒运行此段代码
                if (messageType == 60001) {
                    Mlog.d("messageType" + messageType);
                    // Work reminders reuse the notice lookup and field and differ only in the
                    // "works" showtype.
                    noticeId = getNoticeId(jsbody);
                    Mlog.d("noticeId" + noticeId);
                    showNoticeDetails("works");
                }
                //当用户为聊天消息提醒时运行此段代码
                if (messageType == 100 || messageType == 101 || messageType == 103) {
                    Mlog.d("JPushUriActivity===显示园区通消息===");
                    // Null when n_extras cannot be read or parsed; in that case the click opens
                    // nothing.
                    Conversation conversation = getConversationBean(jsbody);
                    if (conversation != null) {
                        showConversation(conversation);
                    }
                }
            }
        } catch (JSONException e) {
            // A missing n_extras, messageType or meeting or notice object ends here, and the user
            // is sent to SplashActivity instead.
            e.printStackTrace();
            context.startActivity(new Intent(context, SplashActivity.class));
        } catch (PendingIntent.CanceledException e) {
            // Raised only by showScheculeDetails when its PendingIntent can no longer be sent.
            e.printStackTrace();
            context.startActivity(new Intent(context, SplashActivity.class));
        }


    }

    /**
     * 用户推送消息点击时会执行，从此方法中获取已登陆用户信息，跳转至对应Activity
     * 预先缓存用户登陆信息，
     *
     * @param jsbody 推送内容
     */
    public void HandleNotifyMsgONline(JSONObject jsbody, Context context) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // anonymous wrapper adds that flag to every startActivity routed through it, including
        // calls from the show methods through the field.
        if (!(context instanceof Activity)) {
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
        }
        this.context = context;
        try {
            sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", null);
            token = sharedPreferences.getString("token", null);
            access_token = sharedPreferences.getString("access_token", null);
            refresh_token = sharedPreferences.getString("refresh_token", null);
            token_type = sharedPreferences.getString("token_type", null);
            expires_in = sharedPreferences.getLong("expires_in", 0);
            loginName = sharedPreferences.getString("loginName", null);
            Mlog.d("JPushUriActivity===getMsgType===");
            // Unlike the path that reads n_extras, messageType sits at the top level of jsbody
            // here.
            getMsgTypeOnLine(jsbody);
            remainingSeconds = expires_in - System.currentTimeMillis() / 1000;
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token) || Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token) || Utils.isEmpty(token_type) || Utils.isEmpty(loginName) || remainingSeconds < 0) {
                Mlog.d("JPushUriActivity===SplashActivity===");
                // There is no return here; the else block alone keeps the routing from running.
                context.startActivity(new Intent(context, SplashActivity.class));
            } else {
                if (messageType == 10010 || messageType == 10020 || messageType == 10030 || messageType == 10040 || messageType == 10060 || messageType == 10070) {
                    // Meeting messages still read n_extras on this path, so a payload without it
                    // throws and ends at SplashActivity.
                    JSONObject n_extras = jsbody.getJSONObject("n_extras");
                    meetingId = n_extras.optString("id");
                    showmeetingRoom();
                }
                if (messageType == 10001) {
                    // Schedule fields are taken from the top level of jsbody.
                    MyScheduleBean.DataBean.ListBean listbean = getScheduleBeanOnLine(jsbody);
                    showScheculeDetails(listbean);
                }
                if (messageType == 60001) {
                    Mlog.d("messageType" + messageType);
                    Mlog.d("===jsbody===========" + jsbody.toString());
                    // Work messages take "target" from the top level, while 60002 notices below
                    // still take it from n_extras.
                    noticeId = getworkid(jsbody);
                    Mlog.d("noticeId" + noticeId);
                    showNoticeDetails("works");
                }
                if (messageType == 60002) {
                    Mlog.d("messageType" + messageType);
                    noticeId = getNoticeId(jsbody);
                    Mlog.d("noticeId" + noticeId);
                    showNoticeDetails("notices");
                }
                if (messageType == 100 || messageType == 101 || messageType == 103) {
                    Mlog.d("JPushUriActivity===显示园区通消息===");
                    // getConversationBean still reads n_extras; without it null comes back and
                    // nothing opens.
                    Conversation conversation = getConversationBean(jsbody);
                    if (conversation != null) {
                        showConversation(conversation);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            context.startActivity(new Intent(context, SplashActivity.class));
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            context.startActivity(new Intent(context, SplashActivity.class));
        }

    }

    /**
     * 获取推送通知中的messageType
     *
     * @param jsbody 推送内容
     * @throws JSONException
     */
    public void getMsgType(JSONObject jsbody) throws JSONException {
        // getJSONObject throws JSONException when "n_extras" is missing or is not an object.
        // getInt throws when messageType is absent or cannot be read as an int, so the caller's
        // catch handles both cases.
        JSONObject object = jsbody.getJSONObject("n_extras");
        if (object != null) {
            messageType = object.getInt("messageType");
            Mlog.d("JPushUriActivity===getMsgType===" + messageType);
        }
    }

    /**
     * 获取推送通知中的messageType
     *
     * @param jsbody 推送内容
     * @throws JSONException
     */

    public int getMsgTypeOnLine(JSONObject jsbody) throws JSONException {
        // With a null body the field keeps its previous value, and that value is returned.
        if (jsbody != null) {
            messageType = jsbody.getInt("messageType");
            Mlog.d("JPushUriActivity===getMsgType===" + messageType);
        }
        return messageType;
    }


    /**
     * 获取推送通知中的聊天内容信息
     *
     * @param jsbody 推送内容
     * @return 会话，推送内容无法解析时为null
     */
    private Conversation getConversationBean(JSONObject jsbody) {
        Conversation conversation;
        String pushContent = null;
        AndroidPushMessage pushMessage = null;
        try {
            // n_extras is passed on as text so AndroidPushMessage can parse it. If that fails,
            // pushMessage stays null and the method returns null.
            pushContent = jsbody.getString("n_extras");

            pushMessage = AndroidPushMessage.messageFromJson(pushContent);
        } catch (JSONException e) {
            e.printStackTrace();
            Mlog.d("JPushUriActivity===pushMessage===" + "异常");
        }
        if (pushMessage == null) {
            return null;
        }
        Mlog.d("JPushUriActivity===pushMessage===" + pushMessage.toString());
        // For single chats the conversation is keyed by the sender; every other type is keyed by
        // target, and line is kept in both cases.
        if (pushMessage.convType == Conversation.ConversationType.Single.getValue()) {
            conversation = new Conversation(Conversation.ConversationType.type(pushMessage.convType), pushMessage.sender, pushMessage.line);
        } else {
            conversation = new Conversation(Conversation.ConversationType.type(pushMessage.convType), pushMessage.target, pushMessage.line);
        }
        return conversation;
    }


    /**
     * 获取推送通知中的日程消息
     *
     * @param jsbody 推送内容
     * @return 日程
     * @throws JSONException
     */
    private MyScheduleBean.DataBean.ListBean getScheduleBean(JSONObject jsbody) throws JSONException {
        // optString gives "" for absent keys, so a sparse payload still yields a bean with empty
        // fields; only a missing n_extras throws.
        JSONObject object = jsbody.getJSONObject("n_extras");
        String title = object.optString("title");
        String content = object.optString("content");
        String type = object.optString("type");
        String begin = object.optString("beginTime");
        String end = object.optString("endTime");
        String address = object.optString("address");
        String partner = object.optString("partner");
        String notifyType = object.optString("notifyType");
        String businessId = object.optString("businessId");
        MyScheduleBean.DataBean.ListBean listBean = new MyScheduleBean.DataBean.ListBean();
        listBean.setTitle(title);
        listBean.setBeginTime(begin);
        listBean.setEndTime(end);
        listBean.setAddress(address);
        listBean.setContent(content);
        listBean.setType(type);
        listBean.setNotifyType(notifyType);
        listBean.setBusinessId(businessId);
        listBean.setPartner(partner);
        return listBean;
    }

    private MyScheduleBean.DataBean.ListBean getScheduleBeanOnLine(JSONObject jsbody) throws JSONException {

        // Same mapping as getScheduleBean, but every key is read from the top level of jsbody.
        String title = jsbody.optString("title");
        String content = jsbody.optString("content");
        String type = jsbody.optString("type");
        String begin = jsbody.optString("beginTime");
        String end = jsbody.optString("endTime");
        String address = jsbody.optString("address");
        String partner = jsbody.optString("partner");
        String notifyType = jsbody.optString("notifyType");
        String businessId = jsbody.optString("businessId");
        MyScheduleBean.DataBean.ListBean listBean = new MyScheduleBean.DataBean.ListBean();
        listBean.setTitle(title);
        listBean.setBeginTime(begin);
        listBean.setEndTime(end);
        listBean.setAddress(address);
        listBean.setContent(content);
        listBean.setType(type);
        listBean.setNotifyType(notifyType);
        listBean.setBusinessId(businessId);
        listBean.setPartner(partner);
        return listBean;
    }


    /**
     * 获取推送消息中的通知ID
     *
     * @param jsbody 推送内容
     * @return 通知ID
     */
    private String getNoticeId(JSONObject jsbody) throws JSONException {
        JSONObject n_extras = jsbody.getJSONObject("n_extras");
        // Also writes the noticeId field as a side effect; callers then assign the result to the
        // same field.
        noticeId = n_extras.optString("target");

        return noticeId;
    }

    private String getworkid(JSONObject jsbody) throws JSONException {
        // Reads the top-level "target" and yields "" when it is absent.
        noticeId = jsbody.optString("target");
        return noticeId;
    }

    /**
     * 展示决策会议室
     */
    private void showmeetingRoom() {
        Intent mainIntent = new Intent();

        // Each show method forwards the same five credential extras, so MainActivity receives the
        // session together with the target.
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);
        // The "meetingType" selector is paired with the id read from n_extras.
        mainIntent.putExtra("showtype", "meetingType");
        mainIntent.putExtra("meetingId", meetingId);

        mainIntent.setClass(context, MainActivity.class);
        Mlog.d("MipushTestActivity==", "mainIntent");
        context.startActivity(mainIntent);
    }

    /**
     * 展示通知公告详情
     *
     * @param whichtype 展示类型
     */
    private void showNoticeDetails(String whichtype) {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);
        // The callers pass either "notices" or "works".
        mainIntent.putExtra("showtype", whichtype);
        mainIntent.putExtra("noticeId", noticeId);

        mainIntent.setClass(context, MainActivity.class);
        Mlog.d("MipushTestActivity----mainIntent");
        context.startActivity(mainIntent);
    }

    /**
     * 展示聊天消息详情
     *
     * @param conversation 会话
     */
    private void showConversation(Conversation conversation) {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);
        mainIntent.putExtra("conversation", conversation);
        // jumpType and outline are both "1" and accompany the conversation extra.
        mainIntent.putExtra("jumpType", "1");
        mainIntent.putExtra("outline", "1");
        mainIntent.setClass(context, MainActivity.class);
        context.startActivity(mainIntent);
    }

    /**
     * 展示日常日程详情
     *
     * @param listBean 日程
     */
    private void showScheculeDetails(MyScheduleBean.DataBean.ListBean listBean) throws PendingIntent.CanceledException {
        Intent mainIntent = new Intent();
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName", loginName);
        mainIntent.setClass(context, MainActivity.class);
        // AddScheduleActivity receives the bean under "data" along with the "checkflag" marker.
        Intent intent1 = new Intent(context, AddScheduleActivity.class);
        intent1.putExtra("data", listBean);
        intent1.putExtra("checkflag", "checkflag");
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getActivities starts these intents as one stack, MainActivity underneath and
        // AddScheduleActivity on top, so leaving the schedule screen returns to MainActivity.
        Intent[] intents = {mainIntent, intent1};
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later schedule click refresh the extras
        // of the same PendingIntent instead of creating another. FLAG_IMMUTABLE prevents anyone
        // who sends it from altering the intents.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // send() throws CanceledException if the PendingIntent was cancelled; the entry points
        // catch it and open SplashActivity.
        pendingIntent.send();
    }
}
