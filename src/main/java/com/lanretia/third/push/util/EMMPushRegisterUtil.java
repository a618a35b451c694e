/*
 * Uploads the current login name, session token, device ID and third-party push ID to the message
 * server through EMMRequest.registerMessageServer. The outcome is only logged; nothing reports
 * success or failure back to the caller.
 */
package com.lanretia.third.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.entity.EMMEntity;
import com.lanretia.config.constant.Constants;
import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.callback.EMMCallback;

import java.util.HashMap;
import java.util.Map;

public class EMMPushRegisterUtil {

    public static final String TAG = "EMMPushRegisterUtil";

    /**
     * 上传第三方信息
     *
     * @param ctx
     * @param pushId
     */
    public static void onRegisterPush(final Context ctx, String pushId) {
        // All three values are read from EMMInternalUtil at call time, so the request carries
        // whatever that state holds at the moment of the call.
        final String loginName = EMMInternalUtil.getUsername(ctx);
        String token = EMMInternalUtil.getToken(ctx);
        final String deviceId = EMMInternalUtil.getDeviceID(ctx);
        Map<String, String> param = new HashMap<String, String>();
        param.put("tokenid", token);
        param.put("loginname", loginName);
        param.put("uidmobiledevid", deviceId);
        param.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        // devicetoken carries the device ID, the same value as uidmobiledevid, not the push ID.
        param.put("devicetoken", deviceId);
        // A null or empty pushId leaves strthirdpartypushid out of the request instead of sending
        // an empty value.
        if (!TextUtils.isEmpty(pushId)) {
            param.put("strthirdpartypushid", pushId);
        }
        param.put("strpackagename", ctx.getPackageName());
        EMMRequest.registerMessageServer(ctx, param, new EMMCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(EMMEntity data) {
                DebugLogger.log(Log.DEBUG, "EMMPushRegisterUtil registerMessageServer", "注册消息成功");
            }

            @Override
            public void onError(final String msg) {
                DebugLogger.log(Log.DEBUG, "EMMPushRegisterUtil registerMessageServer", "注册消息失败");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                DebugLogger.log(Log.DEBUG, "EMMPushRegisterUtil registerMessageServer", "注册消息失败");
            }
        });
    }
}
