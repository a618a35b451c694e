/*
 * Listens for Huawei push callbacks and relays them to the rest of the push layer. A new token is
 * kept in a static field, saved to the IM cache and then either passed to a registered push
 * observer or uploaded directly. Notification clicks dismiss their own notification, and
 * connection-state changes become push status events for observers.
 */
package com.velnevik.icolleague2.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.push.PushReceiver;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.http.JQPushHttpsUtil;
import com.velnevik.icolleague2.push.util.JQPushCacheUtil;
import com.velnevik.icolleague2.push.util.JQPushObserverManager;

public class HuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "HuaweiPushReceiver";

    /**
     * Holds the most recent token from onToken. It stays null until the first token arrives, and
     * each new token replaces the old one.
     */
    public static String token;

    /**
     * Enables notification messages before handing the token on. When no push observer is
     * registered, the receiver reports the token to the server itself through updateDevice.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        HuaweiPushReceiver.token = token;
        HMSAgent.Push.enableReceiveNotifyMsg(true,null);
        JQIMCacheUtil.getInstance().saveDevicePushToken(token);
        if(JQPushCacheUtil.getInstance().getmJQPushObserver() != null){
            JQPushCacheUtil.getInstance().getmJQPushObserver().onPushToken(token);
        }else{
            JQPushHttpsUtil.updateDevice(context,token);
        }
    }

    // Cancels the notification once it or one of its buttons has been clicked
    @Override
    public void onEvent( Context context,  PushReceiver.Event event,  Bundle extras) {
        extras.getString("pushMsg");
        if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing "pushNotifyId" yields the default 0, which the check below treats as "no
            // notification to cancel".
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
            // Runs for every event type, after any cancel, so the base receiver still sees opened
            // and button-click events.
            super.onEvent(context, event, extras);
    }

    /**
     * Each state maps to exactly one status event: true sends PUSH_CONNECT_SUCCESS with "success",
     * and false sends PUSH_CONNECT_FAIL with "fail".
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        JQIMLogUtil.getInstance().debugLog("JQPUSH", "Push连接状态为:"+pushState);
        if(pushState){
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_CONNECT_SUCCESS,"success");
        }else{
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_CONNECT_FAIL,"fail");
        }
    }

    /**
     * The payload is not processed here, and returning true reports the message as handled.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return true;
    }

}
