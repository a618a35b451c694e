/*
 * Wraps the SSO endpoints of the EMM server as static calls. Each one builds a URL from the
 * URLBuilder base plus a fixed path, fills a form map with the stored username, session token and
 * call-specific values, and posts it through EMMHttpsUtil. It passes an anonymous
 * ResponseCallbackImpl subclass that first runs the base onSuccess, then parses the JSON reply
 * into a response object and routes the outcome to the caller's SSOCallback. A reply counts as
 * success only when status is 2000 and ssostatus is true; anything else becomes onFailure. The
 * methods share no state besides the logging tag, and the returned AsyncTask is null when a
 * method's input check stops it before posting.
 */
package com.lanretia.sso;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sso.response.AccountMappingResponse;
import com.lanretia.sso.response.SSOTokenResponse;
import com.lanretia.sso.response.SoftPwdResponse;
import com.lanretia.sso.callback.SSOCallback;
import com.lanretia.sso.entity.SSOEntity;
import com.lanretia.sso.impl.ResponseCallbackImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SSOUtil {

    /**
     * Log tag used when parsing a reply fails in most of the handlers below; getSoftPwd logs under
     * its own name instead.
     */
    private static final String CLASS_NAME = "SSOUtil";

    /**
     * Asks the server to issue a dynamic code for the stored user. The code itself never reaches
     * the caller, whose onSuccess receives an empty string, so success here only means the server
     * accepted the request. The task from EMMHttpsUtil.post is handed back unchanged.
     */
    public static AsyncTask<String, Integer, Boolean> getDynamicCode(Context context, final SSOCallback ssoCallback) {
        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        // The endpoint path begins with a slash and is joined directly to the base returned by
        // URLBuilder.
        url += "/emm-api/xapp/getDynamicCode.json";

        // 拼接出请求参数
        Map<String, String> map = new HashMap<String, String>();
        // The same stored username is sent under both userAccount and loginname; EMMInternalUtil
        // is queried again for each put rather than read once.
        map.put("userAccount", EMMInternalUtil.getUsername(context));
        map.put("loginname", EMMInternalUtil.getUsername(context));
        map.put("tokenid", EMMInternalUtil.getToken(context));

        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        // Base handling in ResponseCallbackImpl runs before this handler parses
                        // the reply.
                        super.onSuccess(content);

                        SSOEntity ssoEntity = new SSOEntity();
                        // Fields are read in the order ssostatus, msg, status. A missing key or
                        // non-JSON content throws at the first failing get, is logged, and leaves
                        // the later fields at the values of a new SSOEntity. Because status is
                        // read last, status == 2000 below implies that ssostatus and msg were
                        // parsed as well.
                        try {
                            JSONObject object = new JSONObject(content);
                            ssoEntity.setSsostatus(object
                                    .getBoolean("ssostatus"));
                            ssoEntity.msg = object
                                    .getString("msg");
                            ssoEntity.status = object
                                    .getInt("status");

                        } catch (Exception e) {
                            DebugLogger.log(CLASS_NAME, e);
                        }
                        // The unparsed reply is stored even when parsing failed.
                        ssoEntity.rawResult = content;
                        // 客户端请求成功
                        if (ssoEntity.status == 2000) {
                            // 服务端校验成功
                            if (ssoEntity.ssostatus) {

                                // Example: a reply of {"status":2000,"ssostatus":true,"msg":"ok"}
                                // reaches this point and calls onSuccess with an empty string.
                                if (ssoCallback != null) {
                                    ssoCallback.onSuccess("");
                                }

                            } else {
                                // The server accepted the request but the SSO check failed. The
                                // caller gets code -1 and a fixed message, not the server's msg,
                                // and the log line is written only when a callback exists.
                                if (ssoCallback != null) {

                                    DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getDynamicCode content:" + content);
                                    ssoCallback.onFailure(-1, "获取动态密码失败");
                                }
                            }
                        } else {
                            // Any status other than 2000 is logged together with the full reply,
                            // then passed through as the failure code along with the server's msg.
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getDynamicCode content:" + content);
                            if (ssoCallback != null) {
                                ssoCallback.onFailure(ssoEntity.status, ssoEntity.msg);
                            }
                        }
                    }
                });
    }

    /**
     * Submits the code the user entered together with this device's id. As with getDynamicCode,
     * success carries an empty string. dynamicCode is sent as given and is not checked here.
     */
    public static AsyncTask<String, Integer, Boolean> verifyDynamicCode(Context context, final String dynamicCode, final SSOCallback ssoCallback) {
        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        url += "/emm-api/xapp/authenticateDynamicCode.json";

        // The device id is read once and sent as uidmobiledevid alongside the user identity.
        String deviceId = EMMInternalUtil.getDeviceID(context);

        // 拼接出请求参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("userAccount", EMMInternalUtil.getUsername(context));
        map.put("dynamicCode", dynamicCode);
        map.put("loginname", EMMInternalUtil.getUsername(context));
        map.put("tokenid", EMMInternalUtil.getToken(context));
        map.put("uidmobiledevid", deviceId);

        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        SSOEntity ssoEntity = new SSOEntity();
                        try {
                            // Same parse order and fallback as in getDynamicCode. A reply that
                            // lacks any of the three keys never sets status, so it takes the
                            // failure branch.
                            JSONObject object = new JSONObject(content);
                            ssoEntity.setSsostatus(object
                                    .getBoolean("ssostatus"));
                            ssoEntity.msg = object
                                    .getString("msg");
                            ssoEntity.status = object
                                    .getInt("status");

                        } catch (Exception e) {
                            DebugLogger.log(CLASS_NAME, e);
                        }
                        ssoEntity.rawResult = content;
                        // 客户端请求成功
                        if (ssoEntity.status == 2000) {
                            // 服务端校验成功
                            if (ssoEntity.ssostatus) {

                                // 校验端校验成功才回调校验成功的结果
                                if (ssoCallback != null) {
                                    // Only an accepted request whose SSO check also passed reaches
                                    // the caller's onSuccess.
                                    ssoCallback.onSuccess("");
                                }

                            } else {
                                if (ssoCallback != null) {

                                    DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "verifyDynamicCode content:" + content);
                                    // -1 with a fixed message marks an SSO rejection, kept
                                    // distinct from the server status codes passed through in the
                                    // branch below.
                                    ssoCallback.onFailure(-1, "SSO系统验证失败");
                                }
                            }
                        } else {
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "verifyDynamicCode content:" + content);
                            // 如果客户端请求失败，只回调失败的结果
                            if (ssoCallback != null) {
                                ssoCallback.onFailure(ssoEntity.status, ssoEntity.msg);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 获取单点登录的令牌
     */
    public static AsyncTask<String, Integer, Boolean> getSSOToken
    (Context context, final String ISAID, final SSOCallback ssoCallback) {

        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        // The token request needs the stored session token, the username and the ISAID supplied by
        // the caller.
        url += "/emm-api/xapp/getSsoToken.json";

        // 拼接出请求参数
        String tokenId = EMMInternalUtil.getToken(context);
        String userAccount = EMMInternalUtil.getUsername(context);

        // If any of the three is empty, the caller gets onError rather than onFailure and no
        // request is made. The method then returns null, so callers must null-check the returned
        // task.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(ISAID)) {
            if (ssoCallback != null) {
                ssoCallback.onError(-1, "ISAID参数为空");
            }
            // 令牌不写入日志，只记录是否为空
            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getSSOToken tokenid:" + (TextUtils.isEmpty(tokenId) ? "" : "***") + ",loginname:" + userAccount + ",ISAID:" + ISAID);
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("userAccount", userAccount);
        map.put("ISAID", ISAID);
        map.put("loginname", userAccount);
        // The username goes under both userAccount and loginname, as in the other requests.
        map.put("tokenid", tokenId);


        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        SSOTokenResponse ssoTokenResponse = new SSOTokenResponse();
                        try {
                            // Parse order is msg, status, token, ssostatus. A reply with status
                            // 2000 but no token key therefore stops before ssostatus is set. It
                            // then depends on the ssostatus a new SSOTokenResponse starts with.
                            JSONObject object = new JSONObject(content);
                            ssoTokenResponse.message = object
                                    .getString("msg");
                            ssoTokenResponse.statusCode = object
                                    .getInt("status");
                            ssoTokenResponse.setToken(object
                                    .getString("token"));
                            ssoTokenResponse
                                    .setSsostatus(object
                                            .getBoolean("ssostatus"));
                        } catch (Exception e) {
                            DebugLogger.log(CLASS_NAME, e);
                        }

                        if (ssoTokenResponse.statusCode == 2000) {

                            if (ssoTokenResponse.isSsostatus()) {
                                if (ssoCallback != null) {
                                    // On success the caller receives the token string from the
                                    // reply.
                                    ssoCallback.onSuccess(ssoTokenResponse.getToken());

                                }
                            } else {
                                if (ssoCallback != null) {
                                    DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getSSOToken content:" + content);
                                    // On rejection the token field is reused as the failure text,
                                    // and an empty token gives the fixed fallback message instead.
                                    // Example: {"status":2000,"ssostatus":false,"token":""} yields
                                    // onFailure(-1, fallback message).
                                    ssoCallback.onFailure(-1, TextUtils.isEmpty(ssoTokenResponse.getToken()) ? "SSO系统错误" : ssoTokenResponse.getToken());
                                }
                            }
                        } else {
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getSSOToken content:" + content);
                            if (ssoCallback != null) {
                                // A non-2000 status and the server's msg are passed through
                                // unchanged.
                                ssoCallback.onFailure(ssoTokenResponse.statusCode, ssoTokenResponse.message);
                            }
                        }
                    }
                });
    }

    /**
     * 校验公众号账户和密码
     */
    public static AsyncTask<String, Integer, Boolean> verifyPublishAccount
    (Context context, final String ISAID,
     String publishAccount, String publishPwd, final SSOCallback ssoCallback) {

        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        // Checks a public account's credentials for the current user and the given ISAID. On
        // success it returns a token in the same way as getSSOToken.
        url += "/emm-api/xapp/authenticatePublicUser.json";

        // 拼接出请求参数
        Map<String, String> map = new HashMap<String, String>();
        // None of ISAID, publishAccount or publishPwd is checked before posting. The last two are
        // sent under the server's keys publicAccount and publicAccountPassword.
        map.put("userAccount", EMMInternalUtil.getUsername(context));
        map.put("ISAID", ISAID);
        map.put("publicAccount", publishAccount);
        map.put("publicAccountPassword", publishPwd);
        map.put("loginname", EMMInternalUtil.getUsername(context));
        map.put("tokenid", EMMInternalUtil.getToken(context));

        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        // Parse order is ssostatus, msg, status, token. Because token comes last,
                        // a 2000 reply without a token key still has ssostatus parsed and can
                        // reach the success branch. There getToken returns whatever a new response
                        // object holds.
                        SSOTokenResponse ssoTokenResponse = new SSOTokenResponse();
                        try {
                            JSONObject object = new JSONObject(content);
                            ssoTokenResponse.setSsostatus(object
                                    .getBoolean("ssostatus"));

                            ssoTokenResponse.message = object
                                    .getString("msg");
                            ssoTokenResponse.statusCode = object
                                    .getInt("status");

                            ssoTokenResponse.setToken(object.getString("token"));

                        } catch (Exception e) {
                            DebugLogger.log(CLASS_NAME, e);
                        }
                        // The raw reply is kept on the response object regardless of parse
                        // success.
                        ssoTokenResponse.rawContent = content;
                        if (ssoTokenResponse.statusCode == 2000) {
                            // 客户端请求成功
                            if (ssoTokenResponse.isSsostatus()) {
                                if (ssoCallback != null) {
                                    ssoCallback.onSuccess(ssoTokenResponse.getToken());
                                }
                            } else {

                                DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "verifyPublishAccount content:" + content);
                                if (ssoCallback != null) {
                                    // Same failure mapping as getSSOToken: the token text or the
                                    // fixed fallback message, with code -1.
                                    ssoCallback.onFailure(-1, TextUtils.isEmpty(ssoTokenResponse.getToken()) ? "SSO系统错误" : ssoTokenResponse.getToken());
                                }
                            }
                        } else {
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "verifyPublishAccount content:" + content);
                            if (ssoCallback != null) {
                                ssoCallback.onFailure(ssoTokenResponse.statusCode, ssoTokenResponse.message);
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户关联的公众号
     */
    public static AsyncTask<String, Integer, Boolean> getRelatedPublishAccounts
    (Context context, final SSOCallback ssoCallback) {

        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        // Fetches the public accounts mapped to the stored user; only the user identity and
        // session token are sent.
        url += "/emm-api/xapp/getAccountMapping.json";

        // 拼接出请求参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("userAccount", EMMInternalUtil.getUsername(context));
        map.put("loginname", EMMInternalUtil.getUsername(context));
        map.put("tokenid", EMMInternalUtil.getToken(context));
        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        AccountMappingResponse accountMappingResponse = new AccountMappingResponse();
                        try {
                            JSONObject object = new JSONObject(content);
                            // Parse order is ssostatus, msg, status, accountMapping. A missing
                            // accountMapping key still leaves status and ssostatus set.
                            accountMappingResponse.setSsostatus(object.getBoolean("ssostatus"));

                            accountMappingResponse.message = object
                                    .getString("msg");
                            accountMappingResponse.statusCode = object
                                    .getInt("status");

                            accountMappingResponse
                                    .setAccountMapping(object
                                            .getString("accountMapping"));

                        } catch (Exception e) {
                            DebugLogger.log(CLASS_NAME, e);
                        }
                        accountMappingResponse.rawContent = content;
                        if (accountMappingResponse.statusCode == 2000) {
                            // 客户端请求成功
                            if (accountMappingResponse.isSsostatus()) {
                                if (ssoCallback != null) {
                                    // The caller receives accountMapping as a single string; this
                                    // method does not split or parse it further.
                                    ssoCallback.onSuccess(accountMappingResponse.getAccountMapping());
                                }
                            } else {
                                if (ssoCallback != null) {

                                    DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getRelatedPublishAccounts content:" + content);
                                    // On rejection the mapping text doubles as the failure
                                    // message, falling back to the fixed text when it is empty.
                                    ssoCallback.onFailure(-1, TextUtils.isEmpty(accountMappingResponse.getAccountMapping()) ? "SSO系统错误" : accountMappingResponse.getAccountMapping());
                                }
                            }
                        } else {
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getRelatedPublishAccounts content:" + content);
                            if (ssoCallback != null) {
                                ssoCallback.onFailure(accountMappingResponse.statusCode,
                                        accountMappingResponse.message);
                            }
                        }
                    }
                });
    }

    /**
     * 二维码登录
     */
    public static AsyncTask<String, Integer, Boolean> QRCodelogin
    (Context context, final String code, final SSOCallback ssoCallback) {

        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        // Confirms a QR-code login for the current user, using the scanned code.
        url += "/emm-api/xapp/QRCodelogin.json";

        // 拼接出请求参数
        String tokenId = EMMInternalUtil.getToken(context);
        String userAccount = EMMInternalUtil.getUsername(context);

        // Unlike getSSOToken, a missing token, username or code only logs and returns null. The
        // callback is not invoked, so the caller learns of it only from the null return.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(code)) {
            // 令牌不写入日志，只记录是否为空
            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "QRCodelogin tokenid:" + (TextUtils.isEmpty(tokenId) ? "" : "***") + ",loginname:" + userAccount + ",code:" + code);
            return null;
        }


        // This endpoint takes the username under loginname and account rather than userAccount.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tokenid", tokenId);
        map.put("loginname", userAccount);
        map.put("account", userAccount);
        map.put("code", code);

        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        SSOTokenResponse ssoTokenResponse = new SSOTokenResponse();
                        try {
                            // Only msg, status and ssostatus are read, in that order. The token
                            // field of this response is never filled here.
                            JSONObject object = new JSONObject(content);
                            ssoTokenResponse.message = object
                                    .getString("msg");
                            ssoTokenResponse.statusCode = object
                                    .getInt("status");
                            ssoTokenResponse.ssostatus = object.getBoolean("ssostatus");
                        } catch (Exception e) {
                            DebugLogger.log(CLASS_NAME, e);
                        }
                        ssoTokenResponse.rawContent = content;
                        if (ssoTokenResponse.statusCode == 2000) {
                            // 客户端请求成功
                            if (ssoTokenResponse.isSsostatus()) {
                                if (ssoCallback != null) {
                                    // The caller receives String.valueOf(ssostatus) rather than a
                                    // token.
                                    ssoCallback.onSuccess(String
                                            .valueOf(ssoTokenResponse.ssostatus));
                                }
                            } else {
                                DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "QRCodelogin content:" + content);
                                if (ssoCallback != null) {
                                    ssoCallback.onFailure(-1, TextUtils.isEmpty(ssoTokenResponse.getToken()) ? "SSO系统错误" : ssoTokenResponse.getToken());
                                }
                            }
                        } else {
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "QRCodelogin content:" + content);
                            if (ssoCallback != null) {
                                // A non-2000 status and the server's msg are passed through to the
                                // caller.
                                ssoCallback.onFailure(ssoTokenResponse.statusCode, ssoTokenResponse.message);
                            }
                        }
                    }
                });
    }

    /**
     * 获取软令牌密码
     */
    public static AsyncTask<String, Integer, Boolean> getSoftPwd(Context context, final SSOCallback ssoCallback) {

        // 拼接出要请求的URL
        String url = URLBuilder.buildURL(context);
        // Requests the soft-token password for this user and device.
        url += "/emm-api/xapp/getMsgTokenPwdByUserEx.json";

        // 拼接出请求参数

        String tokenId = EMMInternalUtil.getToken(context);
        String userAccount = EMMInternalUtil.getUsername(context);
        String deviceId = EMMInternalUtil.getDeviceID(context);

        // Username, session token and device id are all required. If any is empty, the method logs
        // with the token masked and returns null without calling the callback.
        if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(deviceId)) {
            // 令牌不写入日志，只记录是否为空
            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getSoftPwd loginname:" + userAccount + ",uidmobiledevid" + deviceId + ",tokenid" + (TextUtils.isEmpty(tokenId) ? "" : "***"));
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("userAccount", userAccount);
        map.put("loginname", userAccount);
        map.put("uidmobiledevid", deviceId);
        map.put("tokenid", tokenId);
        // The device type comes from Constants, and phonenumber is always sent as an empty string.
        map.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        map.put("phonenumber", "");

        return EMMHttpsUtil.post(
                context,
                url,
                map,
                new ResponseCallbackImpl(ssoCallback) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        SoftPwdResponse softPwdResponse = new SoftPwdResponse();
                        try {
                            // msg, status and ssostatus are read first and are required. retcode,
                            // retdesc and responsecode are optional and read only when present. So
                            // a reply without responsecode still reaches onSuccess with whatever a
                            // new SoftPwdResponse holds in that field.
                            JSONObject object = new JSONObject(content);
                            softPwdResponse.msg = object
                                    .getString("msg");
                            softPwdResponse.status = object
                                    .getInt("status");
                            softPwdResponse.ssostatus = object
                                    .getBoolean("ssostatus");

                            if (object.has("retcode"))
                                softPwdResponse.retCode = object
                                        .getString("retcode");
                            if (object.has("retdesc"))
                                softPwdResponse.retDesc = object
                                        .getString("retdesc");
                            if (object.has("responsecode"))
                                softPwdResponse.responseCode = object
                                        .getString("responsecode");

                        } catch (Exception e) {
                            // Parse errors here are logged at ERROR level under the method name
                            // rather than CLASS_NAME.
                            DebugLogger.log(EMMLogLevel.ERROR, "getSoftPwd",
                                    e);
                        }
                        softPwdResponse.rawResult = content;
                        if (softPwdResponse.status == 2000) {
                            if (softPwdResponse.isSsostatus()) {
                                if (ssoCallback != null) {
                                    // Success passes responsecode to the caller; retCode and
                                    // retDesc are parsed but not forwarded.
                                    ssoCallback.onSuccess(softPwdResponse.responseCode);
                                }
                            } else {
                                DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getSoftPwd" + content);
                                if (ssoCallback != null) {
                                    // Unlike the other methods, an SSO rejection here passes the
                                    // server's own status, which is 2000 in this branch, and its
                                    // msg, instead of -1.
                                    ssoCallback.onFailure(
                                            softPwdResponse.status,
                                            softPwdResponse.msg);
                                }
                            }
                        } else {
                            DebugLogger.log(EMMLogLevel.ERROR, "SSOUtil onFailure", "getSoftPwd" + content);
                            if (ssoCallback != null) {
                                // For a non-2000 status the same pair of status and msg is
                                // forwarded, so the caller can tell the two failure kinds apart
                                // only by the code.
                                ssoCallback.onFailure(softPwdResponse.status,
                                        softPwdResponse.msg);
                            }
                        }
                    }
                });
    }

}
