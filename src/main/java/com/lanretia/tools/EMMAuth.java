/*
 * Sends login, PIN, logout, captcha, SMS and certificate requests for the client and turns each
 * reply into calls on the caller's callback. Each request builds a string map from caller input
 * and from values held by EMMInternalUtil and MDMUtils (login name, device ID, token). It posts
 * that map through EMMHttpsUtil to a path appended to URLBuilder's base URL. Login replies pass
 * through parseData, which also hands the token, gateway list and domain map to AppTunnelUtil.
 * After that the login handler stores the login name, device ID and token with
 * EMMInternalUtil.saveUD. The image-code reply is decoded in place by the byte-stream cipher in
 * invokeRC4.
 */
package com.lanretia.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanretia.base.entity.Arithsecretkey;
import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.EMMLicense;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.DownloadCertCallback;
import com.lanretia.https.callback.ResponseByteCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.entity.BaseResponse;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.callback.EMMSandboxInitCallback;
import com.lanretia.sandbox.util.EMMInternalData;
import com.lanretia.sandbox.util.MD5FileUtil;
import com.lanretia.sandbox.util.P12Util;
import com.lanretia.tools.callback.AuthCallback;
import com.lanretia.tools.callback.EMMGraphicCodeCallback;
import com.lanretia.tools.entity.PIN;
import com.lanretia.tools.impl.ResponseCallbackImpl;
import com.lanretia.tools.response.AuthResponse;
import com.lanretia.tools.response.HBMobileSMSResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.entity.DomainConfig;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless collection of static request helpers; every result is delivered asynchronously through
 * the callback passed in, never returned.
 */
public class EMMAuth {

    private static final String TAG = "EMMAuth";

    /**
     * 用户鉴权及网关信息获取
     * @param isWithVCode  是否需要输入验证码
     * @param username    用户名
     * @param password    密码
     * @param vcode       验证码
     * @param imageCode   图片验证码
     * @param isFirstLogin  是否第一次登陆
     * @param currentVersion 客户端软件版本
     * @param callback    回调
     */
    public static void verifyIdentity(Context context, boolean isWithVCode, String username, String password, String signPassword, String vcode, String imageCode, String isFirstLogin, String currentVersion, AuthCallback callback) {
        // The global IS_V1_API flag picks the endpoint: loginV1.json with app identity and encoded
        // passwords, or login.json with the password sent as given. The V1 call receives imageCode
        // in its vcode slot and vcode in its imageCode slot. verifyIdentityV1 swaps them once
        // more, so the caller's vcode still reaches the worker's vcode parameter.
        if (EMMInternalData.IS_V1_API) {
            verifyIdentityV1(context, isWithVCode, username, password, signPassword, imageCode, vcode, isFirstLogin, currentVersion, callback);
        } else {
            verifyIdentity(context, isWithVCode, username, password, signPassword, vcode, imageCode, isFirstLogin, currentVersion, false, "/emm-api/authorization/login.json", callback);
        }
    }

    /**
     * Same routing as the overload above, without a signing password; null makes the worker skip
     * the signpassword field.
     */
    public static void verifyIdentity(Context context, boolean isWithVCode, String username, String password, String vcode, String imageCode, String isFirstLogin, String currentVersion, AuthCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            verifyIdentityV1(context, isWithVCode, username, password, null, imageCode, vcode, isFirstLogin, currentVersion, callback);
        } else {
            verifyIdentity(context, isWithVCode, username, password, null, vcode, imageCode, isFirstLogin, currentVersion, false, "/emm-api/authorization/login.json", callback);
        }
    }

    /**
     * Overload that also forwards extra form fields; param is merged into the request last, so its
     * keys replace the built-in ones.
     */
    public static void verifyIdentity(Context context, boolean isWithVCode, String username, String password, String signPassword, String vcode, String imageCode, String isFirstLogin, String currentVersion, Map<String, String> param, AuthCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            verifyIdentityV1(context, isWithVCode, username, password, signPassword, imageCode, vcode, isFirstLogin, currentVersion, param, callback);
        } else {
            verifyIdentity(context, isWithVCode, username, password, signPassword, vcode, imageCode, isFirstLogin, currentVersion, false, "/emm-api/authorization/login.json", param, callback);
        }
    }

    /**
     * Extra-field overload without a signing password; routing and argument swapping match the
     * overloads above.
     */
    public static void verifyIdentity(Context context, boolean isWithVCode, String username, String password, String vcode, String imageCode, String isFirstLogin, String currentVersion, Map<String, String> param, AuthCallback callback) {
        if (EMMInternalData.IS_V1_API) {
            verifyIdentityV1(context, isWithVCode, username, password, null, imageCode, vcode, isFirstLogin, currentVersion, param, callback);
        } else {
            verifyIdentity(context, isWithVCode, username, password, null, vcode, imageCode, isFirstLogin, currentVersion, false, "/emm-api/authorization/login.json", param, callback);
        }
    }

    /**
     * Hands imageCode to the worker's vcode position and vcode to its imageCode position. A direct
     * caller's values therefore end up in the opposite form fields. The verifyIdentity overloads
     * above pre-swap to cancel this. isNeedAppIdentity is true here, so the package signature and
     * APK MD5 are sent and passwords are encoded.
     */
    public static void verifyIdentityV1(Context context, boolean isWithVCode, String username, String password, String signPassword, String vcode, String imageCode, String isFirstLogin, String currentVersion, AuthCallback callback) {
        verifyIdentity(context, isWithVCode, username, password, signPassword, imageCode, vcode, isFirstLogin, currentVersion, true, "/emm-api/authorization/loginV1.json", callback);
    }

    /**
     * Extra-field variant of the V1 entry; it swaps vcode and imageCode the same way before
     * calling the merging worker.
     */
    public static void verifyIdentityV1(Context context, boolean isWithVCode, String username, String password, String signPassword, String vcode, String imageCode, String isFirstLogin, String currentVersion, Map<String, String> param, AuthCallback callback) {
        verifyIdentity(context, isWithVCode, username, password, signPassword, imageCode, vcode, isFirstLogin, currentVersion, true, "/emm-api/authorization/loginV1.json", param, callback);
    }

    /**
     * @param context
     * @param username
     * @param pin
     * @param callback
     */
    public static void verifyIdentity(Context context, String username, String pin, AuthCallback callback) {
        // Checks a PIN for the given user against checkLoginUser.json; checkout=true makes
        // verifyOrModify send strUserPwd only.
        verifyOrModify(context, true, username, pin, null, "/emm-api/userLoginCheckController/checkLoginUser.json", callback);
    }

    /**
     * @param context
     * @param oldUseId
     * @param callback
     */
    public static void logoutSXBankSecondUser(Context context, String oldUseId, AuthCallback callback) {
        // Plain alias; all the work, including the stored login name and token, happens in
        // logoutSXBankUser.
        logoutSXBankUser(context, oldUseId, callback);
    }

    /**
     * @param context
     * @param username
     * @param oldPin
     * @param newPin
     * @param callback
     */
    public static void resetPassword(Context context, String username, String oldPin, String newPin, AuthCallback callback) {
        // Changes a PIN through modifyUserPwd.json; checkout=false makes verifyOrModify send both
        // the old and the new PIN, each encoded.
        verifyOrModify(context, false, username, oldPin, newPin, "/emm-api/modifyUserPwdController/modifyUserPwd.json", callback);
    }


    /**
     * 校验验证Ping密码
     * @param context
     * @param checkout 是否是校验用户
     * @param username
     * @param pin 老Ping密码
     * @param newpin 新Ping密码
     * @param path
     * @param callBack
     */
    public static void verifyOrModify(Context context, boolean checkout, String username, String pin, String newpin, String path, final AuthCallback callBack) {
        // The session identity sent here (login name, device ID, token) is read from stored state,
        // not from the arguments. username only names the account whose PIN is checked or changed.
        Map<String, String> param = new HashMap<String, String>();
        String loginName = EMMInternalUtil.getUsername(context);
        String deviceId = MDMUtils.getDeviceID(context);
        String token = EMMInternalUtil.getToken(context);

        param.put("loginname", loginName);
        param.put("uidmobiledevid", deviceId);
        param.put("tokenid", token);
        // Every PIN is passed through P12Util.RC4Encode keyed by username, so the same PIN yields
        // different field values for different users.
        if(checkout) {
            param.put("strUserName", username);
            param.put("strUserPwd", P12Util.RC4Encode(pin, username));
        } else {
            param.put("strUserName", username);
            param.put("strOldUserPwd", P12Util.RC4Encode(pin, username));
            param.put("strNewUserPwd", P12Util.RC4Encode(newpin, username));
        }

        // The ResponseCallbackImpl base is built around the caller's callback and overrides only
        // onSuccess here; start and error events are left to the base class.
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, param, 0, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String response) {

                AuthResponse authResponse = parseData(response);
                // Only status 2000 counts as success. Any other status, including one left unset
                // by a reply parseData could not read, is passed to onFailure with the server
                // message unchanged.
                if (authResponse.getStatus() == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(authResponse);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(authResponse.getStatus(), authResponse.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 注销二次登录账号
     * @param context
     * @param oldUseId
     * @param callBack
     */
    public static void logoutSXBankUser(Context context, String oldUseId, final AuthCallback callBack) {
        // Logs out a secondary account: the stored login name identifies the session, and oldUseId
        // is sent as secondUserName.
        Map<String, String> param = new HashMap<>();
        String deviceId = MDMUtils.getDeviceID(context);
        String token = EMMInternalUtil.getToken(context);
        String userName = EMMInternalUtil.getUsername(context);
        param.put("loginname", userName);
        param.put("secondUserName", oldUseId);
        param.put("uidmobiledevid", deviceId);
        param.put("tokenid", token);
        // Same status rule as verifyOrModify: 2000 goes to onSuccess, anything else goes to
        // onFailure with the parsed status and msg.
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + "/emm-api/device/secondLogout.json", param, 0, new ResponseCallbackImpl(callBack) {
            @Override
            public void onSuccess(String response) {
                AuthResponse authResponse = parseData(response);
                if (authResponse.getStatus() == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(authResponse);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(authResponse.getStatus(), authResponse.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Login worker without extra fields. It sends the form, then on an accepted reply stores the
     * user, device ID and token before calling back.
     */
    public static void verifyIdentity(Context context, boolean isWithVCode,
                                      String username, String password, String signPassword, String vcode, String imageCode, String isFirstLogin, String currentVersion,
                                      boolean isNeedAppIdentity, String path, final AuthCallback callBack) {
        // The request uses getDeviceID, while saveUD later stores getRealDeviceID; the two calls
        // are kept apart on purpose in each handler below.
        String did = MDMUtils.getDeviceID(context);
        Map<String, String> param = new HashMap<String, String>();
        param.put("loginname", username);
        
        // The identity branch sends the signing certificate string and the MD5 of the installed
        // package file alongside encoded passwords. The plain branch sends both passwords exactly
        // as given.
        if (isNeedAppIdentity) {
        	String packageResourcePath = context.getPackageResourcePath();
        	String strappidentity = null;
        	String md5 = null;
        	// A failure in the signature or MD5 step is only logged. The login still goes out,
        	// with null in whichever of strappidentity or strfilemd5 was not obtained.
        	try {
				strappidentity = PackageUtil.getCurSinature(context);
				File packageFile = new File(packageResourcePath);
				md5 = EMMSandboxUtil.getFileMD5String(packageFile);
			} catch (Exception e) {
				DebugLogger.log(Log.DEBUG, TAG, "strappidentity" + strappidentity + " md5:" +md5);
			}
            // Passwords are encoded with P12Util.RC4Encode using the typed username as key,
            // matching the PIN encoding in verifyOrModify.
            param.put("password", P12Util.RC4Encode(password, username));
            // An empty or null signPassword leaves the signpassword key out entirely rather than
            // sending an empty value.
            if (!TextUtils.isEmpty(signPassword)) {
                param.put("signpassword", P12Util.RC4Encode(signPassword, username));
            }
            param.put("strappidentity", strappidentity);
            param.put("strfilemd5", md5);
            DebugLogger.log(Log.DEBUG, TAG, "strappidentity:" + strappidentity + " md5:" +md5);
        } else {
            param.put("password", password);
            if (!TextUtils.isEmpty(signPassword)) {
                param.put("signpassword", signPassword);
            }
		}

        param.put("uidmobiledevid", did);
        param.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        param.put("isfirstlogin", isFirstLogin);
        param.put("strimagecode", imageCode);
        // Submit time is the device clock in epoch milliseconds, taken when the map is built, not
        // when the post actually leaves.
        param.put("clientsubmittime", String.valueOf(System.currentTimeMillis()));
        param.put("clientversion", currentVersion);
        // Without the verification-code flag the key is still present but mapped to null, so
        // whatever vcode the caller passed is ignored.
        param.put("validationcode", isWithVCode ? vcode : null);

        // Unlike the PIN and logout calls, this post uses the overload without the extra 0
        // argument.
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, param, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String response) {
                AuthResponse authResponse = parseData(response);
                // Statuses 2000, 6047 and 6046 all reach onSuccess. For 6047 the stored user,
                // device ID and token are left unchanged.
                if (authResponse.getStatus() == 2000 ||
                        authResponse.getStatus() == 6047 ||
                        authResponse.getStatus() == 6046) {
                    if (authResponse.getStatus() != 6047) {
                        // The login name returned by the server, when non-empty, takes precedence
                        // over the typed username in storage. For example, typed "alice" with
                        // server loginname "ALICE01" stores "ALICE01".
                        if (TextUtils.isEmpty(authResponse.loginname)) {
                            EMMInternalUtil.saveUD(context, username, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                        } else {
                            DebugLogger.log(Log.DEBUG, "EMMAuth response.loginname", authResponse.loginname + "");
                            EMMInternalUtil.saveUD(context, authResponse.loginname, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                        }
                    }
                    if (callBack != null) {
                        callBack.onSuccess(authResponse);
                    }
                } else if (ResponseStatus.isTipState(authResponse.getStatus())) {	// 主要是针对license的提示
                	try {
						// Toast text is looked up by resource name in the host app's package. If
						// the string is missing, getIdentifier gives 0 and getString throws; the
						// catch keeps the login flow going.
						switch (authResponse.getStatus()) {
						case 6615:
							int license_out_of_date = context.getResources().getIdentifier("license_out_of_date", "string", context.getPackageName());
							Toast.makeText(context, context.getString(license_out_of_date), Toast.LENGTH_LONG).show();
							break;
							
						case 6617:
							int license_limit = context.getResources().getIdentifier("license_limit", "string", context.getPackageName());
							Toast.makeText(context, context.getString(license_limit), Toast.LENGTH_LONG).show();
							break;

						default:
							break;
						}
					} catch (Exception e) {
						DebugLogger.log(Log.DEBUG, TAG, "verifyIdentity", e);
					}

                    // Credentials are saved for tip statuses exactly as for status 2000, using the
                    // server login name when present.
                    if (TextUtils.isEmpty(authResponse.loginname)) {
                        EMMInternalUtil.saveUD(context, username, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                    } else {
                        DebugLogger.log(Log.DEBUG, "EMMAuth response.loginname", authResponse.loginname + "");
                        EMMInternalUtil.saveUD(context, authResponse.loginname, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                    }

                    if (callBack != null) {
                        callBack.onSuccess(authResponse);
                    }
                	
                } else {
                	DebugLogger.log(Log.DEBUG, "EMMAuth onFailure", "verifyIdentity content:" + response);
                    //鉴权失败
                    String errorMsg;
                    // A reply without a message falls back to ErrorCode.getMsg(-9) so the callback
                    // always gets text; the status still comes from the reply.
                    if (TextUtils.isEmpty(authResponse.getMsg())) {
                        errorMsg = ErrorCode.getMsg(-9);
                    } else {
                        errorMsg = authResponse.getMsg();
                    }
                    if (callBack != null) {
                        callBack.onFailure(authResponse.getStatus(), errorMsg);
                    }
                }
            }
        });
    }


    /**
     * Login worker that merges caller fields. It builds the same common fields as the overload
     * above, then copies param over them before posting; the reply is handled identically.
     */
    public static void verifyIdentity(Context context, boolean isWithVCode,
                                      String username, String password, String signPassword, String vcode, String imageCode, String isFirstLogin, String currentVersion,
                                      boolean isNeedAppIdentity, String path, Map<String, String> param, final AuthCallback callBack) {
        String did = MDMUtils.getDeviceID(context);
        // This map is built fresh for each call, so the caller's param map is only read, never
        // modified.
        Map<String, String> commonParam = new HashMap<String, String>();
        commonParam.put("loginname", username);

        if (isNeedAppIdentity) {
            String packageResourcePath = context.getPackageResourcePath();
            String strappidentity = null;
            String md5 = null;
            try {
                strappidentity = PackageUtil.getCurSinature(context);
                File packageFile = new File(packageResourcePath);
                md5 = EMMSandboxUtil.getFileMD5String(packageFile);
            } catch (Exception e) {
                DebugLogger.log(Log.DEBUG, TAG, "strappidentity" + strappidentity + " md5:" +md5);
            }
            commonParam.put("password", P12Util.RC4Encode(password, username));
            if (!TextUtils.isEmpty(signPassword)) {
                commonParam.put("signpassword", P12Util.RC4Encode(signPassword, username));
            }
            commonParam.put("strappidentity", strappidentity);
            commonParam.put("strfilemd5", md5);
            DebugLogger.log(Log.DEBUG, TAG, "strappidentity:" + strappidentity + " md5:" +md5);
        } else {
            commonParam.put("password", password);
            if (!TextUtils.isEmpty(signPassword)) {
                commonParam.put("signpassword", signPassword);
            }
        }

        commonParam.put("uidmobiledevid", did);
        commonParam.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        commonParam.put("isfirstlogin", isFirstLogin);
        commonParam.put("strimagecode", imageCode);
        commonParam.put("clientsubmittime", String.valueOf(System.currentTimeMillis()));
        commonParam.put("clientversion", currentVersion);
        commonParam.put("validationcode", isWithVCode ? vcode : null);

        // Caller keys are copied after the built-in ones, so a duplicate key wins. For example,
        // param {"devicetype":"X"} replaces the PHONE_TYPE value, and param {"password":"p"}
        // replaces the encoded password. A null or empty map adds nothing.
        if (param != null && param.size() > 0) {
            for (String key : param.keySet()) {
                commonParam.put(key, param.get(key));
            }
        }
        Log.e(TAG, "verifyIdentity: 287 " + commonParam.keySet().toString());

        // Posts the merged map; the reply handling below mirrors the first worker step for step.
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, commonParam, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String response) {
                AuthResponse authResponse = parseData(response);
                // Same rule as the other worker: 6047 is reported as success without calling
                // saveUD.
                if (authResponse.getStatus() == 2000 ||
                        authResponse.getStatus() == 6047 ||
                        authResponse.getStatus() == 6046) {
                    if (authResponse.getStatus() != 6047) {
                        if (TextUtils.isEmpty(authResponse.loginname)) {
                            EMMInternalUtil.saveUD(context, username, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                        } else {
                            DebugLogger.log(Log.DEBUG, "EMMAuth response.loginname", authResponse.loginname + "");
                            EMMInternalUtil.saveUD(context, authResponse.loginname, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                        }
                    }
                    if (callBack != null) {
                        callBack.onSuccess(authResponse);
                    }
                } else if (ResponseStatus.isTipState(authResponse.getStatus())) {	// 主要是针对license的提示
                    try {
                        switch (authResponse.getStatus()) {
                            case 6615:
                                int license_out_of_date = context.getResources().getIdentifier("license_out_of_date", "string", context.getPackageName());
                                Toast.makeText(context, context.getString(license_out_of_date), Toast.LENGTH_LONG).show();
                                break;

                            case 6617:
                                int license_limit = context.getResources().getIdentifier("license_limit", "string", context.getPackageName());
                                Toast.makeText(context, context.getString(license_limit), Toast.LENGTH_LONG).show();
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        DebugLogger.log(Log.DEBUG, TAG, "verifyIdentity", e);
                    }

                    // Stores the server-returned login name if present, otherwise the typed
                    // username, together with the real device ID and the token.
                    if (TextUtils.isEmpty(authResponse.loginname)) {
                        EMMInternalUtil.saveUD(context, username, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                    } else {
                        DebugLogger.log(Log.DEBUG, "EMMAuth response.loginname", authResponse.loginname + "");
                        EMMInternalUtil.saveUD(context, authResponse.loginname, MDMUtils.getRealDeviceID(context), authResponse.tokenid);
                    }

                    if (callBack != null) {
                        callBack.onSuccess(authResponse);
                    }

                } else {
                    DebugLogger.log(Log.DEBUG, "EMMAuth onFailure", "verifyIdentity content:" + response);
                    //鉴权失败
                    String errorMsg;
                    // An empty server message is replaced with ErrorCode.getMsg(-9); the raw reply
                    // is logged just before this.
                    if (TextUtils.isEmpty(authResponse.getMsg())) {
                        errorMsg = ErrorCode.getMsg(-9);
                    } else {
                        errorMsg = authResponse.getMsg();
                    }
                    if (callBack != null) {
                        callBack.onFailure(authResponse.getStatus(), errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Builds an AuthResponse from the reply JSON, reading each field only if its key is present.
     * Parsing stops at the first exception, but fields already set are kept and the object is
     * still returned. The method also has side effects: it passes the token, gateway configs and
     * domain map to AppTunnelUtil.
     */
    private static AuthResponse parseData(String response) {
        AuthResponse authResponse = new AuthResponse();
        // The raw text is stored before parsing, so callers can inspect it even when the reply is
        // not valid JSON.
        authResponse.setRawData(response);
        try {
            JSONObject content = new JSONObject(response);
            if (content.has("msg")) {
                authResponse.setMsg(content.getString("msg"));
            }
            if (content.has("status")) {
                authResponse.setStatus(content.getInt("status"));
            }

            // A present but empty "pin" yields a PIN with no level set. A non-numeric value makes
            // parseInt throw, which ends parsing of every later field.
            if (content.has("pin")) {
                PIN pin = new PIN();
                if (!TextUtils.isEmpty(content.getString("pin"))){
                    pin.setLevel(Integer.parseInt(content.getString("pin")));
                }
                authResponse.pin = pin;
            }

            if (content.has("tokenid")) {
                authResponse.tokenid = content.getString("tokenid");
                // The proxy session is switched to the new token as soon as it is parsed, whatever
                // status the reply carries.
                AppTunnelUtil.setProxySession(authResponse.tokenid);
            }
            if (content.has("loginname")) {
                authResponse.loginname = content.getString("loginname");
            }
            if (content.has("strLicenseCustomer")) {
                authResponse.strLicenseCustomer = content.getString("strLicenseCustomer");
            }
            // Errors inside "app" are swallowed locally, so a bad app block still attaches an
            // EMMInfo with the fields read so far and lets parsing continue.
            if (content.has("app")) {
                EMMInfo emmInfo = new EMMInfo();
                try {
                    JSONObject app = content.getJSONObject("app");
                    if (app.has("version")) {
                        emmInfo.setVersion(app.getString("version"));
                    }
                    // Only the exact string "t" sets forced update; any other value, including "T"
                    // or "true", sets it to false.
                    if (app.has("forceupdate")) { // 是否强制升级 t强制 f不强制
                        if (app.getString("forceupdate").equals("t")) {
                            emmInfo.setForceUpdate(true);
                        } else {
                            emmInfo.setForceUpdate(false);
                        }
                    }
                    if (app.has("downloadurl")) {
                        emmInfo.setDownloadURL(app.getString("downloadurl"));
                    }

                    if (app.has("remark")) {
                        emmInfo.setDescription(app.getString("remark"));
                    }

                } catch (Exception e) {
                }
                authResponse.emmInfo = emmInfo;
            }

            // Each array element becomes one EMMLicense in array order. If "license" is not an
            // array, getJSONArray throws and the outer catch ends parsing.
            if (content.has("license")) {
                List<EMMLicense> licenses = new ArrayList<EMMLicense>();
                JSONArray licenseArray = content.getJSONArray("license");
                if (licenseArray != null) {
                    int licenseLen = licenseArray.length();
                    EMMLicense license = null;
                    for (int i = 0; i < licenseLen; i++) {
                        JSONObject licnesejson = licenseArray.getJSONObject(i);
                        license = new EMMLicense();
                        if (licnesejson.has("scope")) {
                            license.scope = licnesejson.getString("scope");
                        }
                        if (licnesejson.has("displayname")) {
                            license.displayname = licnesejson.getString("displayname");
                        }
                        if (licnesejson.has("customer")) {
                            license.customer = licnesejson.getString("customer");
                        }
                        licenses.add(license);
                    }
                }
                authResponse.license = licenses;
            }
            // Gateway entries are keyed by serverName, so two entries with the same name leave
            // only the later one in the map.
            if (content.has("forwardConfig")) {
                Map<String, GatewayConfig> configMap = new HashMap<String, GatewayConfig>();
                JSONArray forwardConfigArr = content.getJSONArray("forwardConfig");
                if (forwardConfigArr != null) {
                    int fwlen = forwardConfigArr.length();
                    for (int i = 0; i < fwlen; i++) {
                        JSONObject forwardConfig = forwardConfigArr.getJSONObject(i);
                        GatewayConfig gatewayConfig = new GatewayConfig();
                        if (forwardConfig.has("serverName")) {
                            gatewayConfig.setServerName(forwardConfig.getString("serverName"));
                        }
                        if (forwardConfig.has("serverID")) {
                            gatewayConfig.setServerID(forwardConfig.getInt("serverID"));
                        }
                        if (forwardConfig.has("appName")) {
                            gatewayConfig.setAppName(forwardConfig.getString("appName"));
                        }
                        if (forwardConfig.has("serverRunstarte")) {
                            gatewayConfig.setServerRunstarte(forwardConfig.getInt("serverRunstarte"));
                        }
                        if (forwardConfig.has("serverIP")) {
                            gatewayConfig.setServerIP(forwardConfig.getString("serverIP"));
                        }
                        if (forwardConfig.has("serverPort")) {
                            gatewayConfig.setServerPort(forwardConfig.getInt("serverPort"));
                        }
                        configMap.put(gatewayConfig.getServerName(), gatewayConfig);
                    }
                    // The whole map is handed to AppTunnelUtil once every entry has been read. An
                    // exception partway through the array means the map is never set.
                    AppTunnelUtil.setConfigMap(configMap);
                }

            }
            // Builds a domain-to-address map from strdomain and strip. A repeated domain keeps the
            // last address, and the finished map goes to AppTunnelUtil.setDomainConfig.
            if (content.has("lstDomainParse")) {
                JSONArray domainArray = content.getJSONArray("lstDomainParse");
                if (domainArray != null) {
                    int fwlen = domainArray.length();
                    Map<String, String> domainParse = new HashMap<String, String>();
                    for (int i = 0; i < fwlen; i++) {
                        JSONObject configArray = domainArray.getJSONObject(i);
                        DomainConfig domainConfig = new DomainConfig();
                        if (configArray.has("strdomain")) {
                            domainConfig.setDomain(configArray.getString("strdomain"));
                        }
                        if (configArray.has("strip")) {
                            domainConfig.setAddress(configArray.getString("strip"));
                        }
                        domainParse.put(domainConfig.getDomain(), domainConfig.getAddress());
                    }
                    AppTunnelUtil.setDomainConfig(domainParse);
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; callers then see whatever status and fields were set
            // before the exception.
            DebugLogger.log(TAG, e);
        }
        return authResponse;
    }

    /**
     * 请求图形验证码
     *
     * @param context  上下文
     * @param callback
     */
    public static void requestGraphicCode(final Context context, final EMMGraphicCodeCallback callback) {
        // Chooses a secret key, asks the server for an image code under that key's number, and
        // decodes the returned bytes with invokeRC4 before passing them on.
        Gson gson = new Gson();
        List<Arithsecretkey> mArithsecretkey = null;
        Arithsecretkey item = null;
        try {
            // Stored keys are a JSON list in the "arithsecretkey" shared container. They are
            // sorted with Arithsecretkey's natural order, and the first entry is used. A missing,
            // empty or unreadable value leaves item null.
            String arithsecretkey = EMMInternalUtil.getShareFileContainer(context, "arithsecretkey").getString("arithsecretkey", "");
            if (!TextUtils.isEmpty(arithsecretkey)) {
                mArithsecretkey = gson.fromJson(arithsecretkey, new TypeToken<List<Arithsecretkey>>() {
                }.getType());
                if (mArithsecretkey != null && !mArithsecretkey.isEmpty()) {
                    Collections.sort(mArithsecretkey);
                    item = mArithsecretkey.get(0);
                }
            }
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "requestGraphicCode", e);
        }

        // With no usable stored key, a built-in key with number "2" is used, so the request always
        // has an inumber.
        if (item == null) {
            /* 若未获取到本地的密钥,则使用默认密钥 */
            item = new Arithsecretkey();
            item.setInumber("2");
            item.setStrsecretkey("<DEFAULT_SECRET_KEY>");
        }
        // The key is captured here because the decode happens later in the response callback. Only
        // inumber is sent; the key itself stays on the device.
        final String secrtekey = item.getStrsecretkey();
        String url = URLBuilder.buildURL(context) + "/emm-api/authorization/checkCode.json";
        Map<String, String> param = new HashMap<String, String>();
        param.put("inumber", item.getInumber());

        EMMHttpsUtil.post(context, url, param, new ResponseByteCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    String msg = ErrorCode.getMsg(errorCode);
                    callback.onError(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(BaseResponse response) {

                // A byte body is treated as the image. A reply without bytes is treated as a JSON
                // error and parsed into EMMBaseResponse for onFailure.
                if (response.getBytes() != null) {
                    InputStream in = new ByteArrayInputStream(response.getBytes());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        // If decoding throws, the exception is printed and onSuccess still
                        // receives whatever bytes were written before the failure.
                        invokeRC4(secrtekey, in, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(out.toByteArray());
                } else {
                    // A null parse result is replaced with an empty EMMBaseResponse, so onFailure
                    // gets its default status and message instead of failing on null.
                    EMMBaseResponse emmBaseResponse = RequestUtil.parseData(EMMBaseResponse.class, response.getResult());
                    if (emmBaseResponse == null) {
                        emmBaseResponse = new EMMBaseResponse();
                    }
                    callback.onFailure(emmBaseResponse.status, emmBaseResponse.getMsg());
                }
            }
        });


    }

    /**
     * 请求短信验证码
     * @param context
     * @param username
     * @param pin
     * @param mobile 作为loginIp上送
     * @param callback 结果回调
     */
    public static void requestSMSCode(Context context, String username, String pin, String mobile, final EMMStateCallback callback) {
        // Requests an SMS code. Success is detected from the reply's message text, and the ticket
        // is handed to the caller.
        String url = URLBuilder.buildURL(context) + "/emm-api/authorization/sendSmsCodeRequest.do";
        Map<String, String> param = new HashMap<String, String>();
        param.put("master", username);
        // The PIN is sent as its MD5 string, not encoded per user as in the login and PIN-check
        // calls.
        param.put("password", MD5FileUtil.getMD5String(pin));
        // The mobile number is sent under the loginIp key.
        param.put("loginIp", mobile);

        EMMHttpsUtil.post(context, url, param, new ResponseCallback() {
            @Override
            public void onStart() {
                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(int errorCode) {
                if(callback != null) {
                    callback.onFail(errorCode, "短信发送失败,请稍后重试");
                }
            }

            @Override
            public void onSuccess(String response) {
                // An unparseable reply is reported as status 0 with the same fixed text used for
                // transport errors.
                HBMobileSMSResponse hbResponse = RequestUtil.parseData(HBMobileSMSResponse.class, response);
                if (hbResponse == null) {
                    callback.onFail(0, "短信发送失败,请稍后重试");
                    return;
                }
                // Success is keyed on the message's msg field equalling "6701", not on its status.
                // Any other msg is passed to onFail along with the message status.
                if ("6701".equals(hbResponse.getMessage().msg)) {
                    callback.onSuccess(hbResponse.getTicket());
                } else {
                    callback.onFail(hbResponse.getMessage().status, hbResponse.getMessage().msg);
                }
            }
        });
    }


    /**
     * rc4加密算法
     *
     * @param key
     * @param in
     * @param osw
     * @throws Exception
     */
    private static void invokeRC4(String key, InputStream in, OutputStream osw) throws Exception {
        // Keyed byte-stream cipher used to decode the image bytes. It builds a 256-entry table
        // from the key, then XORs each input byte with a byte drawn from that table as it is
        // permuted. The same call both encodes and decodes. key must be non-empty, since the key
        // loop divides by its length.
        int[] iS = new int[256];
        byte[] iK = new byte[256];
        int i, j = 0, k, t;
        for (i = 0; i < 256; i++) {
            iS[i] = i;
        }
        // Repeats the key's characters to fill 256 slots, truncating each char to a byte. For
        // example, key "ab" gives a,b,a,b,... across all 256 entries.
        for (i = 0; i < 256; i++, i = (short) i) {
            iK[i] = (byte) key.charAt((i % key.length()));
        }
        // Key scheduling runs for i from 0 to 254 and swaps iS[i] with iS[j]. Decoding depends on
        // the table matching this exact loop.
        for (i = 0; i < 255; i++) {
            j = (j + iS[i] + iK[i]) % 256;
            t = iS[i];
            iS[i] = iS[j];
            iS[j] = t;
        }
        int a, b, c;
        byte[] buffer = new byte[1024];
        // Input is read in chunks of up to 1024 bytes, and exactly len decoded bytes are written
        // for each read until read returns -1.
        while (true) {
            int len = in.read(buffer);
            if (len == -1) {
                break;
            }
            byte[] writeData = new byte[len];
            // 每次读取的数据块都从头开始计数
            a = 0;
            // The indices a and b restart for every chunk, but the permuted table iS carries over.
            // The keystream therefore depends on how read splits the input.
            b = 0;
            int index = 0;
            while (index < len) {
                a++;
                a %= 256;
                b = (b + iS[a]) % 256;
                t = iS[a];
                iS[a] = iS[b];
                iS[b] = t;
                // By Java precedence, iS[b] % 256 is computed before the addition, then the sum is
                // reduced mod 256. For example, iS[a]=200 and iS[b]=100 select index 44.
                k = iS[(iS[a] + iS[b] % 256) % 256];
                // Buffer bytes are signed, but the XOR result is cut back to its low eight bits
                // when stored, so sign extension does not affect the output.
                c = buffer[index] ^ k;
                writeData[index] = (byte) c;
                index++;
            }
            osw.write(writeData);
        }
    }

    /**
     * 下载p12文件
     *
     * @param context  上下文
     * @param callback 结果的回调
     */
    public static void downlaodCertFile(final Context context, final EMMSandboxInitCallback callback) {
        // Downloads the user's certificate file into the app's files directory as cert.p12, using
        // the stored login name, device ID and token.
        String url = URLBuilder.buildURL(context) + "/emm-api/downloadCert.json";
        DebugLogger.log(Log.DEBUG, TAG, "p12文件下载地址：" + url);
        // The device ID comes from EMMInternalUtil here, not from MDMUtils as in the login and PIN
        // calls.
        String deviceId = EMMInternalUtil.getDeviceID(context);
        String token = EMMInternalUtil.getToken(context);
        String loginName = EMMInternalUtil.getUsername(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginname", loginName);
        params.put("uidmobiledevid", deviceId);
        params.put("devicetype", devicetype);
        params.put("tokenid", token);

        // The target directory and file name are fixed. The success check below reads
        // P12Util.getCertFilePath, so the two locations must point to the same file.
        EMMHttpsUtil.downloadCertFile(context, url, params, context.getFilesDir().getPath(), "cert.p12", new DownloadCertCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String status) {
                // Success from the transfer is not trusted on its own: a missing or zero-length
                // file is reported as failure with ErrorCode.getMsg(0).
                File certFile = new File(P12Util.getCertFilePath(context));
                if (certFile.exists() && certFile.length() > 0) {
                    DebugLogger.log(Log.DEBUG, TAG, "下载的p12文件MD5值：" + MD5FileUtil.getFileMD5String(certFile));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(0, ErrorCode.getMsg(0));
                    }
                    DebugLogger.log(Log.DEBUG, TAG, "下载的p12文件不存在：");
                }
            }

            @Override
            public void onFailure(String error) {
                try {
                    // The failure text is parsed as a JSON status reply. If it cannot be parsed,
                    // an empty EMMBaseResponse stands in, and the raw text is kept in rawData.
                    EMMBaseResponse emmBaseResponse = RequestUtil.parseData(EMMBaseResponse.class, error);
                    if (emmBaseResponse == null) {
                        emmBaseResponse = new EMMBaseResponse();
                    }
                    emmBaseResponse.rawData = error;
                    // Only a status other than 2000 reaches the callback. A failure body that
                    // carries 2000 produces no callback.
                    if (emmBaseResponse.status != 2000) {
                        if (callback != null) {
                            callback.onFailure(emmBaseResponse.status, emmBaseResponse.msg);
                        }
                        DebugLogger.log(Log.DEBUG, "EMMAuth onFailure", "p12 downloadCertFile content:" + error);
                    }
                } catch (Exception e) {
                    // Any exception while handling the failure body is reported as code 0 with its
                    // standard message.
                    if (callback != null) {
                        callback.onFailure(0, ErrorCode.getMsg(0));
                    }
                    DebugLogger.log(Log.DEBUG, TAG, "p12 downloadCertFile has a error", e);
                }

            }

            @Override
            public void onError(int errorCode) {
                // Transport errors pass their numeric code through, with the matching ErrorCode
                // message.
                if (callback != null) {
                    callback.onFailure(errorCode, ErrorCode.getMsg(errorCode));
                }
            }

            @Override
            public void onLoading(long total, long current) {
            }

        });
    }
}
