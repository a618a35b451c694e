package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyCount;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送  接收推送消息的接口
 */
public class JPushMsgReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    public Context context;

    /**
     * Static, so every receiver instance in the process shares these counters. mineAllCount is
     * raised together with each task, appeal or schedule count.
     */
    public static int mineAllCount = 0;

    public static int mineTaskCount = 0;
    public static int mineAppealCount = 0;
    public static int mineScheduleCount = 0;

    public static int NewsCount = 0;
    public static int WorksCount = 0;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        Mlog.d("-------onMessage--------customMessage----------" + customMessage);
        processCustomMessage(context, customMessage);
        String extra = customMessage.extra;
        try {
            JSONObject j = new JSONObject(extra);

            // A missing messageType key throws here, before any counter changes, so the catch
            // below leaves all counters and MyApp untouched.
            String messageType = j.getString("messageType");
            if("2".equals(messageType)){
                mineTaskCount++;
                mineAllCount++;
            }
            if("3".equals(messageType)){
                mineAppealCount++;
                mineAllCount++;
            }
            // Custom messages count schedules under type 10020. Arrived notifications count them
            // under 10001 in the handler.
            if("10020".equals(messageType)){
                mineScheduleCount++;
                mineAllCount++;
            }

            // Increments this class's own NewsCount, not MyApp.NewsCount, which the
            // arrived-notification path increments instead.
            if("60002".equals(messageType)){
                NewsCount += 1;
                MyCount myCount  = new MyCount();
                myCount.setType(60002);
                myCount.setCount(NewsCount);
                EventBus.getDefault().post(myCount);
            }

            if("60001".equals(messageType)){
                WorksCount += 1;
                MyCount myCount  = new MyCount();
                myCount.setType(60001);
                myCount.setCount(WorksCount);
                EventBus.getDefault().post(myCount);
            }

            // This runs for every parsed message, including ones of other types. Those just
            // rewrite the totals with unchanged values.
            NotificationBean.UMCount = mineAllCount;


            MyApp.mineAllCount = mineAllCount;
            MyApp.mineAppealCount = mineAppealCount;
            MyApp.mineScheduleCount = mineScheduleCount;
            MyApp.mineTaskCount = mineTaskCount;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);

        Mlog.d("----[onNotifyMessageOpened]-----" + message);

        // The handler reads this field when it processes the message, so it must be set before
        // sendMessage.
        this.context = context;
        String notificationExtras = message.notificationExtras;
        // what 1 marks an opened notification and what 2 an arrived one. handleMessage branches
        // only on these two values.
        Message msg = new Message();
        msg.obj = notificationExtras;
        msg.what = 1;
        handler.sendMessage(msg);
    }



    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Mlog.d("----[onMultiActionClicked]---用户点击了通知栏按钮---");
        Bundle bundle = intent.getExtras();
        // Null when the clicked notification carried no action extra, which is handled by the
        // early return below.
        String action = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (action == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (action.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (action.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (action.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);

        Mlog.d("----[onNotifyMessageArrived]------" + message);

        this.context = context;
        String notificationExtras = message.notificationExtras;

        Message msg = new Message();
        msg.obj = notificationExtras;
        msg.what = 2;
        handler.sendMessage(msg);

    }
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        Mlog.d("-------onRegister--------registrationId----------" + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
        Mlog.d("-------onConnected--------isConnected----------" + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }



    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An opened notification's extras are parsed and passed on with the stored context.
            // Malformed JSON is only logged.
            if (msg.what == 1) {
                String extras = msg.obj.toString();

                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    new JPushNotiftionHandle().getInstance().HandleNotifyMsgONline(jsonObject, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (msg.what == 2) {
                String extras = msg.obj.toString();

                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    // The message type is read from the extras and decides which counter, if any,
                    // increases. For example, 10001 raises both schedule and total by one.
                    int msgType = new JPushNotiftionHandle().getInstance().getMsgTypeOnLine(jsonObject);

                    if(msgType == 10001){
                        mineScheduleCount++;
                        mineAllCount++;

                        MyApp.mineAllCount = mineAllCount;
                        MyApp.mineScheduleCount = mineScheduleCount;

                    }
                    // Comparing the string form is equivalent to msgType == 60002.
                    if ("60002".equals(msgType+"")) {
                        //资讯消息数量加一
                        MyApp.NewsCount += 1;
                        MyCount myCount  = new MyCount();
                        myCount.setType(60002);
                        myCount.setCount(MyApp.NewsCount);
                        // Subscribers receive the type and the new running count, for example type
                        // 60002 with count 3 after the third news notification.
                        EventBus.getDefault().post(myCount);
                    }

                    if ("60001".equals(msgType+"")) {
                        MyApp.WorksCount += 1;
                        MyCount myCount  = new MyCount();
                        myCount.setType(60001);
                        myCount.setCount(MyApp.WorksCount);
                        EventBus.getDefault().post(myCount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

}
