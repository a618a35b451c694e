/*
 * Runs the SDK login flow. login calls EMMAuth.verifyIdentity, and its success callback stores
 * customer and license data, registers the device with the message server, and then either reports
 * success at once or runs an app update check first. Both login overloads have the same callback
 * body; the second only forwards an extra params map to verifyIdentity. Every success path ends in
 * loginSuccess, which chooses the verify activity (second-user or PIN), sends first-login and
 * maintenance requests, updates the stored login state and then notifies the caller. Every failure
 * path ends in loginFail.
 */
package com.lanretia.sdktools.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.base.entity.EMMEntity;
import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.EMMInitSettings;
import com.lanretia.base.entity.EMMLicense;
import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.interfaces.ISecondLogin;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.util.EMMCallbackController;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.log.DebugLogger;
import com.lanretia.pin.service.PatternManager;
import com.lanretia.pin.service.entity.Status;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.tools.EMMAPPUpdate;
import com.lanretia.tools.EMMAuth;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.callback.AuthCallback;
import com.lanretia.tools.callback.EMMCallback;
import com.lanretia.tools.response.AuthResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IEMM APP对外登陆接口
 *
 */

public class EMMSdkLoginUtil {

    /**
     * Single shared instance, created the first time getInstance is called and kept for the life
     * of the process.
     */
    private static EMMSdkLoginUtil mSdkLoginUtil;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private EMMSdkLoginUtil() {

    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, run under the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static EMMSdkLoginUtil getInstance() {
        if (mSdkLoginUtil == null) {
            synchronized (EMMSdkLoginUtil.class) {
                if (mSdkLoginUtil == null) {
                    mSdkLoginUtil = new EMMSdkLoginUtil();
                }
            }
        }
        return mSdkLoginUtil;
    }

    /**
     * Starts a login without extra request params. The result arrives later through
     * sdkStateCallBack, never as a return value. A null callback is allowed because every
     * notification checks it first. context must be non-null here, because getApplicationContext
     * is called on it before any callback runs.
     */
    public void login(final Context context, boolean needThreeGeneration, String appId, String appsecret, String instruction, String language,
                      String packageName,
                      final EMMStateCallback sdkStateCallBack) {
        // The first-login flag is sent as the string "1" when EMMInternalUtil reports a first
        // login, otherwise "0".
        String isFirstLogin = "0";
        if (EMMInternalUtil.isFirstLogin(context)) {
            isFirstLogin = "1";
        }
        // The version name of the calling package is read from the application context and passed
        // along with the credentials.
        EMMAuth.verifyIdentity(context.getApplicationContext(), needThreeGeneration, appId, appsecret, instruction,
                language, packageName, isFirstLogin,
                PackageUtil.getVersionName(context.getApplicationContext(), context.getPackageName()), new AuthCallback() {

                    @Override
                    public void onStart() {
                        if (sdkStateCallBack != null) {
                            // onStart is forwarded to the caller as soon as verification begins.
                            sdkStateCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (context == null) {
                            return;
                        }
                        // This error path carries no server code, so the caller receives -1 with
                        // the error text.
                        loginFail(sdkStateCallBack, -1, errorMsg);
                    }

                    @Override
                    public void onSuccess(final AuthResponse authResponse) {
                        // A null response is reported to the caller as a failure with code 0 and
                        // an empty message.
                        if (authResponse != null) {
                            // When the status is 6047, license storage, message-server
                            // registration and the update check are all skipped, and loginSuccess
                            // runs directly. Any other status goes through the full post-login
                            // sequence below.
                            if (authResponse.getStatus() != 6047) {
                                //客户信息
                                if (!TextUtils.isEmpty(authResponse.strLicenseCustomer)) {
                                    // The customer string is saved only when it is non-empty, so
                                    // an empty or null value leaves the previously stored one
                                    // unchanged.
                                    EMMLoginDataUtil.getInstance(context.getApplicationContext())
                                      .setLinceseCustomer(authResponse.strLicenseCustomer);
                                }

                                //License 控制数据
                                if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenLicense()) {
                                    // License data is handled only when license control is enabled
                                    // in the init settings. In that case stored data is always
                                    // overwritten, including with an empty string when the list is
                                    // null or empty.
                                    List<EMMLicense> list = authResponse.license;
                                    if (list != null && !list.isEmpty()) {
                                        // Stored as the Gson JSON array of the license entries, so
                                        // later reads must parse that format.
                                        String data = new Gson().toJson(list);
                                        DebugLogger.log(Log.DEBUG, "EMMLoginSuccessUtil", "loginSuccessNow licenseStr:" + data);
                                        EMMLoginDataUtil.getInstance(context).saveLicenseControlData(data);
                                    } else {
                                        EMMLoginDataUtil.getInstance(context).saveLicenseControlData("");
                                    }
                                    // The raw list, which may be null, is also handed to the
                                    // license control utility after the JSON copy is saved.
                                    EMMLicenseControlUtil.setControlData(context, authResponse.license);
                                }

                                // A fresh map that getParams fills with the registration fields.
                                Map<String, String> map = new HashMap<>();
                                // Registration runs without waiting. Its outcome is only logged
                                // and never changes the login result, and the update check below
                                // starts straight away.
                                EMMRequest.registerMessageServer(context.getApplicationContext(), getParams(context, map), new
                                        EMMCallback() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(EMMEntity emmEntity) {
                                                DebugLogger.log(Log.DEBUG, "registerMessageServer", "注册消息成功");
                                            }

                                            @Override
                                            public void onError(String errorMsg) {
                                                DebugLogger.log(Log.DEBUG, "registerMessageServer", "注册消息失败");
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                DebugLogger.log(Log.DEBUG, "registerMessageServer", "注册消息失败");
                                            }
                                        });

                                // The simplified product type skips the update check and succeeds
                                // immediately. Every other product type must pass checkUpdate
                                // before success is reported.
                                if (EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType() == EMMProductType
                                        .APPIRON_SIMPLIFY.getValue()) {
                                    loginSuccess(context, sdkStateCallBack, authResponse);
                                } else {
                                    EMMAPPUpdate.checkUpdate(context.getApplicationContext(), new
                                            UpdateCallback() {
                                                @Override
                                                public void onError(String errorMsg) {
                                                    if (context == null) {
                                                        return;
                                                    }
                                                    // An update-check error fails the whole login with
                                                    // code 0, even though identity verification already
                                                    // succeeded.
                                                    loginFail(sdkStateCallBack, 0, errorMsg);
                                                }

                                                @Override
                                                public void onSuccess(boolean isUpdate, final EMMInfo info) {
                                                    if (context == null) {
                                                        return;
                                                    }
                                                    // isUpdate decides between the update handling and a
                                                    // plain success. When there is no update,
                                                    // loginSuccess is called with the original auth
                                                    // response.
                                                    if (isUpdate) {
                                                        // When an update exists and a UI action is set, login
                                                        // continues only after the user dismisses the update
                                                        // dialog. With a forced update the app exits instead,
                                                        // and success is never reported.
                                                        if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() == null) {
                                                            // With no UI action configured, no dialog is shown
                                                            // and finishAfterUpdate runs at once.
                                                            finishAfterUpdate(context, info, sdkStateCallBack, authResponse);
                                                        } else {
                                                            // The UI action receives this click listener. Until
                                                            // it is clicked, sdkStateCallBack gets neither
                                                            // success nor failure.
                                                            EMMInitSettingUtil.getInstance().getInitSettings()
                                                              .getIEMMUIAction().notifyUpdate(context, info, new DialogInterface
                                                                    .OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int
                                                                                which) {
                                                                            dialog.dismiss();
                                                                            // The same completion as the no-UI branch, run only
                                                                            // once the dialog button is clicked.
                                                                            finishAfterUpdate(context, info, sdkStateCallBack, authResponse);
                                                                        }
                                                                    });
                                                        }
                                                    } else {
                                                        loginSuccess(context, sdkStateCallBack, authResponse);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    if (context == null) {
                                                        return;
                                                    }
                                                    // The update server's code and message pass through
                                                    // to the caller unchanged.
                                                    loginFail(sdkStateCallBack, code, message);
                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            });
                                }

                            } else {
                                // Success for status 6047 bypasses all the steps above, including
                                // any update check.
                                loginSuccess(context, sdkStateCallBack, authResponse);
                            }
                        } else {
                            // Empty message and code 0 distinguish a missing response from a
                            // transport error, which reports -1.
                            loginFail(sdkStateCallBack, 0, "");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (context == null) {
                            return;
                        }
                        // Verification failures forward the server's code and message unchanged.
                        loginFail(sdkStateCallBack, code, message);
                    }
                });
    }

    /**
     * Same as the other overload except that params is forwarded to verifyIdentity. The callback
     * body is duplicated, so any change to post-login handling has to be made in both places.
     */
    public void login(final Context context, boolean needThreeGeneration, String appId, String appsecret, String instruction, String language,
                      String packageName, Map<String, String> params,
                      final EMMStateCallback sdkStateCallBack) {
        // The flag is computed the same way as in the other overload: "1" on first login,
        // otherwise "0".
        String isFirstLogin = "0";
        if (EMMInternalUtil.isFirstLogin(context)) {
            isFirstLogin = "1";
        }
        // params goes only to identity verification. The message-server registration below still
        // builds its own map.
        EMMAuth.verifyIdentity(context.getApplicationContext(), needThreeGeneration, appId, appsecret, instruction,
                language, packageName, isFirstLogin,
                PackageUtil.getVersionName(context.getApplicationContext(), context.getPackageName()), params,
                new AuthCallback() {

                    @Override
                    public void onStart() {
                        if (sdkStateCallBack != null) {
                            sdkStateCallBack.onStart();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (context == null) {
                            return;
                        }
                        loginFail(sdkStateCallBack, -1, errorMsg);
                    }

                    @Override
                    public void onSuccess(final AuthResponse authResponse) {
                        if (authResponse != null) {
                            // Same 6047 rule as above: that status jumps straight to loginSuccess.
                            if (authResponse.getStatus() != 6047) {
                                //客户信息
                                if (!TextUtils.isEmpty(authResponse.strLicenseCustomer)) {
                                    EMMLoginDataUtil.getInstance(context.getApplicationContext())
                                      .setLinceseCustomer(authResponse.strLicenseCustomer);
                                }

                                //License 控制数据
                                if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenLicense()) {
                                    // The same overwrite rule applies: a null or empty list stores
                                    // an empty string when license control is on.
                                    List<EMMLicense> list = authResponse.license;
                                    if (list != null && !list.isEmpty()) {
                                        String data = new Gson().toJson(list);
                                        DebugLogger.log(Log.DEBUG, "EMMLoginSuccessUtil", "loginSuccessNow licenseStr:" + data);
                                        EMMLoginDataUtil.getInstance(context).saveLicenseControlData(data);
                                    } else {
                                        EMMLoginDataUtil.getInstance(context).saveLicenseControlData("");
                                    }
                                    EMMLicenseControlUtil.setControlData(context, authResponse.license);
                                }

                                Map<String, String> map = new HashMap<>();
                                // Fire-and-forget registration; its callbacks only log.
                                EMMRequest.registerMessageServer(context.getApplicationContext(), getParams(context, map), new
                                        EMMCallback() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(EMMEntity emmEntity) {
                                                DebugLogger.log(Log.DEBUG, "registerMessageServer", "注册消息成功");
                                            }

                                            @Override
                                            public void onError(String errorMsg) {
                                                DebugLogger.log(Log.DEBUG, "registerMessageServer", "注册消息失败");
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                DebugLogger.log(Log.DEBUG, "registerMessageServer", "注册消息失败");
                                            }
                                        });

                                // The simplified product type reports success without an update
                                // check.
                                if (EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType() == EMMProductType
                                        .APPIRON_SIMPLIFY.getValue()) {
                                    loginSuccess(context, sdkStateCallBack, authResponse);
                                } else {
                                    EMMAPPUpdate.checkUpdate(context.getApplicationContext(), new
                                            UpdateCallback() {
                                                @Override
                                                public void onError(String errorMsg) {
                                                    if (context == null) {
                                                        return;
                                                    }
                                                    loginFail(sdkStateCallBack, 0, errorMsg);
                                                }

                                                @Override
                                                public void onSuccess(boolean isUpdate, final EMMInfo info) {
                                                    if (context == null) {
                                                        return;
                                                    }
                                                    // Same update handling as the first overload; a
                                                    // forced update ends in exit rather than success.
                                                    if (isUpdate) {
                                                        if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() == null) {
                                                            finishAfterUpdate(context, info, sdkStateCallBack, authResponse);
                                                        } else {
                                                            // Login stays pending until the user clicks in the
                                                            // dialog that the UI action shows.
                                                            EMMInitSettingUtil.getInstance().getInitSettings()
                                                              .getIEMMUIAction().notifyUpdate(context, info, new DialogInterface
                                                                    .OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int
                                                                                which) {
                                                                            dialog.dismiss();
                                                                            finishAfterUpdate(context, info, sdkStateCallBack, authResponse);
                                                                        }
                                                                    });
                                                        }
                                                    } else {
                                                        // No update available, so login completes now.
                                                        loginSuccess(context, sdkStateCallBack, authResponse);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    if (context == null) {
                                                        return;
                                                    }
                                                    loginFail(sdkStateCallBack, code, message);
                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            });
                                }

                            } else {
                                // Status 6047 skips straight to loginSuccess.
                                loginSuccess(context, sdkStateCallBack, authResponse);
                            }
                        } else {
                            // A null response fails with code 0 and an empty message.
                            loginFail(sdkStateCallBack, 0, "");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (context == null) {
                            return;
                        }
                        // The server code and message are passed through to the caller.
                        loginFail(sdkStateCallBack, code, message);
                    }
                });
    }

    /**
     *  生成注册消息服务的Params参数
     * @param context
     * @param map
     * @return
     */
    private Map<String, String> getParams(Context context, Map<String, String> map) {
        // The user name, token and device ID are read from EMMInternalUtil at call time, so they
        // reflect the state after verification has succeeded.
        String userName = EMMInternalUtil.getUsername(context);
        String emmToken = EMMInternalUtil.getToken(context);
        String deviceId = EMMInternalUtil.getDeviceID(context);
        // Device type is the fixed phone-type constant, not read from the device.
        String deviceType = Constants.EMMPhoneType.PHONE_TYPE;
        // Six keys are put into the caller's map, overwriting any existing values for them, and
        // the same map is returned. The device ID is sent twice, as uidmobiledevid and as
        // devicetoken.
        map.put("tokenid", emmToken);
        map.put("loginname", userName);
        map.put("uidmobiledevid", deviceId);
        map.put("devicetype", deviceType);
        map.put("devicetoken", deviceId);
        map.put("strpackagename", context.getPackageName());
        return map;
    }

    /**
     * 成功登录后处理
     *
     * @param context
     */
    /**
     * Ends a login that an update was offered to: a forced update exits, otherwise login succeeds.
     */
    private void finishAfterUpdate(Context context, EMMInfo info, EMMStateCallback stateCallback, AuthResponse authResponse) {
        // info must be non-null. On a forced update, exit is called on the private action and the
        // caller's callback is never notified. Otherwise login completes normally.
        if (info.isForceUpdate()) {
            EMMClient.getInstance().getPrivateAction().exit();
        } else {
            loginSuccess(context, stateCallback, authResponse);
        }
    }

    /**
     * The order matters: choose the verify activity, record the second-login flag, send the
     * first-login install request and the maintenance request, update the reset and login state,
     * notify the caller, and only then store the login time in milliseconds.
     */
    private void loginSuccess(Context context, EMMStateCallback stateCallback, AuthResponse authResponse) {
        ISecondLogin iSecondLogin;
        EMMLoginDataUtil loginDataUtil = EMMLoginDataUtil.getInstance(context);
        EMMInitSettings initSettings = EMMInitSettingUtil.getInstance().getInitSettings();
        //获取用户名
        String userName = EMMInternalUtil.getUsername(context);
        // 判断当前是否是二次登陆
        if (initSettings.isOpenSecondUserLogin() && userName != null && userName.startsWith("dev_")) {
            // Reuses the module cached by an earlier login, so init runs only once per process.
            iSecondLogin = EMMModuleControlManager.getInstance().getILogin();
            if (iSecondLogin == null) {
                try {
                    // The implementation is loaded by class name through reflection. If loading or
                    // init throws, the stack trace is printed, nothing is cached and the verify
                    // activity is not changed, but the second-login flag below is still set to
                    // true.
                    iSecondLogin = (ISecondLogin) Class.forName("com.velnevik.emmseconduserlogin.impl.SecondUserForLogin")
                      .newInstance();
                    iSecondLogin.init(context);
                    initSettings.setVerifyActivityClass(iSecondLogin.getVerifyPageClass());
                    // Cached only after init and setVerifyActivityClass both succeed.
                    EMMModuleControlManager.getInstance().setILogin(iSecondLogin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The cached module supplies the verify page again, because init settings may have
                // been switched to the PIN page by an earlier normal login.
                initSettings.setVerifyActivityClass(iSecondLogin.getVerifyPageClass());
            }
            loginDataUtil.setIsSecondLogin(true);
        } else {
            //表明是普通场景
            EMMLoginDataUtil.getInstance(context.getApplicationContext()).setIsSecondLogin(false);
            // In the normal case the verify page is the PIN verify activity registered with
            // EMMCallbackController.
            initSettings.setVerifyActivityClass(EMMCallbackController.getInstance().getPinVerifyActivityClass());
        }
        // Read again here rather than taken from login. This value decides both the app-store
        // request and whether pattern listeners receive the first-success status.
        boolean isFirstLogin = EMMInternalUtil.isFirstLogin(context);
        if (isFirstLogin) {
            String apkPackageName = context.getPackageName();
            String versionCode = PackageUtil.getVersionName(context.getApplicationContext(), apkPackageName);
            // Sends the app's own package with its version name (passed as versionCode), empty
            // strings for the next three arguments and "1" as the last one.
            EMMAppStoreUtil.requestInstallApk(context.getApplicationContext(), apkPackageName, versionCode, "", "", "", "1");
        }
        // The system maintenance message is requested on every successful login, not only the
        // first.
        EMMRequest.reqeustSystemMaintainMsg(context);

        // When the reset-PIN flag is set, this block is skipped and the flag stays set. Otherwise
        // the flag is written false, and a first login notifies pattern listeners with
        // VERIFY_SUCCESS_FIRST, while later logins set the login state to true instead.
        if (!EMMLoginDataUtil.getInstance(context).isReSetPinPassword()) {//不是重设密码过来，才继续进行
            EMMLoginDataUtil.getInstance(context).setReSetPinPassword(false);
            if (isFirstLogin) {
                PatternManager.getInstance().notifyAllListener(Status.VERIFY_SUCCESS_FIRST);
            } else {
                EMMLoginDataUtil.getInstance(context).setLoginState(true);
            }
        }

        // The caller receives the whole auth response serialized by Gson, or an empty string if it
        // is null. The login time below is saved only after this callback returns.
        if (stateCallback != null) {
            String successMag = "";
            if (authResponse != null) {
                successMag = new Gson().toJson(authResponse);
            }
            stateCallback.onSuccess(successMag);
        }

        //记录登录成功的时间
        loginDataUtil.setEMMLoginTime(System.currentTimeMillis());
    }

    /**
     * The only failure notification path. With a null callback, a failure is dropped without any
     * trace.
     */
    private void loginFail(EMMStateCallback sdkStateCallBack, int code, String message) {
        if (sdkStateCallBack != null) {
            sdkStateCallBack.onFail(code, message);
        }
    }

}
