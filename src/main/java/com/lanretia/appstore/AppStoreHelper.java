/*
 * Wraps the app store server API, file downloads, image loading and app launching in static
 * helpers. Almost every request starts from session, which puts the login name, token, device id
 * and device type into a new map; app optionally adds the app fields. post sends the map to the
 * server base address plus a path and parses the reply into the response type. The callback then
 * gets onStart, followed by onSuccess for status 2000, onFailure for any other status, or onError
 * for a transport or parse problem.
 */
package com.lanretia.appstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanretia.appstore.callback.AppDownLoadUrlRequestCallback;
import com.lanretia.appstore.callback.AppStoreBaseCallback;
import com.lanretia.appstore.response.ADPhotoResponse;
import com.lanretia.appstore.response.AppBaseInfoResponse;
import com.lanretia.appstore.response.AppMsgListResponse;
import com.lanretia.appstore.response.AppStoreListResponse;
import com.lanretia.appstore.response.AttentionAppListResponse;
import com.lanretia.appstore.response.EMMAppClassifyResponse;
import com.lanretia.appstore.response.EMMAppDetailPicResponse;
import com.lanretia.appstore.response.EMMAppStoreSortLisrResponse;
import com.lanretia.appstore.response.EMMAppUnreadNumResponse;
import com.lanretia.appstore.response.EMMAppUrlResponse;
import com.lanretia.appstore.response.EMMAppVersionResponse;
import com.lanretia.appstore.response.EMMQueryEvaluationResponse;
import com.lanretia.appstore.response.EMMRecommendAppResponse;
import com.lanretia.appstore.response.EMMUpdateAppNumResponse;
import com.lanretia.appstore.response.IndexAppMsgListResponse;
import com.lanretia.appstore.response.UpdateResponse;
import com.lanretia.appstore.utils.AppStoreUrlUtil;
import com.lanretia.base.entity.App;
import com.lanretia.browser.entity.EMMBrowserSettings;
import com.lanretia.browser.ui.EMMBrowserActivity;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用商店的服务器请求、下载、图片与启动。每个请求带上登录名、token 与设备号，报文按各自的
 * 类型解析后交给回调
 */
public class AppStoreHelper {

    /**
     * Builds a fresh map for each request, so callers can add keys without affecting other
     * requests. The values are read from EMMInternalUtil every time, so a login change applies to
     * the next request.
     */
    private static Map<String, String> session(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        return params;
    }

    /**
     * Adds the app identity to the session parameters. Callers without a package name or file path
     * pass null, which is stored in the map as is.
     */
    private static Map<String, String> app(Context context, String id, String appName, String version, String packageName, String filePath) {
        Map<String, String> params = session(context);
        params.put("appcode", id);
        params.put("appname", appName);
        params.put("version", version);
        params.put("packagename", packageName);
        params.put("filepath", filePath);
        return params;
    }

    /**
     * Returns the task created by EMMHttpsUtil.post. A null callback still lets the request run,
     * but every outcome is dropped.
     */
    private static <T extends EMMBaseResponse> AsyncTask<String, Integer, Boolean> post(Context context, String path, Map<String, String> params,
                                                                                      final Class<T> type, final AppStoreBaseCallback<T> callback) {
        return EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, params, new ResponseCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String response) {
                T result = null;
                try {
                    // Any parse exception is swallowed and leaves result null, which is reported
                    // below as PARSE_JSON_ERROR instead of escaping this callback.
                    result = RequestUtil.parseData(type, response);
                } catch (Exception ignored) {
                }
                // Parsing happens before this check, so a request without a callback still parses
                // the body and then stops here.
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onError(ErrorCode.PARSE_JSON_ERROR, ErrorCode.getMsg(ErrorCode.PARSE_JSON_ERROR));
                    return;
                }
                // Stores the unparsed body on the typed response, so fields the response class
                // does not declare can still be read from rawData.
                result.rawData = response;
                // 2000 is the only status treated as success; any other status goes to onFailure
                // together with the server's message.
                if (result.status == 2000) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result.status, result.msg);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    // Transport errors carry only a code, so the text comes from ErrorCode.getMsg.
                    callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                }
            }
        });
    }

    public static void launchApp(Context context, String packageName) {
        // The launch intent is null when the package is not installed or has no launcher activity.
        // In that case nothing happens and the caller gets no signal.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required so that a non-activity context, such as the application
            // context, can start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 在安全浏览器中打开网址
     */
    public static boolean launchBySeacureBrowser(Context context, String url) {
        // Only the URL is set, so every other browser option keeps its EMMBrowserSettings default.
        EMMBrowserSettings settings = new EMMBrowserSettings();
        settings.setUrl(url);
        Intent intent = new Intent(context, EMMBrowserActivity.class);
        intent.putExtra(EMMBrowserActivity.EXTRA_BROWSER_SETTINGS, settings);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Always returns true once the start has been requested; a failure surfaces instead as an
        // exception from startActivity.
        return true;
    }

    /**
     * 上报卸载
     */
    public static AsyncTask<String, Integer, Boolean> requestUninstallApk(Context context, String id, String appName, String version,
                                                                          String packageName, String filePath) {
        // No callback is given, so the server's answer is parsed and then discarded.
        return post(context, AppStoreUrlUtil.UNINSTALL_APP, app(context, id, appName, version, packageName, filePath), EMMBaseResponse.class, null);
    }

    /**
     * 上报安装
     */
    public static AsyncTask<String, Integer, Boolean> requestInstallApk(Context context, String id, String appName, String version,
                                                                        String packageName, String filePath, String sign) {
        // Delegates with a null callback, so this overload reports no result to the caller.
        return requestInstallApk(context, id, appName, version, packageName, filePath, sign, null);
    }

    public static AsyncTask<String, Integer, Boolean> requestInstallApk(Context context, String id, String appName, String version,
                                                                        String packageName, String filePath, String sign,
                                                                        AppStoreBaseCallback<EMMBaseResponse> callback) {
        Map<String, String> params = app(context, id, appName, version, packageName, filePath);
        // sign is the only field the install report adds on top of the shared app fields.
        params.put("sign", sign);
        return post(context, AppStoreUrlUtil.INSTALL_APP, params, EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> cancelAttentionLightApp(Context context, String id, String appName, String version,
                                                                              String packageName, String filePath,
                                                                              AppStoreBaseCallback<EMMBaseResponse> callback) {
        // Sends the same app fields as requestAttentionApp, and only the endpoint path tells the
        // two apart.
        return post(context, AppStoreUrlUtil.CANCEL_ATTENTION_APP, app(context, id, appName, version, packageName, filePath), EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestAttentionApp(Context context, String id, String appName, String version,
                                                                          String packageName, String filePath,
                                                                          AppStoreBaseCallback<EMMBaseResponse> callback) {
        return post(context, AppStoreUrlUtil.ATTENTION_APP, app(context, id, appName, version, packageName, filePath), EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> receiveLightAppMsg(Context context, String id, AppStoreBaseCallback<EMMBaseResponse> callback) {
        Map<String, String> params = session(context);
        // id is the only field added to the session parameters; refuseLightAppMsg builds the same
        // map for its own path.
        params.put("id", id);
        return post(context, AppStoreUrlUtil.RECEIVE_LIGHT_MSG, params, EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> refuseLightAppMsg(Context context, String id, AppStoreBaseCallback<EMMBaseResponse> callback) {
        Map<String, String> params = session(context);
        params.put("id", id);
        return post(context, AppStoreUrlUtil.REFUSE_LIGHT_MSG, params, EMMBaseResponse.class, callback);
    }

    /**
     * 各应用在 time 之后的消息数
     */
    public static AsyncTask<String, Integer, Boolean> requestIndexAppMsgList(Context context, long time,
                                                                             AppStoreBaseCallback<IndexAppMsgListResponse> callback) {
        Map<String, String> params = session(context);
        // The long is sent as a decimal string, so for example 1500 becomes "1500".
        params.put("time", String.valueOf(time));
        return post(context, AppStoreUrlUtil.APP_INDEX_MSG_LIST, params, IndexAppMsgListResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestAppMsgList(Context context, String id, String appName, String version,
                                                                        AppStoreBaseCallback<AppMsgListResponse> callback) {
        // Only id, name and version identify the app here, and the package name and file path go
        // as null.
        return post(context, AppStoreUrlUtil.APP_MSG_LIST, app(context, id, appName, version, null, null), AppMsgListResponse.class, callback);
    }

    /**
     * 置为已读：type 0 为单条消息（id 为消息 id），1 为一个应用的全部消息（id 为应用代码）
     */
    public static AsyncTask<String, Integer, Boolean> readAppMsg(Context context, String id, int type,
                                                                 AppStoreBaseCallback<EMMBaseResponse> callback) {
        Map<String, String> params = session(context);
        // The type chooses the key: 0 sends id under "id", and any other value, not only 1, sends
        // it under "appcode". The type itself is always sent as well.
        params.put(type == 0 ? "id" : "appcode", id);
        params.put("type", String.valueOf(type));
        return post(context, AppStoreUrlUtil.READ_APP_MSG, params, EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestAppList(Context context, AppStoreBaseCallback<AppStoreListResponse> callback) {
        // This is the unfiltered list, carrying only the session parameters.
        return post(context, AppStoreUrlUtil.APP_LIST, session(context), AppStoreListResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestAppList(Context context, String id, AppStoreBaseCallback<AppStoreListResponse> callback) {
        Map<String, String> params = session(context);
        // Uses the same endpoint as the unfiltered list, narrowed by appcode.
        params.put("appcode", id);
        return post(context, AppStoreUrlUtil.APP_LIST, params, AppStoreListResponse.class, callback);
    }

    /**
     * 按分类与关键字分页取应用列表；classify 非空时同时取分类列表
     */
    public static AsyncTask<String, Integer, Boolean> requestAppList(Context context, AppStoreBaseCallback<AppStoreListResponse> callback,
                                                                     AppStoreBaseCallback<EMMAppStoreSortLisrResponse> classify, String uid,
                                                                     String classId, int page, int pageSize, String keyword) {
        // The classify request runs as its own task and is not returned, so only the list request
        // can be tracked through the return value. Nothing here orders the two callbacks.
        if (classify != null) {
            post(context, AppStoreUrlUtil.GET_APP_CLASSIFY, session(context), EMMAppStoreSortLisrResponse.class, classify);
        }
        Map<String, String> params = session(context);
        params.put("uid", uid);
        params.put("classid", classId);
        // Paging values go as decimal strings, so page 2 with pageSize 20 sends "2" and "20".
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("keyword", keyword);
        return post(context, AppStoreUrlUtil.APP_LIST, params, AppStoreListResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestAppBaseInfo(Context context, AppStoreBaseCallback<AppBaseInfoResponse> callback) {
        return post(context, AppStoreUrlUtil.APP_BASE_INFO, session(context), AppBaseInfoResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> requestAttentionAppList(Context context, AppStoreBaseCallback<AttentionAppListResponse> callback) {
        return post(context, AppStoreUrlUtil.ATTENTION_APP_LIST, session(context), AttentionAppListResponse.class, callback);
    }

    /**
     * 下载到 path（文件名取自地址）
     */
    public static DownloadTask downloadApp(Context context, String url, String path, DownloadCallback callback) {
        // Saves under path, using a file name that RequestUtil.getFileName derives from the url.
        return EMMHttpsUtil.downloadFile(context, url, path, RequestUtil.getFileName(url), callback);
    }

    /**
     * 断点下载（下载服务按应用代码与下载地址调用）：从 start 开始，end 为文件总长，存为 emm/apk 下地址中的文件名
     */
    public static DownloadTask downloadApp(Context context, String appCode, String url, boolean isRunOnServiceThread, long start, long end,
                                           DownloadCallback callback) {
        // appCode takes the place of the directory argument used by the other overload, and start
        // and end are forwarded for the ranged transfer.
        return EMMHttpsUtil.downloadFile(context, url, appCode, RequestUtil.getFileName(url), true, start, end, callback);
    }

    /**
     * 下载 EMM 托管的文件型应用（可能为沙箱加密文件）
     */
    public static DownloadTask downloadEMMFile(Context context, App app, boolean isRunOnServiceThread, long start, long end,
                                               DownloadCallback callback) {
        // Passes the whole App to EMMHttpsUtil, uses its app code as the file name, and forwards
        // start and end as downloadApp does.
        return EMMHttpsUtil.downloadFile(context, app, "", app.getAppcode(), true, start, end, callback);
    }

    public static void loadImage(Context context, String url, ImageView iv) {
        loadImage(context, url, iv, null);
    }

    public static void loadImage(Context context, String url, ImageView iv, DisplayImageOptions options) {
        // Null options, as sent by the two-argument overload, are passed straight to displayImage.
        imageLoader(context).displayImage(url, iv, options);
    }

    public static void loadDefaultImage(Context context, String url, ImageView iv, DisplayImageOptions options) {
        imageLoader(context).displayImage(url, iv, options);
    }

    /**
     * ImageLoader is a process-wide singleton. It is initialised lazily with default settings on
     * first use, and an earlier init done elsewhere is kept as is.
     */
    private static ImageLoader imageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Uses the application context so that the singleton does not keep an activity alive.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * 取第三方应用的最新版本（url 为其版本查询地址）
     */
    public static void checkThridPartyAppUpdate(Context context, String url, AppStoreBaseCallback<UpdateResponse> callback) {
        // url is appended to the server base address like every other path, and the task is not
        // returned to the caller.
        post(context, url, session(context), UpdateResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getUnreadMsgNum(Context context, AppStoreBaseCallback<EMMAppUnreadNumResponse> callback, String version) {
        Map<String, String> params = session(context);
        // version is the only field added to the session parameters.
        params.put("version", version);
        return post(context, AppStoreUrlUtil.GET_UNREAD_MSG_NUM, params, EMMAppUnreadNumResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getAppClassify(Context context, AppStoreBaseCallback<EMMAppClassifyResponse> callback) {
        return post(context, AppStoreUrlUtil.GET_APP_CLASSIFY, session(context), EMMAppClassifyResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getRecommendApp(Context context, AppStoreBaseCallback<EMMRecommendAppResponse> callback, int num, int count) {
        Map<String, String> params = session(context);
        // The argument names shift here: num is sent as "start" and count as "num", so
        // getRecommendApp(ctx, cb, 0, 10) asks for start 0 and num 10.
        params.put("start", String.valueOf(num));
        params.put("num", String.valueOf(count));
        return post(context, AppStoreUrlUtil.GET_RECOMMEND_APP, params, EMMRecommendAppResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getUpdateAppNum(Context context, AppStoreBaseCallback<EMMUpdateAppNumResponse> callback) {
        return post(context, AppStoreUrlUtil.GET_UPDATE_APP_NUM, session(context), EMMUpdateAppNumResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getUpdateAppList(Context context, AppStoreBaseCallback<EMMBaseResponse> callback) {
        // Parses only the base response, so any list data has to be read from rawData.
        return post(context, AppStoreUrlUtil.GET_UPDATE_APP_LIST, session(context), EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getAppListByUidclassid(Context context, AppStoreBaseCallback<EMMBaseResponse> callback,
                                                                             String uid, String classid, int start, int num) {
        Map<String, String> params = session(context);
        params.put("uid", uid);
        params.put("classid", classid);
        // start and num go as decimal strings; for example 20 and 10 become "20" and "10", and the
        // reply is again only a base response.
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(num));
        return post(context, AppStoreUrlUtil.GET_APP_LIST_BY_UIDCLASSID, params, EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> uploadEvaluation(Context context, AppStoreBaseCallback<EMMBaseResponse> callback, String uid,
                                                                       String classid, String sorttype, String push, String pull) {
        Map<String, String> params = session(context);
        params.put("uid", uid);
        params.put("classid", classid);
        params.put("sorttype", sorttype);
        params.put("push", push);
        params.put("pull", pull);
        // All five evaluation fields are sent exactly as given, nulls included.
        return post(context, AppStoreUrlUtil.UPLOAD_EVALUATION, params, EMMBaseResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> queryEvaluation(Context context, AppStoreBaseCallback<EMMQueryEvaluationResponse> callback,
                                                                      String uid, String classid, int start, int num) {
        Map<String, String> params = session(context);
        params.put("uid", uid);
        params.put("classid", classid);
        params.put("start", String.valueOf(start));
        // Uses the same string encoding for start and num as the other paged requests.
        params.put("num", String.valueOf(num));
        return post(context, AppStoreUrlUtil.QUERY_EVALUATION, params, EMMQueryEvaluationResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getAppDetail(Context context, AppStoreBaseCallback<EMMAppDetailPicResponse> callback, String uid) {
        Map<String, String> params = session(context);
        // uid is the only field added to the session parameters.
        params.put("uid", uid);
        return post(context, AppStoreUrlUtil.GET_APP_DETAIL, params, EMMAppDetailPicResponse.class, callback);
    }

    public static AsyncTask<String, Integer, Boolean> getAdPhoto(Context context, AppStoreBaseCallback<ADPhotoResponse> callback) {
        return post(context, AppStoreUrlUtil.GET_AD_PHOTO, session(context), ADPhotoResponse.class, callback);
    }

    /**
     * 取应用更新包的下载地址
     */
    public static void getAppUpdateDownloadUrl(Context context, App app, final AppDownLoadUrlRequestCallback callback) {
        // Adds the app's code and its current version to the session parameters.
        Map<String, String> params = session(context);
        params.put("appcode", app.getAppcode());
        params.put("appversion", app.getVersion());
        // Adapts the typed callback to AppDownLoadUrlRequestCallback. onFinishRequest fires only
        // on success with resData present, and onRequestFail fires on every other outcome.
        // callback is used without a null check, so it must not be null.
        post(context, AppStoreUrlUtil.APP_UPDATE_REQUEST, params, EMMAppUrlResponse.class, new AppStoreBaseCallback<EMMAppUrlResponse>() {
            // Start is not forwarded to the caller's callback.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EMMAppUrlResponse response) {
                // A success status without resData still counts as a failure for the caller.
                if (response.getResData() != null) {
                    // The URL is passed on without a null check.
                    callback.onFinishRequest(response.getResData().getAppDownloadUrl());
                } else {
                    callback.onRequestFail();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Server-side failures and transport or parse errors (below) collapse into the
                // same onRequestFail, so the code and message are lost.
                callback.onRequestFail();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onRequestFail();
            }
        });
    }

    public static AsyncTask<String, Integer, Boolean> getAppVersionHistory(Context context, AppStoreBaseCallback<EMMAppVersionResponse> callback,
                                                                           String uid, int start, int num) {
        Map<String, String> params = session(context);
        params.put("uid", uid);
        // Paging values are sent as decimal strings, as in the other start and num requests.
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(num));
        return post(context, AppStoreUrlUtil.GET_APP_VERSION_HISTORY, params, EMMAppVersionResponse.class, callback);
    }
}
