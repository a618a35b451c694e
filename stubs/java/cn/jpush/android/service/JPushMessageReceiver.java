// Stand-in for JPush's JPushMessageReceiver (cn.jiguang.sdk:jpush is not served by any registry).
// A plain stand-in: no push service runs, so a push arrives only when a test delivers one, as a
// broadcast (or a direct onReceive call) with ACTION, EXTRA_KIND (KIND_*) and EXTRA_EXTRA (the
// push's extras as JSON text); "action" hands the intent itself to onMultiActionClicked.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_DISMISSED = "dismissed";
    public static final String KIND_ACTION = "action";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        String extra = intent.getStringExtra(EXTRA_EXTRA);
        if (KIND_MESSAGE.equals(kind)) {
            onMessage(context, new CustomMessage(extra));
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, new NotificationMessage(extra));
        } else if (KIND_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, new NotificationMessage(extra));
        } else if (KIND_DISMISSED.equals(kind)) {
            onNotifyMessageDismiss(context, new NotificationMessage(extra));
        } else if (KIND_ACTION.equals(kind)) {
            onMultiActionClicked(context, intent);
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    /**
     * No kind handled in onReceive reaches this method or the callbacks below it, so in this stub
     * they run only when a test calls them directly. In JPush, by contrast, the SDK invokes
     * onRegister once the device has registered.
     */
    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
