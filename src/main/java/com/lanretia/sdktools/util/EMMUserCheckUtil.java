/*
 * Checks with the server whether the device's bound user has changed and, if it has, logs the old
 * user out and the new one in, reporting outcomes to one registered UserChangeCallback.
 * checkUserChange queries the server. A reply naming a user and a uidid leads to logout; its
 * success leads to login, and login's success leads to deleteUserChange, which clears the server
 * record. checkUserByWifiMac enters the same login step when nobody is logged in and the server
 * finds a user bound to the device's Wi-Fi MAC. The steps share static fields across their async
 * callbacks, and most ending paths call pinVerifySuccess to release a check started after PIN
 * entry.
 */
package com.lanretia.sdktools.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.entity.EMMEntity;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.util.EMMActionUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.https.callback.EMMResponseCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.pin.service.PatternManager;
import com.lanretia.pin.service.entity.Status;
import com.lanretia.pin.service.task.RequestTaskQueue;
import com.lanretia.pin.service.util.SetDataUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.third.push.util.PushUtil;
import com.lanretia.tools.EMMDeviceManager;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.callback.EMMCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户变更检查类
 */
public class EMMUserCheckUtil {
    private static final String TAG = "EMMUserCheckUtil";
    /**
     * Holds the user to log in. Either check sets it before calling login, which reads it inside
     * its callback; a successful login clears it.
     */
    private static String sUserName;
    /**
     * Holds the uidid of the server's change record. Only checkUserChange sets it, so login uses a
     * non-empty value to decide whether to call deleteUserChange.
     */
    private static String sUidId;
    /**
     * Holds a single listener, and each set replaces the previous one. While it is null, outcomes
     * are only logged.
     */
    private static UserChangeCallback sChangeCallback;
    private static boolean sCheckAfterPin; //true:为pin流程后发起的用户变更检测
    /**
     * Volatile so that writes made inside request callbacks are visible to callers of
     * checkUserChange and isIsRequesting. It becomes true only when the change query reports
     * onStart, and whichever step ends the chain clears it.
     */
    private static volatile boolean isRequesting;

    public static void setCallback(UserChangeCallback callback) {
        sChangeCallback = callback;
    }

    public static boolean isIsRequesting() {
        return isRequesting;
    }

    public static void pinVerifySuccess(Context context) {
        // Acts once per after-PIN check, because the flag is reset at the end; when the flag is
        // false the call does nothing.
        if (sCheckAfterPin) {
            //通知所有监听者pin验证成功
            PatternManager.getInstance().notifyAllListener(Status.VERIFY_SUCCESS);
            if (SetDataUtil.isFirstInEMM(context)) {
                //第一次进入EMM时启动请求任务队列
                RequestTaskQueue.getInstance().start();
            }
            // Clears the first-entry flag after the check, so the request queue starts only on the
            // first pass.
            SetDataUtil.setFirstInEMM(context, false);
            sCheckAfterPin = false;
        }
    }

    /**
     * wifi变更登录检测：
     * 获取绑定用户：绑定用户不为空：执行登录,绑定用户为空...
     *
     * @param context 上下文
     */
    public static void checkUserByWifiMac(final Context context) {
        // A user who is already logged in needs no bound-user login, so it returns without
        // notifying the callback.
        if (EMMLoginDataUtil.getInstance(context).isLogined()) {
            return;
        }
        EMMRequest.checkUserByWifiMac(context, new ResponseCallback() {
            @Override
            public void onSuccess(String userName) {
                // An empty name means no user is bound to this MAC. It is reported through
                // unBindUser, the same as a request error. This path never sets isRequesting or
                // sUidId.
                if (!TextUtils.isEmpty(userName)) {
                    sUserName = userName;
                    DebugLogger.log(Log.DEBUG, TAG, "查询到绑定用户，开始执行登录 用户名：" + userName);
                    login(context);
                } else {
                    if (sChangeCallback != null) {
                        sChangeCallback.unBindUser();
                    }
                }
            }

            @Override
            public void onError(int code) {
                if (sChangeCallback != null) {
                    sChangeCallback.unBindUser();
                }
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * 用户变更检测：
     *
     * @param context  上下文
     * @param isCheck2 true:为pin流程后发起的用户变更检测
     */
    public static void checkUserChange(Context context, boolean isCheck2) {
        // Sets the flag before the busy check, so a call rejected as busy still overwrites the
        // flag of the running check.
        sCheckAfterPin = isCheck2;
        checkUserChange(context);
    }

    /**
     * 用户变更检测
     *
     * @param context 上下文
     */
    public static void checkUserChange(final Context context) {
        // While an earlier chain is running, the call only logs and returns.
        if (isRequesting) {
            DebugLogger.log(Log.DEBUG, TAG, "已在执行用户变更检查...");
            return;
        }
        EMMRequest.checkUserChange(context, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString gives "" for a missing key, so a reply lacking either field
                        // counts as no change. For example, {"uidid":"7","strusername":""} takes
                        // the else branch.
                        String uidId = jsonObject.optString("uidid");
                        String userName = jsonObject.optString("strusername");
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(uidId)) {
                            DebugLogger.log(Log.DEBUG, TAG, "用户发生变更：新用户：" + userName + "，注销旧用户：" + EMMInternalUtil.getUsername(context));
                            sUserName = userName;
                            sUidId = uidId;
                            // Leaves isRequesting true here; logout continues the chain.
                            logout(context);
                        } else {
                            pinVerifySuccess(context);
                            isRequesting = false;
                        }
                    } catch (JSONException e) {
                        // Malformed JSON ends the chain the same way as a reply with no change.
                        DebugLogger.log(Log.DEBUG, TAG, "用户变更数据解析异常：" + e);
                        pinVerifySuccess(context);
                        isRequesting = false;
                    }
                } else {
                    pinVerifySuccess(context);
                    isRequesting = false;
                }
            }

            @Override
            public void onError(int code) {
                isRequesting = false;
                pinVerifySuccess(context);
            }

            @Override
            public void onStart() {
                isRequesting = true;
            }
        });
    }

    /**
     * 注销数据
     */
    public static void logout(final Context context) {
        EMMDeviceManager.requestDeviceLogout(context, EMMInternalUtil.getDeviceID(context), Constants.EMMPhoneType.PHONE_TYPE, new EMMCallback() {
            @Override
            public void onSuccess(EMMEntity emmEntity) {
                DebugLogger.log(Log.DEBUG, TAG, "用户变更，注销成功，执行新用户登陆");
                // Marks the local state logged out, unregisters push if push is enabled, and logs
                // the app out before logging in the sUserName saved by the caller.
                EMMLoginDataUtil.getInstance(context).setLoginState(false);
                //注销成功后，判断Push是否打开，如果关闭，代码上不处理，如果打开，走unregister方法
                if (EMMInitSettingUtil.getInstance().getInitSettings().isPushOpen()) {
                    PushUtil.ungistDevice(context);
                }
                //执行应用注销
                EMMApplicationHelper.getInstance().logout(false);
                login(context);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A logout failure ends the chain. The new user is never logged in and the
                // callback is not told.
                isRequesting = false;
                pinVerifySuccess(context);
            }

            @Override
            public void onError(String message) {
                isRequesting = false;
                pinVerifySuccess(context);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Uses the SDK action's simplified login with sUserName and the device's Wi-Fi MACs. On
     * success it notifies the callback, clears the name and releases any after-PIN check. On the
     * change path, isRequesting stays true until deleteUserChange finishes.
     */
    private static void login(final Context context) {
        if (EMMActionUtil.getInstance().getSdkAction() != null) {
            EMMActionUtil.getInstance().getSdkAction().loginSimplify(context, sUserName, DeviceManager.getWifiMacArr(context), new EMMStateCallback() {
                @Override
                public void onSuccess(String code) {
                    if (sChangeCallback != null) {
                        sChangeCallback.onUserLogin(sUserName);
                    }
                    DebugLogger.log(Log.DEBUG, TAG, "新用户登陆成功 用户名：" + sUserName);
                    // Clears the name only after the callback and the log have used it.
                    sUserName = "";
                    pinVerifySuccess(context);
                    // TextUtils.isEmpty also covers a null sUidId, so the Wi-Fi path, which never
                    // sets it, skips the delete.
                    if (!TextUtils.isEmpty(sUidId)) {
                        DebugLogger.log(Log.DEBUG, TAG, "通知后台删除用户变更记录");
                        deleteUserChange(context);
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    isRequesting = false;
                    pinVerifySuccess(context);
                    DebugLogger.log(Log.DEBUG, TAG, "登录失败，code:" + code + " err:" + message);
                    if (sChangeCallback != null) {
                        sChangeCallback.onLoginFail(sUserName, message);
                    }
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            // With no SDK action registered, it ends the chain and reports a failure with a fixed
            // message.
            isRequesting = false;
            pinVerifySuccess(context);
            if (sChangeCallback != null) {
                sChangeCallback.onLoginFail(sUserName, "sdkAction is null");
            }
        }
    }

    /**
     * 通知后台删除注销记录
     */
    private static void deleteUserChange(Context context) {
        // Sends the saved uidid. Every outcome clears sUidId and isRequesting, which ends the
        // chain. A failure is not reported to the callback.
        EMMRequest.deleteUserChange(context, sUidId, new EMMResponseCallback<EMMBaseResponse>() {
            @Override
            public void onSuccess(EMMBaseResponse baseResponse) {
                isRequesting = false;
                DebugLogger.log(Log.DEBUG, TAG, "通知后台删除变更记录成功");
                sUidId = "";
            }

            @Override
            public void onFailure(int code, String msg) {
                sUidId = "";
                isRequesting = false;
            }

            @Override
            public void onError(int code, String msg) {
                sUidId = "";
                isRequesting = false;
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 用户相关回调
     */
    public interface UserChangeCallback {
        void unBindUser();//未绑定用户

        /**
         * Receives the name just logged in, before sUserName is cleared.
         */
        void onUserLogin(String userName); //用户登陆成功

        void onLoginFail(String userName, String error); //用户登陆失败
    }
}
