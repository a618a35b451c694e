package com.lanretia.tools;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.EMMResponseCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.callback.UploadCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.callback.EMMCallback;
import com.lanretia.tools.response.LocationRecordResponse;
import com.lanretia.tools.response.QRCodeWhiteListResponse;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * EMM 服务器的通用请求：消息服务注册、系统维护通知、审计上传、崩溃日志上传、用户变更检测。
 * 每个请求都带上登录名、token 与设备号
 */
public class EMMRequest {
    private static final String TAG = "EMMRequest";

    private static Map<String, String> session(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        return params;
    }

    /**
     * 注册消息推送服务
     */
    public static void registerMessageServer(Context context, Map<String, String> params, EMMCallback callback) {
        Map<String, String> all = session(context);
        all.putAll(params);
        post(context, EMMRequestApi.EMM_API_REGISTINFOSERVICE, all, callback);
    }

    /**
     * 取系统维护通知，缓存原始报文
     */
    public static void reqeustSystemMaintainMsg(final Context context) {
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_REQUEST_SYSTEM_MAINTAIN_MSG, session(context),
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        EMMBaseResponse base = parse(response);
                        if (base.status == 2000) {
                            EMMLoginDataUtil.getInstance(context).setSystemMaintainMsgCache(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        DebugLogger.log(EMMLogLevel.ERROR, TAG, "reqeustSystemMaintainMsg " + ErrorCode.getMsg(errorCode));
                    }
                });
    }

    /**
     * 上传外发分享的文字审计
     */
    public static void uploadAppTextShareAudit(Context context, String content, String packageName, EMMCallback callback) {
        Map<String, String> params = session(context);
        params.put("strcontent", content);
        params.put("strpackagename", packageName);
        post(context, EMMRequestApi.EMM_API_UPLOAD_APP_TEXT_AUDIT, params, callback);
    }

    /**
     * 上传文件操作审计（删除、下载）
     */
    public static void onUploadFileOperateBehavior(Context context, String content, String operateType, String appName, String packageName) {
        Map<String, String> params = session(context);
        params.put("strfilename", content);
        params.put("ioperatetype", operateType);
        params.put("strappname", appName);
        params.put("strpackagename", packageName);
        post(context, EMMRequestApi.EMM_API_MOBILE_FILE_OPERATE_AUDIT, params, null);
    }

    /**
     * 上传第三方应用的登录、登出时间
     */
    public static void onUploadThirdAppOperateBehavior(Context context, String appName, String packageName, String loginTime, String logoutTime) {
        Map<String, String> params = session(context);
        params.put("strappname", appName);
        params.put("strpackagename", packageName);
        params.put("dtlogintime", loginTime);
        params.put("dtlogouttime", logoutTime);
        post(context, EMMRequestApi.EMM_API_THIRD_APP_OPERATE_AUDIT, params, null);
    }

    /**
     * 压缩调试日志并上传（文件字段 upFile）
     */
    public static void uploadCrashLog(final Context context, String packageName, final EMMCallback callback) {
        String zip = DebugLogger.zipLog(packageName + "_crash.zip");
        if (zip == null) {
            if (callback != null) {
                callback.onError(ErrorCode.getMsg(0));
            }
            return;
        }
        Map<String, String> params = session(context);
        params.put("strpackagename", packageName);
        Map<String, File> files = new HashMap<>();
        files.put("upFile", new File(zip));
        EMMHttpsUtil.uploadFile(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_UPLOAD_CRASH_LOG, params, files,
                new UploadCallback() {
                    @Override
                    public void onLoading(long current, long total) {
                    }

                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        deliver(response, callback);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (callback != null) {
                            callback.onError(ErrorCode.getMsg(errorCode));
                        }
                    }
                });
    }

    /**
     * 无线网络(Wi-Fi MAC)绑定的用户名，onSuccess 收到用户名（没有时为 ""）
     */
    public static void checkUserByWifiMac(Context context, final ResponseCallback callback) {
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_CHECK_USER_BY_WIFIMAC, session(context),
                new UnwrapCallback(callback) {
                    @Override
                    String unwrap(JSONObject content) {
                        return content.optString("strusername");
                    }
                });
    }

    /**
     * 当前用户下待切换的用户，onSuccess 收到其 JSON（含 uidid 与 strusername，没有时为 ""）
     */
    public static void checkUserChange(Context context, final ResponseCallback callback) {
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_CHECK_USER_CHANGE, session(context),
                new UnwrapCallback(callback) {
                    @Override
                    String unwrap(JSONObject content) {
                        JSONObject data = content.optJSONObject("data");
                        return data == null ? "" : data.toString();
                    }
                });
    }

    /**
     * 删除待切换用户的记录
     */
    public static void deleteUserChange(Context context, String uidId, final EMMResponseCallback<EMMBaseResponse> callback) {
        Map<String, String> params = session(context);
        params.put("uidid", uidId);
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_DELETE_USER_CHANGE, params, new ResponseCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String response) {
                EMMBaseResponse base = parse(response);
                if (callback == null) {
                    return;
                }
                if (base.status == 2000) {
                    callback.onSuccess(base);
                } else {
                    callback.onFailure(base.status, base.msg);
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
     * 可在浏览器中打开的地址白名单
     */
    public static void QRCodeAccessUrl(Context context, EMMResponseCallback<QRCodeWhiteListResponse> callback) {
        post(context, EMMRequestApi.EMM_API_QRCODE_URL, session(context), QRCodeWhiteListResponse.class, callback);
    }

    /**
     * 本设备在 startTime 与 endTime 之间上传的位置记录，按页取
     */
    public static void getLocationRecord(Context context, String startTime, String endTime, String page, String pageSize,
                                         EMMResponseCallback<LocationRecordResponse> callback) {
        Map<String, String> params = session(context);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, EMMRequestApi.EMM_API_GET_LOCATION_RECORD, params, LocationRecordResponse.class, callback);
    }

    /**
     * 报文按 type 解析：status 2000 时 onSuccess，其它状态 onFailure，网络错误 onError
     */
    private static <T extends EMMBaseResponse> void post(Context context, String path, Map<String, String> params,
                                                         final Class<T> type, final EMMResponseCallback<T> callback) {
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, params, new ResponseCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String response) {
                T result = null;
                try {
                    result = RequestUtil.parseData(type, response);
                } catch (Exception e) {
                    DebugLogger.log(TAG, e);
                }
                if (result == null) {
                    callback.onError(ErrorCode.PARSE_JSON_ERROR, ErrorCode.getMsg(ErrorCode.PARSE_JSON_ERROR));
                } else if (result.status == 2000) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result.status, result.msg);
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode, ErrorCode.getMsg(errorCode));
            }
        });
    }

    private static void post(Context context, String path, Map<String, String> params, final EMMCallback callback) {
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, params, new ResponseCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String response) {
                deliver(response, callback);
            }

            @Override
            public void onError(int errorCode) {
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "request error " + ErrorCode.getMsg(errorCode));
                if (callback != null) {
                    callback.onError(ErrorCode.getMsg(errorCode));
                }
            }
        });
    }

    private static void deliver(String response, EMMCallback callback) {
        EMMBaseResponse base = parse(response);
        if (callback == null) {
            return;
        }
        if (base.status == 2000) {
            callback.onSuccess(base);
        } else {
            callback.onFailure(base.status, base.msg);
        }
    }

    private static EMMBaseResponse parse(String response) {
        EMMBaseResponse base = null;
        try {
            base = RequestUtil.parseData(EMMBaseResponse.class, response);
        } catch (Exception e) {
            DebugLogger.log(TAG, e);
        }
        if (base == null) {
            base = new EMMBaseResponse();
        }
        base.rawData = response;
        return base;
    }

    /**
     * status 2000 时把报文中的一项交给调用方，其它状态按网络错误处理
     */
    private abstract static class UnwrapCallback implements ResponseCallback {
        private final ResponseCallback callback;

        UnwrapCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        abstract String unwrap(JSONObject content);

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject content = new JSONObject(response);
                if (content.optInt("status") == 2000) {
                    callback.onSuccess(unwrap(content));
                    return;
                }
                callback.onError(content.optInt("status"));
            } catch (Exception e) {
                callback.onError(ErrorCode.PARSE_JSON_ERROR);
            }
        }

        @Override
        public void onError(int errorCode) {
            callback.onError(errorCode);
        }
    }
}
