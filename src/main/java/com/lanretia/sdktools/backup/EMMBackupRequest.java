package com.lanretia.sdktools.backup;

import android.content.Context;
import android.util.Log;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.DownloadCertCallback;
import com.lanretia.https.callback.UploadCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.callback.EMMCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EMMBackupRequest {
    private static final String TAG = "EMMBackupRequest";

    /**
     * Uploads the backup files with the session token and device identity. The callback may be
     * null. Transport errors reach onError with a message only.
     */
    public static void uploadBackupFile(final Context context, final String imbackuptype, String file, String filepwd, Map<String, File> fileList, final EMMCallback callback) {
        //请求URL
        String baseUrl = URLBuilder.buildURL(context) + "/emm-api/device/uploadBackup.json";
        String loginName = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        String uidDevid = EMMInternalUtil.getDeviceID(context);
        Map<String, String> params = new HashMap<>();
        params.put("tokenid", tokenid);
        params.put("loginname", loginName);
        params.put("uidmobiledevid", uidDevid);
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        params.put("strdevname", MDMUtils.getDeviceName());
        params.put("strusername", loginName);
        params.put("struserdes", EMMInternalUtil.getRealName(context.getApplicationContext()));
        // The string concatenation turns a null mobile number into the text "null".
        params.put("strmobile", "" + EMMInternalUtil.getUserMobile(context.getApplicationContext()));
        params.put("ibackuptype", imbackuptype);
        //加密解密备份文件的密码
        params.put("strpwd", filepwd);
        params.put("file", file);
        EMMHttpsUtil.uploadFile(context, baseUrl, params, fileList, new UploadCallback() {
            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.getMsg(errorCode));
                }
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // Status starts at 0 and msg starts empty. An unparsable body is therefore
                // reported as a failure with status 0.
                int status = 0;
                String msg = "";
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.has("status")) {
                        status = response.getInt("status");
                    }
                    if (response.has("msg")) {
                        msg = response.getString("msg");
                    }

                } catch (Exception e) {
                    DebugLogger.log(TAG, "EMMRequest", e);

                }
                // Only status 2000 counts as success, and onSuccess then receives null.
                if (status == 2000) {
                    if (callback != null) {
                        callback.onSuccess(null);

                    }
                } else {
                    // The server's message is preferred. The ResponseStatus text is used only when
                    // the server sends none.
                    if (msg.equals("")) {
                        msg = ResponseStatus.getMsg(status);
                    }
                    if (callback != null) {
                        callback.onFailure(status, msg);

                    }
                }
            }
        });
    }

    /**
     * fileName is appended to the server URL as a path. The file is saved as localpath under
     * BACKUP_FILE_BASE_PATH.
     */
    public static void downloadBackupFile(final Context context, final String fileName, final String localpath, final EMMCallback callback) {
        //请求URL
        String baseUrl = URLBuilder.buildURL(context) + "/" + fileName;
        String uidMobileDevId = EMMInternalUtil.getDeviceID(context);
        String tokenId = EMMInternalUtil.getToken(context);
        String username = EMMInternalUtil.getUsername(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        Map<String, String> params = new HashMap<>();
        EMMHttpsUtil.downloadCertFile(context, baseUrl, "GET", params, EMMBackupUtil.BACKUP_FILE_BASE_PATH, localpath, new DownloadCertCallback() {
            @Override
            public void onError(int errorCode) {
                // Unlike upload, transport errors here go to onFailure together with the numeric
                // code.
                if (callback != null) {
                    callback.onFailure(errorCode, ErrorCode.getMsg(errorCode));
                }

            }

            @Override
            public void onFailure(String content) {
                try {
                    EMMBaseResponse baseResponse = RequestUtil.parseData(EMMBaseResponse.class, content);
                    // A null parse result is replaced with an empty response, so the status check
                    // below still runs.
                    if (baseResponse == null) {
                        baseResponse = new EMMBaseResponse();
                    }
                    baseResponse.rawData = content;
                    if (baseResponse.status != 2000) {
                        if (callback != null) {
                            callback.onFailure(baseResponse.status, baseResponse.msg);
                        }
                        DebugLogger.log(Log.DEBUG, "EMMBackupRequest onFailure", "downloadCertFile content:" + content);

                    }
                } catch (Exception e) {
                    // Any parse exception is reported as code 0 with that code's message.
                    if (callback != null) {

                        callback.onFailure(0, ErrorCode.getMsg(0));
                    }
                    DebugLogger.log(Log.DEBUG, TAG, "downloadCertFile has a error", e);
                }
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String status) {
                // Success is reported only when the downloaded file exists and is non-empty.
                // Otherwise no callback is made.
                File path = new File(EMMBackupUtil.BACKUP_FILE_BASE_PATH, localpath);
                if (path.exists() && path.length() > 0) {
                    callback.onSuccess(null);
                }
            }
        });
    }
}
