/*
 * Sends the pattern password requests to the server: create, modify, reset and login, plus a
 * help-info fetch. Each public entry point checks EMMInternalData.IS_V1_API to choose between a
 * plain endpoint and a V1 endpoint; the V1 path first passes every pattern value through
 * P12Util.RC4Encode, with the login name as the second argument. The shared workers read session
 * values from EMMInternalUtil, return null without sending when a required one is empty, and
 * otherwise post a form map via EMMHttpsUtil and return its AsyncTask. Every response handler
 * parses the body, checks the status and maps exceptions to error code 0.
 */
package com.lanretia.pin.service.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.entity.Arithsecretkey;
import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLogoutDialogUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.EMMResponseCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.pin.service.callback.EMMPatternCallback;
import com.lanretia.pin.service.callback.EMMPatternLoginCallback;
import com.lanretia.pin.service.response.EMMPatternLoginResponse;
import com.lanretia.pin.service.response.HelpInfoResponse;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.util.EMMInternalData;
import com.lanretia.sandbox.util.P12Util;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EMMPatternApi {
    private static final String TAG = "EMMPatternApi";

    /**
     * With IS_V1_API set, delegates to the V1 variant. Otherwise it posts the pattern unencoded to
     * createHandPwd.json. A null return means no request was sent and no callback will fire.
     */
    public static AsyncTask<String, Integer, Boolean> requestCreatePatternPwd(final Context context, final String patternPwd, final EMMPatternCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            return requestCreatePatternPwdV1(context, patternPwd, callback);
        }
        return requestCreatePatternPwd(context, patternPwd, false, "/emm-api/handPwdSet/createHandPwd.json", callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestCreatePatternPwdV1(final Context context, final String patternPwd, final EMMPatternCallback callback) {
        return requestCreatePatternPwd(context, patternPwd, true, "/emm-api/handPwdSet/createHandPwdV1.json", callback);
    }

    /**
     * Requires a non-empty login name, token and device ID. If any is empty it only logs and
     * returns null. Example: with isEncode true, strhandpwd is RC4Encode(patternPwd, loginname)
     * and the request goes to URLBuilder.buildURL(context) followed by the given path.
     */
    public static AsyncTask<String, Integer, Boolean> requestCreatePatternPwd(final Context context, final String patternPwd, final boolean isEncode, final String url, final EMMPatternCallback callback) {
        String loginname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String uidmobiledevid = EMMInternalUtil.getDeviceID(context);
        if (!TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(tokenid)
                && !TextUtils.isEmpty(uidmobiledevid)) {
            Map<String, String> params = new HashMap<>();
            params.put("loginname", loginname);
            params.put("tokenid", tokenid);
            params.put("uidmobiledevid", uidmobiledevid);
            if (isEncode) {
                String patternTemp = P12Util.RC4Encode(patternPwd, loginname);
                params.put("strhandpwd", patternTemp);
            } else {
                params.put("strhandpwd", patternPwd);
            }
            String requestUrl = URLBuilder.buildURL(context) + url;
            // Passes 0 as the timeout argument; of the workers in this class, only the login
            // worker forwards a caller-supplied timeout.
            return EMMHttpsUtil.post(context, requestUrl, params, 0, new ResponseCallback() {

                @Override
                public void onSuccess(String content) {
                    try {
                        EMMBaseResponse response = RequestUtil.parseData(EMMBaseResponse.class, content);
                        // A null parse result is replaced by an empty response object. The status
                        // check below then still runs on that object's default status instead of
                        // throwing.
                        if (response == null) {
                            response = new EMMBaseResponse();
                        }
                        response.rawData = content;
                        // Only status 2000 counts as success. Any other status reaches onFailure
                        // with the server's msg, and the whole body is logged.
                        if (response.status == 2000) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(response.status, response.msg);
                            }
                            DebugLogger.log(EMMLogLevel.ERROR, "EMMPatternApi onFailure", "requestCreatePatternPwd content:" + content);
                        }
                    } catch (Exception e) {
                        // This catch also covers exceptions thrown by the callback's own onSuccess
                        // or onFailure. Such a throw therefore leads to an additional onError(0)
                        // after the callback already ran.
                        if (callback != null) {
                            callback.onError(0, ErrorCode.getMsg(0));
                        }
                        DebugLogger.log(EMMLogLevel.ERROR, TAG, "requestCreatePatternPwd has a error", e);
                    }
                }

                // Forwards the start notification so the caller can react before the response
                // arrives.
                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                // Receives errors reported by EMMHttpsUtil and pairs each code with the text from
                // ErrorCode.getMsg.
                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                    }
                }
            });
        } else {
            // The token is masked as *** in the log; the login name and device ID appear as they
            // are.
            DebugLogger.log(TAG, "requestCreatePatternPwd loginname=" + loginname + ",tokenid=" + (TextUtils.isEmpty(tokenid) ? "" : "***") + ",uidmobiledevid=" + uidmobiledevid);
        }
        return null;
    }

    /**
     * Picks modifyHandPwdV1.json with encoding when IS_V1_API is set, and modifyHandPwd.json
     * without encoding otherwise.
     */
    public static AsyncTask<String, Integer, Boolean> requestModifyPatternPwd(final Context context, final String patternPwd, final String newPatternPwd, final EMMPatternCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            return requestModifyPatternPwdV1(context, patternPwd, newPatternPwd, callback);
        }
        return requestModifyPatternPwd(context, patternPwd, newPatternPwd, false, "/emm-api/handPwdSet/modifyHandPwd.json", callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestModifyPatternPwdV1(final Context context, final String patternPwd, final String newPatternPwd, final EMMPatternCallback callback) {
        return requestModifyPatternPwd(context, patternPwd, newPatternPwd, true, "/emm-api/handPwdSet/modifyHandPwdV1.json", callback);
    }

    /**
     * Unlike create, returns null without logging when the login name, token or device ID is
     * empty.
     */
    public static AsyncTask<String, Integer, Boolean> requestModifyPatternPwd(final Context context, final String patternPwd, final String newPatternPwd, final boolean isEncode, final String url, final EMMPatternCallback callback) {
        String loginname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String uidmobiledevid = EMMInternalUtil.getDeviceID(context);
        if (TextUtils.isEmpty(loginname) || TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(uidmobiledevid)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginname", loginname);
        params.put("tokenid", tokenid);
        params.put("uidmobiledevid", uidmobiledevid);
        // In both branches strhandpwd carries the current pattern and newhandpwd the new one. The
        // V1 branch encodes each value separately with the login name.
        if (isEncode) {
            String pwdtemp = P12Util.RC4Encode(newPatternPwd, loginname);
            String newPwdTemp = P12Util.RC4Encode(patternPwd, loginname);
            params.put("newhandpwd", pwdtemp);
            params.put("strhandpwd", newPwdTemp);
        } else {
            params.put("newhandpwd", newPatternPwd);
            params.put("strhandpwd", patternPwd);
        }

        String requestUrl = URLBuilder.buildURL(context) + url;
        return EMMHttpsUtil.post(context, requestUrl, params, 0, new ResponseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    EMMBaseResponse response = RequestUtil.parseData(EMMBaseResponse.class, content);
                    // Fallback used when parsing yields null. Only status, msg and rawData are
                    // read from it afterwards, and the declared type is EMMBaseResponse.
                    if (response == null) {
                        response = new EMMPatternLoginResponse();
                    }
                    response.rawData = content;
                    // Status 2000 leads to onSuccess. Any other value goes to onFailure with the
                    // server's msg and logs the body.
                    if (response.status == 2000) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(response.status, response.msg);
                        }
                        DebugLogger.log(EMMLogLevel.ERROR, "EMMPatternApi onFailure", "requestModifyPatternPwd content:" + content);
                    }
                } catch (Exception e) {
                    // Parse failures, and exceptions from the callback itself, are reported as
                    // code 0.
                    if (callback != null) {
                        callback.onError(0, ErrorCode.getMsg(0));
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, TAG, "requestModifyPatternPwd has a error", e);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                }
            }
        });
    }

    /**
     * Reset chooses its endpoint on the same flag. It sends only a new pattern, with no current
     * one.
     */
    public static AsyncTask<String, Integer, Boolean> requestResetPatternPwd(final Context context, final String newPatternPwd, final EMMPatternCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            return requestResetPatternPwdV1(context, newPatternPwd, callback);
        }
        return requestResetPatternPwd(context, newPatternPwd, false, "/emm-api/handPwdSet/resetHandPwd.json", callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestResetPatternPwdV1(final Context context, final String newPatternPwd, final EMMPatternCallback callback) {
        return requestResetPatternPwd(context, newPatternPwd, true, "/emm-api/handPwdSet/resetHandPwdV1.json", callback);
    }

    /**
     * Returns null without logging when a session value is empty. Otherwise it posts newhandpwd,
     * encoded only when isEncode is true.
     */
    public static AsyncTask<String, Integer, Boolean> requestResetPatternPwd(final Context context, final String newPatternPwd, final boolean isEncode, final String url, final EMMPatternCallback callback) {
        String loginname = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String uidmobiledevid = EMMInternalUtil.getDeviceID(context);
        if (!TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(tokenid)
                && !TextUtils.isEmpty(uidmobiledevid)) {
            Map<String, String> params = new HashMap<>();
            params.put("loginname", loginname);
            params.put("tokenid", tokenid);
            params.put("uidmobiledevid", uidmobiledevid);
            if (isEncode) {
                String pwdtemp = P12Util.RC4Encode(newPatternPwd, loginname);
                params.put("newhandpwd", pwdtemp);
            } else {
                params.put("newhandpwd", newPatternPwd);
            }
            String requestUrl = URLBuilder.buildURL(context) + url;
            return EMMHttpsUtil.post(context, requestUrl, params, 0, new ResponseCallback() {

                @Override
                public void onSuccess(String content) {
                    try {
                        EMMBaseResponse response = RequestUtil.parseData(EMMBaseResponse.class, content);
                        if (response == null) {
                            // Null parse results fall back to an empty login response, so the
                            // status check below can still run.
                            response = new EMMPatternLoginResponse();
                        }
                        response.rawData = content;
                        // Status 2000 is success. Anything else goes to onFailure and the body is
                        // logged.
                        if (response.status == 2000) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(response.status, response.msg);
                            }
                            DebugLogger.log(EMMLogLevel.ERROR, "EMMPatternApi onFailure", "requestResetPatternPwd content:" + content);
                        }
                    } catch (Exception e) {
                        // Exceptions in parsing or in the callback both end as onError with code
                        // 0.
                        if (callback != null) {
                            callback.onError(0, ErrorCode.getMsg(0));
                        }
                        DebugLogger.log(EMMLogLevel.ERROR, TAG, "requestResetPatternPwd has a error", e);
                    }
                }

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                    }
                }
            });
        }
        return null;
    }

    /**
     * Forwards the caller's timeout unchanged to whichever of the two endpoints is chosen.
     */
    public static AsyncTask<String, Integer, Boolean> requestPatternLogin(final Context context, final String patternPwd, int timeout, final EMMPatternLoginCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            return requestPatternLoginV1(context, patternPwd, timeout, callback);
        }
        return requestPatternLogin(context, patternPwd, false, "/emm-api/handPwdLogin.json", timeout, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestPatternLoginV1(final Context context, final String patternPwd, int timeout, final EMMPatternLoginCallback callback) {
        return requestPatternLogin(context, patternPwd, true, "/emm-api/handPwdLoginV1.json", timeout, callback);
    }

    /**
     * Unlike the other workers, sends no token, because login is what yields one. It uses
     * getRealDeviceID rather than getDeviceID and also requires a non-empty pattern. It adds
     * iostype, devicetype, the app's own version name and a millisecond timestamp taken when the
     * request is built.
     */
    public static AsyncTask<String, Integer, Boolean> requestPatternLogin(final Context context, final String patternPwd, final boolean isEncode, final String url, int timeout, final EMMPatternLoginCallback callback) {
        // Declared final because the response handler uses it when saving the session.
        final String loginname = EMMInternalUtil.getUsername(context);
        String uidmobiledevid = EMMInternalUtil.getRealDeviceID(context);
        if (!TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(uidmobiledevid) && !TextUtils.isEmpty(patternPwd)) {
            Map<String, String> params = new HashMap<>();
            params.put("loginname", loginname);
            params.put("uidmobiledevid", uidmobiledevid);
            if (isEncode) {
                String patternTemp = P12Util.RC4Encode(patternPwd, loginname);
                params.put("strhandpwd", patternTemp);
            } else {
                params.put("strhandpwd", patternPwd);
            }
            params.put("iostype", "2");
            params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
            params.put("clientversion", PackageUtil.getVersionName(context, context.getPackageName()));
            params.put("handpwdtimestamp", String.valueOf(System.currentTimeMillis()));
            DebugLogger.log(EMMLogLevel.ERROR, "EMMLockFingerprintVerifyFragment", "requestPatternLogin start");
            String requestUrl = URLBuilder.buildURL(context) + url;
            // This is the only call in the class that passes the caller's timeout to
            // EMMHttpsUtil.post.
            return EMMHttpsUtil.post(context, requestUrl, params, timeout, new ResponseCallback() {

                @Override
                public void onSuccess(String content) {
                    try {
                        // Parsed as EMMPatternLoginResponse so that tokenid and arithsecretkey are
                        // available.
                        EMMPatternLoginResponse response = RequestUtil.parseData(EMMPatternLoginResponse.class, content);
                        if (response == null) {
                            response = new EMMPatternLoginResponse();
                        }
                        response.rawData = content;
                        // Both 2000 and 6046 count as success here. The token is saved, then
                        // onSuccess receives the parsed response.
                        if (response.status == 2000 || response.status == 6046) {
                            String tokenid;
                            // When the parsed object has no tokenid, the value is read straight
                            // from the JSON body. getString throws if the key is absent, which
                            // skips saveUD and ends in onError(0).
                            if (TextUtils.isEmpty(response.tokenid)) {
                                JSONObject lastData = new JSONObject(content);
                                tokenid = lastData.getString("tokenid");
                                // Stores the login name, the real device ID and the new token
                                // together.
                                EMMInternalUtil.saveUD(context, loginname, uidmobiledevid, tokenid);
                            } else {
                                tokenid = response.tokenid;
                                EMMInternalUtil.saveUD(context, loginname, uidmobiledevid, tokenid);
                            }
                            // Skipped when the list is null or empty. Otherwise Gson serializes
                            // the whole list to one JSON string under the arithsecretkey key.
                            if (null != response.arithsecretkey && !response.arithsecretkey.isEmpty()) {
                                // 保存arithsecretkey
                                List<Arithsecretkey> arithsecretkeys = response.arithsecretkey;
                                Gson gson = new Gson();
                                String jsonStr = gson.toJson(arithsecretkeys);
                                EMMInternalUtil.getShareFileContainer(context, "arithsecretkey").edit().putString("arithsecretkey", jsonStr);
                            }
                            // Runs after the token is saved, so the callback already sees the new
                            // session values.
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        } else {

                            // Status 6051 opens a dialog only when the init settings report the
                            // product type checked here and also supply a UI action. In every
                            // other case the status simply reaches onFailure below.
                            if (response.status == 6051 && EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType() == EMMProductType.APPIRON_SIMPLIFY.getValue() && EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
                                // The dialog kept by EMMLogoutDialogUtil acts as a guard. A new
                                // one is shown only when none is stored or the stored one is not
                                // showing, so repeated responses do not stack dialogs.
                                if (EMMLogoutDialogUtil.getInstance().getDialog() == null || !EMMLogoutDialogUtil.getInstance().getDialog().isShowing()) {
                                    String tips = EMMResourcesUtil.getString(context, "device_state_logout");
                                    // Clicking the button dismisses the dialog and sends the
                                    // emm_logout broadcast through LocalBroadcastManager, so only
                                    // receivers registered within this app's process get it.
                                    Dialog dialog = EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().showDialog(context, tips, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent("emm_logout");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }
                                    }, true);
                                    // Kept so that the check above sees this dialog on the next
                                    // failing response.
                                    EMMLogoutDialogUtil.getInstance().setDialog(dialog);
                                }
                            }

                            // onFailure is still called when a dialog was shown.
                            if (callback != null) {
                                callback.onFailure(response.status, response.msg);
                            }
                            DebugLogger.log(EMMLogLevel.ERROR, "EMMPatternApi onFailure", "requestPatternLogin content:" + content);
                        }
                    } catch (Exception e) {
                        // A missing tokenid key, a parse failure or an exception from the callback
                        // all end here with code 0.
                        if (callback != null) {
                            callback.onError(0, ErrorCode.getMsg(0));
                        }
                        DebugLogger.log(EMMLogLevel.ERROR, TAG, "requestPatternLogin has a error", e);
                    }
                }

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                    }
                }
            });
        } else {
            // The pattern is masked as *** when present; the login name and device ID are logged
            // as they are.
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "requestCreatePatternPwd loginname=" + loginname + ",uidmobiledevid=" + uidmobiledevid + ",patternPwd=" + (TextUtils.isEmpty(patternPwd) ? "" : "***"));
        }
        return null;
    }

    /**
     * Needs a token, login name and device ID. Without them it logs, masking the token, and
     * returns null. Unlike the pattern calls, it hands the whole parsed HelpInfoResponse to
     * onSuccess.
     */
    public static AsyncTask<String, Integer, Boolean> requestHelpInfo(final Context context, final EMMResponseCallback<HelpInfoResponse> callback) {
        // The URL is built before the session check, so it is computed even when no request
        // follows.
        String requestUrl = URLBuilder.buildURL(context) + "/emm-api/help/getHelpInfo.json";
        String tokenid = EMMInternalUtil.getToken(context);
        String loginName = EMMInternalUtil.getUsername(context);
        String deviceId = EMMInternalUtil.getDeviceID(context);
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(loginName) || TextUtils.isEmpty(deviceId)) {
            DebugLogger.log(EMMLogLevel.ERROR, "EMMRequest", "requestHelpInfo tokenid:" + (TextUtils.isEmpty(tokenid) ? "" : "***") + ",loginname:" + loginName + ",deviceid:" + deviceId);
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tokenid", tokenid);
        params.put("loginname", loginName);
        params.put("uidmobiledevid", deviceId);
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        // Sends the device type along with the session values. Here too the timeout argument is 0.
        return EMMHttpsUtil.post(context, requestUrl, params, 0, new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    HelpInfoResponse response = RequestUtil.parseData(HelpInfoResponse.class, content);
                    if (response == null) {
                        response = new HelpInfoResponse();
                    }
                    // rawData is set before the callbacks run, so a caller can read the untouched
                    // body from the response it receives.
                    response.rawData = content;
                    // Only status 2000 counts as success. Other statuses go to onFailure and the
                    // body is logged.
                    if (response.status == 2000) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(response.status, response.msg);
                        }
                        DebugLogger.log(EMMLogLevel.ERROR, "EMMPatternApi onFailure", "requestHelpInfo content:" + content);
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or from the callback are reported as onError with
                    // code 0.
                    if (callback != null) {
                        callback.onError(0, ErrorCode.getMsg(0));
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, TAG, "requestHelpInfo has a error", e);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                }
            }
        });
    }
}
