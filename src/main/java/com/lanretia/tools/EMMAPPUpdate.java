/*
 * Checks the EMM server for a newer build of this client and downloads the package. checkUpdate
 * sends the stored username and token and parses the reply with parseData into status, msg and an
 * EMMInfo that includes force-update and incremental-patch fields, then compares versions with
 * UpdateUtil. checkUpdateForAllDevice sends only the device type, builds EMMInfo from flat fields
 * and compares versions with PackageUtil. Both report through UpdateCallback, as
 * onSuccess(hasUpdate, info) for status 2000 or onFailure(status, message) otherwise, and both
 * return the AsyncTask from EMMHttpsUtil.post. downloadEMM relays download events from
 * EMMHttpsUtil to an EMMDownloadCallback.
 */
package com.lanretia.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.callback.EMMDownloadCallback;
import com.lanretia.tools.impl.ResponseCallbackImpl;
import com.lanretia.tools.response.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查EMM APP升级包，EMM有两个升级判断，一个是检查最新版本（有就升级），一个是只升级已上传版本
 */
public class EMMAPPUpdate {

    /**
     * 获取当前EMM客户端的版本号
     * 
     * @param context
     *            Android应用程序的上下文
     * @return String 版本号
     */
    public static String getLocalVersion(Context context) {
        // Falls back to "1.0.0" when the package manager cannot find this app's own package; that
        // default is returned as is, while a found versionName is always passed through
        // PackageUtil.formatVersion first.
        String version = "1.0.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            version = PackageUtil.formatVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包信息时使用默认版本号
        }
        return version;
    }

    /**
     * 检查升级:上传了安卓升级包，才能检测到
     * 
     * @param context
     *            Android应用的上下文
     * @param callBack
     *            回调接口对象
     */
    public static AsyncTask checkUpdate(final Context context, final UpdateCallback callBack) {
        // Builds the request from the stored username, token and the fixed phone device type; the
        // reply is turned into an UpdateResponse by parseData rather than read field by field
        // here.
        String url = URLBuilder.buildURL(context) + "/emm-api/app/getAppVersion.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        params.put("loginname", strusername);
        params.put("tokenid", strtokenid);
        params.put("devicetype", devicetype);
        AsyncTask asyncTask = EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            // Only onSuccess is overridden; other request outcomes are left to
            // ResponseCallbackImpl, which is given the same callback.
            @Override
            public void onSuccess(String content) {
                // parseData catches its own exceptions, so on malformed JSON this still gets a
                // response object, and the 2000 check below decides success.
                UpdateResponse updateResponse = parseData(content);
                // Only status 2000 counts as success; UpdateUtil.checkUpdate then compares the
                // formatted local version with the server version to produce the hasUpdate flag
                // sent with the parsed EMMInfo.
                if (updateResponse.getStatus() == 2000) {
                    // 判断是否更新
                    boolean isHasUpdate = UpdateUtil.checkUpdate(EMMAPPUpdate.getLocalVersion(context),
                            updateResponse.emmInfo.getVersion());
                    if (callBack != null) {
                        callBack.onSuccess(isHasUpdate, updateResponse.emmInfo);
                    }
                } else {
                    // Prefers the server's msg; when it is empty the text is looked up in
                    // ResponseStatus by status code, and an exception in that lookup leaves an
                    // empty message instead of skipping onFailure.
                    String errorMsg = "";
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMAPPUpdate onFailure", "checkUpdate content:" + content);
                    try {
                        if (TextUtils.isEmpty(updateResponse.getMsg())) {
                            errorMsg = ResponseStatus.getMsg(updateResponse.getStatus());
                        } else {
                            errorMsg = updateResponse.getMsg();
                        }
                    } catch (Exception e) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EMMAPPUpdate onFailure", "update:", e);
                        errorMsg = "";
                    }
                    if (callBack != null) {
                        callBack.onFailure(updateResponse.getStatus(), errorMsg);
                    }
                }
            }
        });
        // The returned task is the one EMMHttpsUtil.post gives back, so callers can keep it to
        // manage the running request.
        return asyncTask;
    }
    
    
    /**
     * Asks for the newest Android build while sending only the device type, with no username or
     * token; the reply is a flat object with strversion, strdownloadurl and strdesc, and the
     * status is set locally instead of read from the server.
     */
    public static AsyncTask checkUpdateForAllDevice(final Context context, final UpdateCallback callBack) {
        String url = URLBuilder.buildURL(context) + "/emm-api/app/getAndroidNewVersion.json";
        Map<String, String> params = new HashMap<String, String>();
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        params.put("devicetype", devicetype);
        AsyncTask asyncTask = EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                // The status becomes 2000 once the JSON parses, or -1 on any exception, so a reply
                // that parses but has none of the keys still counts as success with an EMMInfo
                // whose only set field is forceUpdate.
                UpdateResponse updateResponse = new UpdateResponse();
                updateResponse.setRawData(content);
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    EMMInfo ai = new EMMInfo();
                    // 强制升级，默认都是false
                    ai.setForceUpdate(false);
                    // 先获取新版本号
                    if (jsonRootObject.has("strversion")){
                        String strversion = jsonRootObject.getString("strversion");
                        ai.setVersion(strversion);
                    } 
                    // 下载地址
                    if (jsonRootObject.has("strdownloadurl")) {
                        // A relative path is joined to the server base with a slash, e.g.
                        // "files/app.apk" becomes base + "/files/app.apk"; a value starting with
                        // "http", which also covers https, or an empty value is kept unchanged.
                        String strdownloadurl = jsonRootObject.getString("strdownloadurl");
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(strdownloadurl)
                                && !strdownloadurl.startsWith("http")) {
                            sb.append(URLBuilder.buildURL(context));
                            sb.append("/");
                            sb.append(strdownloadurl);
                        } else {
                            sb.append(strdownloadurl);
                        }
                        ai.setDownloadURL(sb.toString());
                    }
                    // 描述
                    if (jsonRootObject.has("strdesc")) {
                        String strdesc = jsonRootObject.getString("strdesc");
                        ai.setDescription(strdesc);
                    }
                    updateResponse.setStatus(2000);
                    updateResponse.emmInfo = ai;
                } catch (Exception e) {
                    updateResponse.setStatus(-1);
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMAPPUpdate Exception", "checkUpdateForAllDevice:"
                            , e);
                }

                if (updateResponse.getStatus() == 2000) {
                    // 判断是否更新
                    boolean isHasUpdate = PackageUtil.checkUpdate(context, updateResponse.emmInfo.getVersion());
                    if (callBack != null) {
                        callBack.onSuccess(isHasUpdate, updateResponse.emmInfo);
                    }
                } else {
                    // This branch runs only when parsing threw, so the status passed to onFailure
                    // is always -1.
                    String errorMsg = "";
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMAPPUpdate  onFailure", "checkUpdateForAllDevice content:" + content);
                    try {
                        if (TextUtils.isEmpty(updateResponse.getMsg())) {
                            errorMsg = ResponseStatus.getMsg(updateResponse.getStatus());
                        } else {
                            errorMsg = updateResponse.getMsg();
                        }
                    } catch (Exception e) {
                        DebugLogger.log(EMMLogLevel.ERROR, "EMMAPPUpdate onFailure", "checkUpdateForAllDevice:", e);
                        errorMsg = "";
                    }
                    if (callBack != null) {
                        callBack.onFailure(updateResponse.getStatus(), errorMsg);
                    }
                }
            }
        });
        return asyncTask;
    }

    /**
     * 解析json内容
     * 
     * @param content
     *            json内容
     * @return UpdateResponse 升级response对象
     */
    private static UpdateResponse parseData(String content) {
        // Fields are copied only when their key exists, so absent keys keep the UpdateResponse and
        // EMMInfo defaults; invalid JSON is logged by the outer catch, and the response comes back
        // with just the raw content set.
        UpdateResponse updateResponse = new UpdateResponse();
        updateResponse.setRawData(content);
        try {
            JSONObject jsonRootObject = new JSONObject(content);
            if (jsonRootObject.has("msg")) {
                String msg = jsonRootObject.getString("msg");
                updateResponse.setMsg(msg);
            }
            if (jsonRootObject.has("status")) {
                int code = jsonRootObject.getInt("status");
                updateResponse.setStatus(code);
            }
            // emmInfo is attached only when the reply has an "app" key; otherwise it stays as
            // UpdateResponse initialises it.
            if (jsonRootObject.has("app")) {
                EMMInfo ai = new EMMInfo();
                try {
                    JSONObject jsonObject = jsonRootObject.getJSONObject("app");
                    // 先获取新版本号
                    if (jsonObject.has("version"))
                        ai.setVersion(jsonObject.getString("version"));
                    // 是否强制升级
                    if (jsonObject.has("forceupdate")) {
                        // Only the exact string "t" sets force update; "f", "true", "T" or any
                        // other value gives false, and a missing key leaves the EMMInfo default.
                        String forceUpdate = jsonObject.getString("forceupdate");
                        // t为强制升级，f为普通升级
                        if (forceUpdate.equals("t")) {
                            ai.setForceUpdate(true);
                        } else {
                            ai.setForceUpdate(false);
                        }
                    }
                    // 下载地址
                    if (jsonObject.has("downloadurl"))
                        ai.setDownloadURL(jsonObject.getString("downloadurl"));
                    // 描述
                    if (jsonObject.has("remark"))
                        ai.setDescription(jsonObject.getString("remark"));
                    // 增量更新版本号 并给一个标记，加标志位，是增量更新还是全量更新
                    if (jsonObject.has("patchUpdateVersion"))
                        ai.setPatchUpdateVersion(jsonObject.getString("patchUpdateVersion"));
                    // 增量更新大小
                    if (jsonObject.has("patchUpdateFilesize"))
                        ai.setPatchUpdateFilesize(jsonObject.getString("patchUpdateFilesize"));
                    // 更新包下载地址
                    if (jsonObject.has("patchUpdateDownloadurl"))
                        ai.setPatchUpdateDownloadurl(jsonObject.getString("patchUpdateDownloadurl"));

                    // getString throws when a key is absent, so the incremental flag is set only
                    // when all three patch keys exist; the throw is swallowed by the catch below,
                    // which keeps every field parsed so far, and ai is still attached.
                    if (jsonObject.getString("patchUpdateVersion") != null
                            && jsonObject.getString("patchUpdateFilesize") != null
                            && jsonObject.getString("patchUpdateDownloadurl") != null) {
                        ai.setIncreUpdate(true);
                    }

                } catch (Exception e) {
                    // 缺少增量更新字段时忽略
                }
                updateResponse.emmInfo = ai;
            }
        } catch (Exception e) {
            DebugLogger.log("EMMAPPUpdate", e);
        }
        return updateResponse;
    }

    /**
     * 下载EMM APP
     * 
     * @param context
     *            客户端上下文
     * @param path
     *            下载地址
     * @param isBigFile
     *            是否开启大文件下载
     * @param range
     *            范围大小
     * @param length
     *            下载长度
     * @param callBack
     *            回调接口对象
     * @return DownloadTask 下载异步对象
     */
    public static DownloadTask downloadEMM(Context context, String path, boolean isBigFile, long range, long length,
            final EMMDownloadCallback callBack) {
        // Passes the stored username and token, with range and length, straight to
        // EMMHttpsUtil.downloadFile and adapts its DownloadCallback to EMMDownloadCallback; every
        // event is dropped when callBack is null.
        return EMMHttpsUtil.downloadFile(context, path, EMMInternalUtil.getUsername(context),
                EMMInternalUtil.getToken(context), isBigFile, range, length, new DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        if (callBack != null) {
                            callBack.onFinish(path);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        if (callBack != null) {
                            // Numeric download error codes are turned into text with
                            // ErrorCode.getMsg, so the caller sees only the message, not the code.
                            callBack.onError(ErrorCode.getMsg(code));
                        }
                    }

                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long bytesRead, long contentLength) {
                        if (callBack != null) {
                            // Progress is forwarded unchanged as onProcessing(bytesRead,
                            // contentLength); any percentage must be computed by the caller.
                            callBack.onProcessing(bytesRead, contentLength);
                        }
                    }
                });
    }

}
