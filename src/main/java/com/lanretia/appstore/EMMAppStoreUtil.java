/*
 * Acts as a static front door to the app store module: most methods forward their arguments
 * unchanged to AppStoreHelper, and many return the AsyncTask or DownloadTask the helper starts,
 * while results reach the caller through the supplied callback. A few methods carry their own
 * logic instead: an IPv4 text check, a blocking host name lookup run on a helper thread, intents
 * that start the download service or open the system accessibility settings, and a read of secure
 * settings to see whether this package's accessibility service is enabled. No fields exist, so
 * calls share no state and need no set order.
 */
package com.lanretia.appstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanretia.appstore.response.EMMAppVersionResponse;
import com.lanretia.appstore.response.EMMQueryEvaluationResponse;
import com.lanretia.appstore.response.EMMRecommendAppResponse;
import com.lanretia.appstore.response.EMMUpdateAppNumResponse;
import com.lanretia.appstore.response.IndexAppMsgListResponse;
import com.lanretia.appstore.response.UpdateResponse;
import com.lanretia.appstore.service.EMMDownloadService;
import com.lanretia.appstore.service.MyAccessibilityService;
import com.lanretia.appstore.utils.AppPushNotifyManager;
import com.lanretia.base.entity.App;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供各种操作接口的工具类
 */
public class EMMAppStoreUtil {
    /**
     * 应用启动
     *
     * @param context
     * @param packageName
     */
    public static void launchApp(Context context, String packageName) {
        // Performs no checks of its own, so a null or unknown package name is handled, or not,
        // entirely by AppStoreHelper.
        AppStoreHelper.launchApp(context, packageName);
    }


    /**
     * 加锁应用唤起
     *
     * @param context
     * @param url
     */
    public static boolean launchBySeacureBrowser(Context context, String url) {
        // The helper's boolean is returned as is, so the caller gets exactly the success flag the
        // helper reports for opening the URL.
        return AppStoreHelper.launchBySeacureBrowser(context, url);
    }

    /**
     * 卸载应用
     *
     * @param context
     * @param id
     * @param appName
     * @param version
     * @param packageName
     * @param filePath
     */
    public static AsyncTask<String, Integer, Boolean> requestUninstallApk(Context context,
                                                                          String id,
                                                                          String appName,
                                                                          String version,
                                                                          String packageName,
                                                                          String filePath) {
        // Uninstall and the sign-based install take id, name, version, package and file path in
        // the same order, so one set of app fields can be handed to either call.
        return AppStoreHelper.requestUninstallApk(context, id, appName, version, packageName, filePath);
    }

    /**
     * 安装应用
     *
     * @param context
     * @param id
     * @param appName
     * @param version
     * @param packageName
     * @param filePath
     * @param sign
     */
    public static AsyncTask<String, Integer, Boolean> requestInstallApk(Context context,
                                                                        String id,
                                                                        String appName,
                                                                        String version,
                                                                        String packageName,
                                                                        String filePath,
                                                                        String sign) {
        // The sign string goes last; this overload has no callback, unlike the one below, so the
        // caller holds only the returned task.
        return AppStoreHelper.requestInstallApk(context, id, appName, version, packageName, filePath, sign);
    }

    /**
     * 安装应用
     *
     * @param context
     * @param id
     * @param appName
     * @param version
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestInstallApk(Context context,
                                                                        String id,
                                                                        String appName,
                                                                        String version,
                                                                        AppStoreBaseCallback<EMMBaseResponse> callback) {
        // Calls an eight-argument helper overload, fills three string slots with empty strings and
        // puts version in the seventh place. The callback-based install therefore runs through a
        // different helper method than the sign-based one above.
        return AppStoreHelper.requestInstallApk(context, id, appName, "", "", "", version, callback);
    }

    /**
     *	取消关注轻应用
     * @param context
     * @param id
     * @param appName
     * @param version
     * @param packageName
     * @param filePath
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> cancelAttentionLightApp(Context context,
                                                                              String id,
                                                                              String appName,
                                                                              String version,
                                                                              String packageName,
                                                                              String filePath,
                                                                              AppStoreBaseCallback<EMMBaseResponse> callback) {
        // Cancelling and following take identical parameter lists and forward them in the same
        // order, so the two calls differ only in which helper method runs.
        return AppStoreHelper.cancelAttentionLightApp(context, id, appName, version, packageName, filePath, callback);
    }

    /**
     * 关注应用
     *
     * @param context
     * @param id
     * @param appName
     * @param version
     * @param packageName
     * @param filePath
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestAttentionApp(Context context, String id,
                                                                          String appName,
                                                                          String version,
                                                                          String packageName,
                                                                          String filePath,
                                                                          AppStoreBaseCallback<EMMBaseResponse> callback) {
        return AppStoreHelper.requestAttentionApp(context, id, appName, version, packageName, filePath, callback);
    }

    /**
     * 根据id接受某条轻应用信息
     *
     * @param context
     * @param id
     */
    public static AsyncTask<String, Integer, Boolean> receiveLightAppMsg(Context context, String id, AppStoreBaseCallback<EMMBaseResponse> callback) {
        // Accept and refuse each pass only the message id and callback, and the callback is typed
        // to the base EMMBaseResponse rather than a dedicated response class.
        return AppStoreHelper.receiveLightAppMsg(context, id, callback);
    }


    /**
     * 拒绝某条轻应用信息
     *
     * @param context
     * @param id
     */
    public static AsyncTask<String, Integer, Boolean> refuseLightAppMsg(Context context, String id, AppStoreBaseCallback<EMMBaseResponse> callback) {
        return AppStoreHelper.refuseLightAppMsg(context, id, callback);
    }

    /**
     * 请求角标列表
     *
     * @param context
     * @param time
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestIndexAppMsgList(Context context, long time, AppStoreBaseCallback<IndexAppMsgListResponse> callback) {
        return AppStoreHelper.requestIndexAppMsgList(context, time, callback);
    }

    /**
     * 请求轻应用消息列表
     *
     * @param context
     * @param id
     * @param appName
     * @param version
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestAppMsgList(Context context, String id, String appName, String version, AppStoreBaseCallback<AppMsgListResponse> callback) {
        return AppStoreHelper.requestAppMsgList(context, id, appName, version, callback);
    }

    /**
     *	设置响应消息已读
     * @param context
     * @param id
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> readAppMsg(Context context, String id, AppStoreBaseCallback<EMMBaseResponse> callback) {
        // Passes 0 as the third argument to the shared helper, while readMsgByAppCode calls the
        // same helper with 1. That integer is the only thing that tells the two kinds of read
        // marking apart, so the two values must not be swapped.
        return AppStoreHelper.readAppMsg(context, id, 0, callback);
    }


    /**
     *
     * 根据应用id设置响应消息已读
     * @param context
     * @param id
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> readMsgByAppCode(Context context, String id, AppStoreBaseCallback<EMMBaseResponse> callback) {
        return AppStoreHelper.readAppMsg(context, id, 1, callback);
    }

    /**
     * 拉取轻应用列表
     *
     * @param context
     * @param id
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestAppList(Context context, String id, AppStoreBaseCallback<AppStoreListResponse> callback) {
        return AppStoreHelper.requestAppList(context, id, callback);
    }

    /**
     * 拉取轻应用列表
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestAppList(Context context, AppStoreBaseCallback<AppStoreListResponse> callback) {
        return AppStoreHelper.requestAppList(context, callback);
    }


    /**
     * 拉取轻应用列表
     *
     * @param context
     * @param callback
     * @param classify
     * @param keyword
     */
    public static AsyncTask<String, Integer, Boolean> requestAppList(Context context, AppStoreBaseCallback<AppStoreListResponse> callback, AppStoreBaseCallback<EMMAppStoreSortLisrResponse> classify, String uid, String classId,
                                                                     int page, int pageSize, String keyword) {
        // Takes two callbacks, one for the list response and one for the sort list response, plus
        // paging. page and pageSize go through with no range check here.
        return AppStoreHelper.requestAppList(context, callback, classify, uid, classId, page, pageSize, keyword);
    }

    /**
     * 获取横幅 列表
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestAppBaseInfo(Context context, AppStoreBaseCallback<AppBaseInfoResponse> callback) {
        return AppStoreHelper.requestAppBaseInfo(context, callback);
    }

    /**
     * 获取关注应用列表
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> requestAttentionAppList(Context context, AppStoreBaseCallback<AttentionAppListResponse> callback) {
        return AppStoreHelper.requestAttentionAppList(context, callback);
    }

    /**
     * 应用下载接口
     *
     * @param context
     * @param url
     * @param path
     * @param callback
     */
    public static DownloadTask downloadApp(Context context, String url, String path,
                                           DownloadCallback callback) {
        return AppStoreHelper.downloadApp(context, url, path, callback);
    }

    /**
     * 应用下载-支持断点续传
     *
     * @param context
     * @param url
     * @param path
     * @param isRunOnServiceThread
     * @param start
     * @param end
     * @param callback
     */
    public static DownloadTask downloadApp(Context context, String url, String path, boolean
            isRunOnServiceThread, long start, long end, DownloadCallback callback) {
        // start and end reach the helper unchanged, so any check on their order or on negative
        // values has to happen there or in the caller.
        return AppStoreHelper.downloadApp(context, url, path, isRunOnServiceThread, start, end, callback);
    }

    /**
     * 下载EMM文件
     *
     * @param context
     * @param app                 下载文件实体
     * @param isRunOnServiceThread 是否运行在服务线程中
     * @param start               下载开始位置
     * @param end                 下载结束位置
     * @param callback            回调接口
     * @return 下载任务
     * @see com.lanretia.base.entity.App
     * @see #downloadApp(Context, String, String, boolean, long, long, DownloadCallback)
     */
    public static DownloadTask downloadEMMFile(Context context, App app, boolean
            isRunOnServiceThread, long start, long end, DownloadCallback callback) {
        // Takes an App entity instead of a URL and path, leaving the helper to derive where to
        // download from and where to save.
        return AppStoreHelper.downloadEMMFile(context, app, isRunOnServiceThread, start, end, callback);
    }


    /**
     * 统一化API
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        AppStoreHelper.loadImage(context, url, iv);
    }

    /**
     * 统一化API
     *
     * @param context
     * @param url
     * @param iv
     * @param options
     */
    public static void loadImage(Context context, String url, ImageView iv, DisplayImageOptions
            options) {
        AppStoreHelper.loadImage(context, url, iv, options);
    }

    /**
     * 统一化API
     *
     * @param context
     * @param url
     * @param iv
     * @param options
     */
    public static void loadDefaultImage(Context context, String url, ImageView iv, DisplayImageOptions options) {
        AppStoreHelper.loadDefaultImage(context, url, iv, options);
    }


    /**
     * 检查第三方应用更新
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void checkThridPartyAppUpdate(Context context, String url, AppStoreBaseCallback<UpdateResponse> callback) {
        // Returns nothing, unlike most calls here, so the caller gets no task handle and learns
        // the result only through the callback.
        AppStoreHelper.checkThridPartyAppUpdate(context, url, callback);
    }

    /**
     * 获取未读消息数量
     *
     * @param context
     * @param callback
     * @param version
     */
    public static AsyncTask<String, Integer, Boolean> getUnreadMsgNum(Context context, AppStoreBaseCallback<EMMAppUnreadNumResponse> callback, String version) {
        return AppStoreHelper.getUnreadMsgNum(context, callback, version);
    }

    /**
     * 获取轻应用分类列表
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> getAppClassify(Context context, AppStoreBaseCallback<EMMAppClassifyResponse> callback) {
        return AppStoreHelper.getAppClassify(context, callback);
    }

    /**
     * 首页获取推荐列表
     *
     * @param context
     * @param callback
     * @param num
     * @param count
     */
    public static AsyncTask<String, Integer, Boolean> getRecommendApp(Context context, AppStoreBaseCallback<EMMRecommendAppResponse> callback, int num, int count) {
        return AppStoreHelper.getRecommendApp(context, callback, num, count);
    }

    /**
     * 获取可更新应用的数量
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> getUpdateAppNum(Context context, AppStoreBaseCallback<EMMUpdateAppNumResponse> callback) {
       return AppStoreHelper.getUpdateAppNum(context, callback);
    }

    /**
     * 获取软件更新列表
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> getUpdateAppList(Context context, AppStoreBaseCallback<EMMBaseResponse> callback) {
        return AppStoreHelper.getUpdateAppList(context, callback);
    }


    /**
     * 根据uid和分类id获取应用列表
     *
     * @param context
     * @param callback
     * @param uid
     * @param classid
     * @param start
     * @param num
     */
    public static AsyncTask<String, Integer, Boolean> getAppListByUidclassid(Context context, AppStoreBaseCallback<EMMBaseResponse> callback, String uid, String classid, int start, int num) {
        // start and num are forwarded as given, as in queryEvaluation and getAppVersionHistory, so
        // paging rules live in the helper.
        return AppStoreHelper.getAppListByUidclassid(context, callback, uid, classid, start, num);
    }

    /**
     * 上传评论
     *
     * @param context
     * @param callback
     * @param uid
     * @param classid
     * @param sorttype
     * @param push
     * @param pull
     */
    public static AsyncTask<String, Integer, Boolean> uploadEvaluation(Context context, AppStoreBaseCallback<EMMBaseResponse> callback, String uid, String classid, String sorttype, String push, String pull) {
        return AppStoreHelper.uploadEvaluation(context, callback, uid, classid, sorttype, push, pull);
    }


    /**
     * 查询评论
     *
     * @param context
     * @param callback
     * @param uid
     * @param classid
     * @param start
     * @param num
     */
    public static AsyncTask<String, Integer, Boolean> queryEvaluation(Context context, AppStoreBaseCallback<EMMQueryEvaluationResponse> callback, String uid, String classid, int start, int num) {
        return AppStoreHelper.queryEvaluation(context, callback, uid, classid, start, num);
    }

    /**
     * 查询App详情和预览图
     *
     * @param context
     * @param callback
     * @param uid
     */
    public static AsyncTask<String, Integer, Boolean> getAppDetail(Context context, AppStoreBaseCallback<EMMAppDetailPicResponse> callback, String uid) {
        return AppStoreHelper.getAppDetail(context, callback, uid);
    }

    /**
     * 获取广告图
     *
     * @param context
     * @param callback
     */
    public static AsyncTask<String, Integer, Boolean> getAdPhoto(Context context, AppStoreBaseCallback<ADPhotoResponse> callback) {
        return AppStoreHelper.getAdPhoto(context, callback);
    }


    /**
     * App升级-获取更新下载URL
     *
     * @param context
     * @param app
     * @param callback
     */
    public static void getAppUpdateDownloadUrl(Context context, App app, AppDownLoadUrlRequestCallback callback) {
        // Also returns nothing; the result arrives through the dedicated
        // AppDownLoadUrlRequestCallback type, not an AppStoreBaseCallback.
        AppStoreHelper.getAppUpdateDownloadUrl(context, app, callback);
    }


    /**
     * 版本更新历史记录
     *
     * @param context
     * @param callback
     * @param uid
     * @param start
     * @param num
     */
    public static AsyncTask<String, Integer, Boolean> getAppVersionHistory(Context context, AppStoreBaseCallback<EMMAppVersionResponse> callback, String uid, int start, int num) {
        return AppStoreHelper.getAppVersionHistory(context, callback, uid, start, num);
    }


    /**
     * 判断是否IP
     *
     * @param ip
     */
    public static boolean isIP(String ip) {
        if (ip.length() < 7 || ip.length() > 15 || "".equals(ip)) {
            return false;
        }

        // The first octet must be 1 to 255, and each of the three following octets 0 to 255, with
        // no leading zeros in either pattern.
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(ip);
        // find() looks for the pattern anywhere in the text rather than matching the whole string,
        // so the split and parse below are what reject extra characters around a valid-looking
        // address.
        boolean ipAddress = mat.find();

        if (ipAddress) {
            String[] items = ip.split("\\.");
            if (items.length == 4) {
                try {
                    for (String item : items) {
                        // Each part must parse as an int in 0 to 255.
                        if (Integer.parseInt(item) < 0 || Integer.parseInt(item) > 255) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
            return false;
        }
        // Reached only when find() failed, so this always returns false.
        return ipAddress;
    }

    /**
     * 根据域名来获取ip地址
     *
     * @param host
     */
    public static String getInetAddress(final String host) {
        // Uses a one-element array because the anonymous thread can only capture final locals. It
        // can still write into the array, and the caller reads the slot after the latch opens.
        final String[] result = new String[1];
        // A count of one makes the caller wait until the lookup thread signals once. The
        // resolution happens on a new thread, but the calling thread still blocks for the whole
        // lookup.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread() {
            public void run() {
                try {
                    InetAddress[] addrs = InetAddress.getAllByName(host);
                    // Keeps only the first resolved address. If resolution throws
                    // UnknownHostException, the slot stays null and the method returns null.
                    result[0] = addrs[0].getHostAddress();//只取第一个
                    Log.i("getInetAddress", host + " --- " + result[0]);
                    // The second lookup only feeds the log line below and does not change the
                    // returned value.
                    InetAddress address = InetAddress.getByName(host);
                    Log.i("getInetAddress getByName", host + " --- " + address.getHostAddress());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // Sits after the catch so that a failed lookup still releases the waiting caller;
                // without it, await() would never return.
                latch.countDown();
            }
        }.start();
        try {
            // Waits with no timeout. If the caller is interrupted, the catch below falls through
            // and returns whatever the slot holds at that moment, possibly null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * 启动EMM下载服务
     */
    public static void onStartDownloadService(Context context, App app) {
        // The intent names EMMDownloadService directly, so it reaches only that service class
        // inside this app.
        Intent intent = new Intent(context, EMMDownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The App goes in under the key "app", so the service has to read that same key to get it
        // back.
        intent.putExtra("app", app);
        context.startService(intent);
    }

    /**
     * 检测辅助功能是否开启
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        // Built in the "package/fully.qualified.ClassName" form that
        // ENABLED_ACCESSIBILITY_SERVICES uses, for example "<app
        // package>/com.lanretia.appstore.service.MyAccessibilityService". The first part comes from the
        // Context's package name and the second from the Java package, so the two halves may
        // differ.
        final String service = mContext.getPackageName() + "/" + MyAccessibilityService.class.getPackage().getName() + "." + MyAccessibilityService.class.getSimpleName();
        // Stays false unless a listed entry matches. That is also what is returned when the master
        // switch is off, the list is null or the setting is missing.
        boolean accessibilityFound = false;
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent.
            // That is caught below and leaves the result false.
            accessibilityEnabled = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            // ENABLED_ACCESSIBILITY_SERVICES holds component names joined by colons, so the
            // splitter walks them one at a time.
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            DebugLogger.log(EMMLogLevel.INFO, "MyAccessibilityUtils", "辅助功能判断 accessibilityEnabled:" + accessibilityEnabled);
            // The list is read only when the global accessibility switch equals 1; any other value
            // skips straight to returning false.
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                DebugLogger.log(EMMLogLevel.INFO, "MyAccessibilityUtils", "辅助功能判断 settingValue:" + ((settingValue != null) ? settingValue : ""));
                // The value is null when no service has been enabled, and in that case the loop is
                // skipped.
                if (settingValue != null) {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext()) {
                        String accessabilityService = mStringColonSplitter.next();
                        DebugLogger.log(EMMLogLevel.INFO, "MyAccessibilityUtils", "辅助功能判断 accessabilityService:" + accessabilityService + ",service:" + service);
                        // Matching ignores case, and the loop runs on after a hit without changing
                        // the result. For example, with package name pkg, the value
                        // "other/other.Svc:pkg/com.lanretia.appstore.service.MyAccessibilityService"
                        // splits into two entries, and the second one sets the flag.
                        if (accessabilityService.equalsIgnoreCase(service)) {
                            accessibilityFound = true;
                        }
                    }
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        DebugLogger.log(EMMLogLevel.INFO, "MyAccessibilityUtils", "辅助功能判断 是否已经开启:" + accessibilityFound);
        return accessibilityFound;
    }

    /**
     * 跳转页面
     */
    public static void popOpen(Context context) {
        // Opens the system accessibility settings screen so the user can turn the service on by
        // hand; this method does not check the result afterwards.
        Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK lets startActivity work from a non-Activity Context, such as a service or the
        // application context, where starting an activity without it throws.
        accessibleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(accessibleIntent);
    }

    /**
     * 轻应用系统推送
     * @param app
     */
    public static void notifyAppPush(App app){
        // Uses the shared AppPushNotifyManager instance rather than a new one, and unlike most
        // methods here takes no Context.
        AppPushNotifyManager.getInstance().notifyAppPush(app);
    }

}
