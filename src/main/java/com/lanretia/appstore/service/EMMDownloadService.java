/*
 * Runs app downloads as an Android service. Each start intent carries an App, which is checked
 * against the static in-memory task and status maps and matched with any partial or complete file
 * under emm/apk on external storage. It is then handed to EMMAppStoreUtil with an
 * AppDownloadCallback that moves its status through start, loading, success and error. The static
 * maps are shared by the service, its static helpers and outside callers; the status map is
 * reloaded from AppStoreDataUtil when null or empty and written back on start, error, pause,
 * removal and non-forced success. Bound clients get the instance through DownloadBinder to cancel,
 * pause or attach progress views, and a connectivity receiver restarts downloads that failed
 * offline.
 */
package com.lanretia.appstore.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.appstore.utils.AppStoreNotifyManage;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.AppDownloadStatus;
import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用下载服务
 *
 */
public class EMMDownloadService extends Service {

    private static final String TAG = "EMMDownloadService";

    // app进度更新广播
    public static final String APP_UPDATE_PROGRESS_RECEIVER_ACTION = "com.velnevik.leagsoft.emm.APP_UPDATE_PROGRESS_RECEIVER_ACTION";

    /**
     * View holders keyed by app code, filled by addAppStoreUpdateProgress and cleared in
     * onDestroy.
     */
    private Map<String, AppStoreUpdateProgress> appStoreHandlerMap;

    /**
     * Returned from onBind so a bound client can call instance methods such as cancelDownloadTask
     * and stopDownloadTask on this same service object.
     */
    public class DownloadBinder extends Binder {
        public EMMDownloadService getService() {
            return EMMDownloadService.this;
        }
    }

    /**
     * Status per app code, static so the static helpers and callbacks share it with the service;
     * onDestroy sets it to null, and onCreate, onStartCommand, onStart or
     * getAppDownloadStatusMap(Context) rebuild it.
     */
    private static Map<String, AppDownloadStatus> appDownloadStatusMap;

    /**
     * Running tasks per app code; an entry is added when EMMAppStoreUtil returns a task and
     * removed on non-forced success, error, cancel, pause or removeDoloadTask. onStartCommand
     * treats an app code found here and in the status map as a request already in progress.
     */
    private static Map<String, DownloadTask> appDownloadTaskMap;

    /**
     * Set to the service itself at construction and used as the context for toasts, downloads and
     * persistence.
     */
    private Context mContext = this;

    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;

    /**
     * Apps whose download failed with error -2 while the network was still down 100 ms later; the
     * connectivity receiver restarts them and clears the list.
     */
    private static List<App> interruptDownLoadApp;

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        // The status map is dropped without a final save, so stored statuses stay as of their last
        // write through AppStoreDataUtil; the static fields become null, which the static helpers
        // and onStartCommand check for.
        super.onDestroy();

        // 取消下载任务
        if (null != appDownloadStatusMap) {
            appDownloadStatusMap.clear();
            appDownloadStatusMap = null;
        }
        if (null != appDownloadTaskMap) {
            Set<Map.Entry<String, DownloadTask>> set = appDownloadTaskMap.entrySet();
            if (null != set) {
                Map.Entry<String, DownloadTask> entry = null;
                for (Iterator<Map.Entry<String, DownloadTask>> it = set.iterator(); it.hasNext(); ) {
                    entry = it.next();
                    // Uses cancel(true) here, while the other cancellations in the service pass
                    // false.
                    entry.getValue().cancel(true);
                }
            }

            appDownloadTaskMap.clear();
            appDownloadTaskMap = null;
        }

        // 清空回调
        if (null != appStoreHandlerMap) {
            appStoreHandlerMap.clear();
            appStoreHandlerMap = null;
        }

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mNetworkConnectChangedReceiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresh maps on each creation; the status map starts empty, so the first
        // getAppDownloadStatusMap(Context) call reloads saved statuses from AppStoreDataUtil.
        appDownloadStatusMap = new HashMap<>();
        appStoreHandlerMap = new HashMap<>();
        appDownloadTaskMap = new HashMap<>();
        interruptDownLoadApp = new ArrayList<>();

        mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the connectivity broadcast so that queued interrupted downloads resume when
        // the network returns.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkConnectChangedReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App app = null;
        // Only intents with a serializable App under the "app" extra start work; others fall
        // through to the default return.
        if (null != intent && intent.hasExtra("app")) {
            app = (App) intent.getExtras().getSerializable("app");
        }
        if (null == app) {
            return super.onStartCommand(intent, flags, startId);
        }
        final String appCode = app.getAppcode();

        // Recreates the maps if they were set to null, as onDestroy does.
        if (appDownloadStatusMap == null) {
            appDownloadStatusMap = new HashMap<>();
        }
        if (appDownloadTaskMap == null) {
            appDownloadTaskMap = new HashMap<>();
        }
        // A request counts as already running only when both maps hold the app code. A forced
        // update (iforceupdate "1") is then dropped with a log line; any other request shows the
        // already-exists toast, whose string resource is looked up by name at runtime through
        // getIdentifier.
        if (appDownloadTaskMap.containsKey(appCode) && appDownloadStatusMap.containsKey(appCode)) {
            if (!"1".equals(app.getIforceupdate())) {
                int id = mContext.getResources().getIdentifier(mContext
                        .getPackageName() + ":string/emm_appstore_download_task_already_exists", null, null);
                Toast.makeText(mContext, mContext.getResources().getString(id), Toast.LENGTH_SHORT).show();
            } else {
                // [强制升级]任务已存在时直接忽略
                DebugLogger.log(Log.DEBUG, TAG, appCode + "下载任务已存在");
            }

            return super.onStartCommand(intent, flags, startId);
        }

        DebugLogger.log(Log.DEBUG, TAG, "appDownloadTaskMap.containsKey(appCode):" + appDownloadTaskMap.containsKey
                (appCode) +
                " appDownloadStatusMap.containsKey(appCode):" + appDownloadStatusMap.containsKey(appCode));
        // Status 1 is the value onSuccess sets, so a finished download in the status map is not
        // started again.
        if (appDownloadStatusMap.containsKey(appCode) && appDownloadStatusMap.get(appCode).getStatus() == 1) {
            DebugLogger.log(Log.DEBUG, TAG, appCode + "==AppStoreContants.DOWNLOAD_FINISH");

            return super.onStartCommand(intent, flags, startId);
        }

        // The status carried by the App object itself, used as the resume point when no file-based
        // status is built below; it may be null.
        AppDownloadStatus downloadStatus = app.getDownloadStatus();
        long downloadedSize = 0;
        // 取消已有的下载任务
        DownloadTask downloadTask = appDownloadTaskMap.get(appCode);
        if (null != downloadTask) {
            downloadTask.cancel(false);
        }
        // Expected size in bytes, from the patch size for incremental updates or the full size
        // otherwise; an empty or non-numeric string leaves it at 0 because the parse exception is
        // caught and logged.
        long filesize = 0;
        try {
            if (app.getIncreUpdate()){
                if (!TextUtils.isEmpty(app.getPatchUpdateFilesize())) {
                    filesize = Long.valueOf(app.getPatchUpdateFilesize());
                }
            } else {
                if (!TextUtils.isEmpty(app.getFilesize())) {
                    filesize = Long.valueOf(app.getFilesize());
                }
            }
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, e);
        }

        // check if the file has been downloaded
        if ((!TextUtils.isEmpty(app.getDownloadurl()) || !TextUtils.isEmpty(app.getPatchUpdateDownloadurl()))&& downloadStatus == null) {
            String downloadApk = app.getIncreUpdate() ? app.getPatchUpdateDownloadurl() : app.getDownloadurl();
            String fileName = RequestUtil.getFileName(downloadApk);
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                    + "emm" + File.separator + "apk", fileName);
            if (file.exists()) {
                try {
                    // The byte count from available() is taken as the file length; the stream is
                    // closed right after reading it.
                    FileInputStream fis = new FileInputStream(file);
                    long size = fis.available();
                    fis.close();
                    if (size > 0 && size < filesize) {
                        downloadStatus = new AppDownloadStatus();
                        downloadStatus.setAppcode(app.getAppcode());
                        downloadStatus.setVersion(app.getVersion());
                        downloadStatus.setStatus(4);
                        downloadStatus.setDownloadedSize(size);
                        sendUpdateProgressReceiver(downloadStatus);
                    }else if (size == filesize){
                        downloadStatus = new AppDownloadStatus();
                        downloadStatus.setAppcode(app.getAppcode());
                        downloadStatus.setVersion(app.getVersion());
                        downloadStatus.setStatus(1);
                        // The entry must be in the map before onSuccess runs, because onSuccess
                        // returns without doing anything when it finds no status for the app code.
                        appDownloadStatusMap.put(app.getAppcode(), downloadStatus);
                        AppDownloadCallback callback = new AppDownloadCallback(app);
                        callback.onSuccess(file.getPath());
                        return super.onStartCommand(intent, flags, startId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Statuses 3 (set while loading) and 4 (set on pause and on errors other than -17 and 404)
        // resume: the expected size is refreshed and the downloaded byte count becomes the offset
        // passed to the downloader. Any other status, or none, starts from 0.
        if (null != downloadStatus && (downloadStatus.getStatus() == 4 || downloadStatus
                .getStatus() == 3)) {
            downloadStatus.setSize(filesize);
            appDownloadStatusMap.put(downloadStatus.getAppcode(), downloadStatus);
            downloadedSize = downloadStatus.getDownloadedSize();
        }
        // Files with iuploadfile "1" go through downloadEMMFile with the App itself; others go
        // through downloadApp with the patch URL for incremental updates or the full URL
        // otherwise. Each request gets its own AppDownloadCallback, so speed tracking is per
        // download.
        if ("1".equals(app.getIuploadfile())) {
            downloadTask = EMMAppStoreUtil.downloadEMMFile(mContext, app, true, downloadedSize, filesize,
                    new AppDownloadCallback(app));
        } else {
            String downloadApk = app.getIncreUpdate() ? app.getPatchUpdateDownloadurl() : app.getDownloadurl();
            downloadTask = EMMAppStoreUtil.downloadApp(mContext, app.getAppcode(), downloadApk, true, downloadedSize,
                    filesize, new AppDownloadCallback(app));

        }
        // A null task is not stored, so a new start request for this app is not refused as one
        // already running.
        if (downloadTask != null) {
            appDownloadTaskMap.put(appCode, downloadTask);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 程序杀死后恢复下载状态，下载中的都置为暂停
     */
    public static void recoveryDownloadstatus(Context context) {
        // Runs only when no task is held in memory, so no download is running in this process;
        // statuses left at 3 are switched to 4 and written back. getAppDownloadStatusMap stores
        // the loaded map in the static field, which is what saveAppDownloadStatusMap then writes.
        if (appDownloadTaskMap == null || appDownloadTaskMap.isEmpty()) {
            Map<String, AppDownloadStatus> downloadStatuses = getAppDownloadStatusMap(context);
            if (null == downloadStatuses || downloadStatuses.isEmpty()) {
                return;
            }
            for (String key : downloadStatuses.keySet()) {
                AppDownloadStatus status = downloadStatuses.get(key);
                if (status.getStatus() == 3) {
                    status.setStatus(4);
                }
            }
            EMMDownloadService.saveAppDownloadStatusMap(context);
        }
    }

    /**
     * 取消下载
     */
    public boolean cancelDownloadTask(App app) {
        // Unlike a pause, this removes the status entry and deletes the partial or finished file
        // under emm/apk; nothing is done when the task map is null, and true is returned on every
        // path.
        String appCode = app.getAppcode();
        if (null != appDownloadTaskMap) {
            DownloadTask task = appDownloadTaskMap.get(appCode);
            if (null != task) {
                task.cancel(false);
            }
            appDownloadTaskMap.remove(appCode);
            EMMDownloadService.removeAppDownloadStatusMap(mContext, appCode);
            String fileName = RequestUtil.getFileName(app.getIncreUpdate() ? app.getPatchUpdateDownloadurl() : app.getDownloadurl());
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "emm"
                    + File.separator + "apk", fileName);
            if (file.exists()) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * 适用于服务移除掉任务
     */
    public static boolean removeDoloadTask(String appCode) {

        // Returns true on every path; unlike cancelDownloadTask it keeps the status entry and any
        // file on disk.
        if (null == appDownloadTaskMap || appDownloadTaskMap.isEmpty()) {
            return true;
        }

        DownloadTask task = appDownloadTaskMap.get(appCode);
        if (null != task) {
            task.cancel(false);
        }
        appDownloadTaskMap.remove(appCode);
        return true;
    }

    /**
     * 暂停正在下载的任务
     */
    public boolean stopDownloadTask(String appCode) {
        DownloadTask task = appDownloadTaskMap.get(appCode);
        // Cancels and forgets the task but keeps the status entry, so a later onStartCommand
        // resumes from its downloaded size.
        if (appDownloadStatusMap != null) {
            AppDownloadStatus status = appDownloadStatusMap.get(appCode);
            if (null != task) {
                task.cancel(false);
                appDownloadTaskMap.remove(appCode);
            }
            if (status != null) {
                // onLoading returns early on status 4, so progress events still arriving from the
                // cancelled task do not switch it back to 3.
                status.setStatus(4);
            }
            // Saved and passed on even when no status exists, in which case the notifier receives
            // null.
            EMMDownloadService.saveAppDownloadStatusMap(mContext);
            sendUpdateProgressReceiver(status);
            DebugLogger.log(Log.DEBUG, TAG, "stopDownloadTask appDownloadStatusMap isEmpty  :" +
                    appDownloadStatusMap.isEmpty());
        }
        return true;
    }

    /**
     * 通知下载状态刷新
     *
     * @param status 下载应用信息
     */
    public void sendUpdateProgressReceiver(AppDownloadStatus status) {
        // Sends no broadcast itself; it passes the status to the AppStoreNotifyManage singleton,
        // which does the refresh.
        AppStoreNotifyManage.getInstance().downloadedRefresh(status);
    }

    // ---下载状态内存缓存---
    public static Map<String, AppDownloadStatus> getAppDownloadStatusMap(Context context) {
        // Loads from AppStoreDataUtil when the field is null and reloads when the map is empty,
        // treating an empty in-memory map as not yet loaded; a non-empty map is returned as is.
        if (null == appDownloadStatusMap) {
            appDownloadStatusMap = AppStoreDataUtil.getDownloadStatusMap(context.getApplicationContext());
            Log.i(TAG, "getAppDownloadStatusMap cache1:" + appDownloadStatusMap);
        } else {
            if (appDownloadStatusMap.isEmpty()) {
                appDownloadStatusMap = AppStoreDataUtil.getDownloadStatusMap(context.getApplicationContext());
                Log.i(TAG, "getAppDownloadStatusMap cache:" + appDownloadStatusMap);
            } else {
                Log.i(TAG, "getAppDownloadStatusMap memory:" + appDownloadStatusMap);
            }
        }
        return appDownloadStatusMap;
    }

    public static boolean saveAppDownloadStatusMap(Context context) {
        Log.i(TAG, "saveAppDownloadStatusMap :" + appDownloadStatusMap);
        // Writes only a non-empty map; both paths return false.
        if (null == appDownloadStatusMap || appDownloadStatusMap.isEmpty()) {
            return false;
        }
        AppStoreDataUtil.saveDownloadStatusMap(context, appDownloadStatusMap);

        return false;
    }

    // ---移除下载状态缓存---
    public static boolean removeAppDownloadStatusMap(Context context, String appcode) {
        Log.i(TAG, "removeAppDownloadStatusMap :" + appDownloadStatusMap);
        // Removes one entry and writes the whole map back, even if it is left empty; returns false
        // on every path.
        if (null == appDownloadStatusMap || appDownloadStatusMap.isEmpty()) {
            return false;
        }
        appDownloadStatusMap.remove(appcode);
        AppStoreDataUtil.saveDownloadStatusMap(context, appDownloadStatusMap);

        return false;
    }

    /**
     * Binds views to an app code; a later call for the same code replaces the earlier views.
     */
    public void addAppStoreUpdateProgress(String appCode, ProgressBar progressBar, TextView finishSizeTv,
                                          TextView downloadSpeedTv) {
        appStoreHandlerMap.put(appCode, new AppStoreUpdateProgress(progressBar, finishSizeTv, downloadSpeedTv));
    }

    /**
     * One instance per download request, holding the App and the timing state used to estimate
     * speed while reading and writing the shared static maps. onLoading relies on onStart having
     * created the status entry and set startTime.
     */
    private class AppDownloadCallback implements DownloadCallback {

        private App app;

        // 下载中计算速度
        private long curTime;

        /**
         * Byte count at the start of the current speed window.
         */
        private long startSize;

        /**
         * Start of the current speed window in milliseconds, first set by onStart.
         */
        private long startTime;

        private int usedTime = 0;

        /**
         * Last computed speed in bytes per second, reported with each progress notification until
         * the next full-second window updates it.
         */
        private long downloadSpeed = 0;

        public AppDownloadCallback(App app) {
            super();
            this.app = app;
        }

        @Override
        public void onSuccess(String path) {

            // Returns without effect when no status entry exists, which is why callers put one in
            // first.
            if (null == appDownloadStatusMap || null == app) {
                return;
            }

            AppDownloadStatus downloadStatus = appDownloadStatusMap.get(app.getAppcode());
            if (downloadStatus != null) {
                downloadStatus.setStatus(1);
                downloadStatus.setPath(path);
                appDownloadStatusMap.put(app.getAppcode(), downloadStatus);
                sendUpdateProgressReceiver(downloadStatus);

                // Forced updates are installed at once through the app store control, unless the
                // configured product type is one of the two excluded in the condition. This branch
                // neither saves the map nor removes the task, so a repeated forced request for the
                // same app is ignored.
                if ("1".equals(app.getIforceupdate())) { // 强制更新，立马安装
                    // CYDEVIO 和 BRCB 产品不在此处安装
                    if (EMMInitSettingUtil.getInstance().getInitSettings()
                            .getEMMProductType() != EMMProductType.CYDEVIO.getValue() &&
                            EMMInitSettingUtil.getInstance().getInitSettings()
                                    .getEMMProductType() != EMMProductType.BRCB.getValue() ) {
                        if (EMMModuleControlManager.getInstance().getAppStoreControl() != null) {
                            EMMModuleControlManager.getInstance().getAppStoreControl().installApp(mContext, app, path);
                        }
                    }
                } else {
                    // Non-forced success persists the finished status and drops the task, so the
                    // app no longer counts as a running download.
                    AppStoreDataUtil.saveDownloadStatusMap(mContext.getApplicationContext(), appDownloadStatusMap);
                    //移除任务
                    appDownloadTaskMap.remove(app.getAppcode());
                }
            }
        }

        @Override
        public void onLoading(long downloadSize, long appSize) {
            if (null == appDownloadStatusMap) {
                return;
            }

            AppDownloadStatus downloadStatus = appDownloadStatusMap.get(app.getAppcode());
            // No status means onStart has not yet created one; status 4 means paused, so late
            // progress from a cancelled task is ignored.
            if (downloadStatus == null || downloadStatus.getStatus() == 4) {
                return;
            }

            // Speed is measured over windows of at least one second. Example: onStart at t=0, a
            // first call at 0.4 s with 100 bytes sets startSize to 100; a call at 1.5 s with 600
            // bytes gives usedTime 1, a difference of 500 and a speed of 500 bytes/s, then
            // restarts the window at 600 bytes and 1.5 s.
            curTime = System.currentTimeMillis();
            usedTime = (int) ((curTime - startTime) / 1000);
            if (startSize == 0) {
                startSize = downloadSize - startSize;
            }
            if (usedTime >= 1) {
                startSize = downloadSize - startSize;
                downloadSpeed = startSize / usedTime;
                startTime = curTime;
                startSize = downloadSize;
            }

            // Updates the shared status in place with status 3 and attaches it to the App, but
            // does not persist it; the start, success, pause and error paths do the writing.
            downloadStatus.setDownloadedSize(downloadSize);
            downloadStatus.setStatus(3);
            downloadStatus.setSize(appSize);
            app.setDownloadStatus(downloadStatus);

            AppStoreNotifyManage.getInstance().notifyLoading(app, downloadSpeed);
        }

        @Override
        public void onError(int errorNo) {
            // The task is forgotten first, so a later start request for this app is not refused as
            // one already running.
            if (null == appDownloadTaskMap) {
                return;
            }

            appDownloadTaskMap.remove(app.getAppcode());
            if (null == appDownloadStatusMap) {
                return;
            }
            AppDownloadStatus downloadStatus = appDownloadStatusMap.get(app.getAppcode());
            if (downloadStatus != null) {
                // Maps error codes to statuses: -17 gives 5, 404 gives 6, any other code gives 4,
                // which resumes like a pause on the next start.
                if (errorNo == -17) {
                    downloadStatus.setStatus(5);
                } else if (errorNo == 404) { // 不存在
                    downloadStatus.setAppcode(app.getAppcode());
                    downloadStatus.setStatus(6);

                } else { // 其余作为暂停处理
                    downloadStatus.setStatus(4);

                }
            }

            // For error -2 the network is re-checked 100 ms later through a Handler on the calling
            // thread's Looper; if still down, the App is queued for the connectivity receiver. Its
            // status was already set to 4 above.
            if (errorNo == -2) {  // 网络连接错误
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            interruptDownLoadApp.add(app);
                            DebugLogger.log(Log.DEBUG, TAG, "onError: 添加下载中断任务 appCode=" + app.getAppcode());
                        }
                    }
                }, 100);

            }
            // Persists and notifies even when no status entry existed, in which case null is
            // passed to the notifier.
            AppStoreDataUtil.saveDownloadStatusMap(mContext.getApplicationContext(), appDownloadStatusMap);
            sendUpdateProgressReceiver(downloadStatus);
            DebugLogger.log(Log.DEBUG, TAG, "errorNo：" + errorNo + "onError appDownloadStatusMap isEmpty  :" +
                    appDownloadStatusMap
                            .isEmpty());
        }

        @Override
        public void onStart() {
            // Creates the map if onDestroy has nulled it, so the callback can still record its
            // state.
            if (null == appDownloadStatusMap) {
                appDownloadStatusMap = new HashMap<String, AppDownloadStatus>();
            }

            AppDownloadStatus downloadStatus;
            // Keeps an existing entry, such as a resumed status 3 or 4 with its downloaded size;
            // only a new entry gets status 2.
            if (appDownloadStatusMap.get(app.getAppcode()) != null) {
                downloadStatus = appDownloadStatusMap.get(app.getAppcode());
            } else {
                downloadStatus = new AppDownloadStatus();
                downloadStatus.setAppcode(app.getAppcode());
                downloadStatus.setVersion(app.getVersion());
                downloadStatus.setStatus(2);
            }

            appDownloadStatusMap.put(app.getAppcode(), downloadStatus);
            AppStoreDataUtil.saveDownloadStatusMap(mContext.getApplicationContext(), appDownloadStatusMap);
            DebugLogger.log(Log.DEBUG, TAG, "onStart appDownloadStatusMap isEmpty  :" + appDownloadStatusMap.isEmpty());

            sendUpdateProgressReceiver(downloadStatus);
            // Starts the first speed window used by onLoading.
            startTime = System.currentTimeMillis();

            // notify
            AppStoreNotifyManage.getInstance().notifyDownloadStart(app);
        }
    }

    // 有多个app下载，则每个app各自对应一个UpdateProgress
    public class AppStoreUpdateProgress {

        private ProgressBar progressBar;
        private TextView finishSizeTv;
        // 下载速度
        private TextView downloadSpeedTv;

        /**
         * Any of the three views may be null; update skips the null ones.
         */
        public AppStoreUpdateProgress(ProgressBar progressBar, TextView finishSizeTv, TextView downloadSpeedTv) {
            super();
            this.progressBar = progressBar;
            this.finishSizeTv = finishSizeTv;
            this.downloadSpeedTv = downloadSpeedTv;
        }

        public void update(AppDownloadStatus appDownloadStatus, long speed) {

            // Percent as downloaded/size*100 in double arithmetic, truncated by the int cast: 25
            // MB of 100 MB gives 25. With a size of 0 the division yields Infinity or NaN, which
            // the cast turns into Integer.MAX_VALUE or 0.
            int progress = (int)((double) appDownloadStatus.getDownloadedSize() / appDownloadStatus.getSize() * 100);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }

            if (finishSizeTv != null) {
                finishSizeTv.setText(PackageUtil.convertFileSize(appDownloadStatus.getDownloadedSize()));
            }

            if (downloadSpeedTv != null) {
                // The formatted byte count with "/S" appended, fed with the bytes-per-second value
                // from onLoading.
                downloadSpeedTv.setText(PackageUtil.convertFileSize(speed) + "/S");
            }
        }
    }

    /**
     * Restarts the downloads queued in interruptDownLoadApp once a connectivity broadcast reports
     * a connection, following the same resume steps as onStartCommand but without its checks for
     * requests already running or finished.
     */
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                // mNetWorkState为true表示网络连接成功；false表示网络连接失败
                boolean mNetWorkState = NetWorkUtil.isNetworkConnected(context);

                if (mNetWorkState && null != interruptDownLoadApp && !interruptDownLoadApp.isEmpty()) {
                    for (App app : interruptDownLoadApp) {

                        DebugLogger.log(Log.DEBUG, TAG, "onReceive: 继续中断任务： appCode=" + app.getAppcode());

                        long filesize = 0;
                        try {
                            if (app.getIncreUpdate()){
                                if (!TextUtils.isEmpty(app.getPatchUpdateFilesize())) {
                                    filesize = Long.valueOf(app.getPatchUpdateFilesize());
                                }
                            } else {
                                if (!TextUtils.isEmpty(app.getFilesize())) {
                                    filesize = Long.valueOf(app.getFilesize());
                                }
                            }
                        } catch (Exception e) {
                            DebugLogger.log(Log.DEBUG, TAG, e);
                        }

                        // Prefers the service's own entry, switched to 3, over the status carried
                        // by the App; the chosen status is written to both the App and the map.
                        AppDownloadStatus downloadStatus = new AppDownloadStatus();
                        if (null != appDownloadStatusMap && null != appDownloadStatusMap.get(app.getAppcode())) {
                            downloadStatus = appDownloadStatusMap.get(app.getAppcode());
                            downloadStatus.setStatus(3);
                        } else {
                            downloadStatus = app.getDownloadStatus();
                        }
                        app.setDownloadStatus(downloadStatus);
                        if (null != downloadStatus) {
                            appDownloadStatusMap.put(app.getAppcode(), downloadStatus);
                        }


                        // check if the file has been downloaded
                        if ((!TextUtils.isEmpty(app.getDownloadurl()) || !TextUtils.isEmpty(app.getPatchUpdateDownloadurl())) && downloadStatus == null) {
                            String downloadApk = app.getIncreUpdate() ? app.getPatchUpdateDownloadurl() : app.getDownloadurl();
                            String fileName = RequestUtil.getFileName(downloadApk);
                            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                                    + "emm" + File.separator + "apk", fileName);
                            if (file.exists()) {
                                try {
                                    FileInputStream fis = new FileInputStream(file);
                                    long size = fis.available();
                                    fis.close();
                                    if (size > 0 && size < filesize) {
                                        downloadStatus = new AppDownloadStatus();
                                        downloadStatus.setAppcode(app.getAppcode());
                                        downloadStatus.setVersion(app.getVersion());
                                        downloadStatus.setStatus(4);
                                        downloadStatus.setDownloadedSize(size);
                                        sendUpdateProgressReceiver(downloadStatus);
                                    } else if (size == filesize) {
                                        downloadStatus = new AppDownloadStatus();
                                        downloadStatus.setAppcode(app.getAppcode());
                                        downloadStatus.setVersion(app.getVersion());
                                        downloadStatus.setStatus(1);
                                        appDownloadStatusMap.put(app.getAppcode(), downloadStatus);
                                        AppDownloadCallback callback = new AppDownloadCallback(app);
                                        callback.onSuccess(file.getPath());
                                        continue;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A status of 3 or 4 supplies the byte offset to resume from; otherwise
                        // the download restarts from 0.
                        long downloadedSize = 0;
                        if (null != downloadStatus && (downloadStatus.getStatus() == 4 || downloadStatus
                                .getStatus() == 3)) {
                            downloadStatus.setSize(filesize);
                            appDownloadStatusMap.put(downloadStatus.getAppcode(), downloadStatus);
                            downloadedSize = downloadStatus.getDownloadedSize();
                        }
                        DownloadTask downloadTask = null;
                        if ("1".equals(app.getIuploadfile())) {
                            downloadTask = EMMAppStoreUtil.downloadEMMFile(mContext, app, true, downloadedSize,
                                    filesize, new AppDownloadCallback(app));
                        } else {
                            String downloadApk = app.getIncreUpdate() ? app.getPatchUpdateDownloadurl() : app.getDownloadurl();
                            downloadTask = EMMAppStoreUtil.downloadApp(mContext, app.getAppcode(), downloadApk, true,
                                    downloadedSize, filesize, new AppDownloadCallback(app));
                        }
                        // New tasks are stored under the app code, replacing any earlier entry for
                        // it.
                        if (downloadTask != null) {
                            appDownloadTaskMap.put(app.getAppcode(), downloadTask);
                        }

                    }
                    // Cleared only after each queued app has been restarted or finished in the
                    // loop above.
                    interruptDownLoadApp.clear();
                }
            }
        }
    }


    /**
     * Returns the field as is, with no reload from storage, so it can be null after onDestroy or
     * before the first onCreate.
     */
    public static Map<String, AppDownloadStatus> getAppDownloadStatusMap() {
        return appDownloadStatusMap;
    }

    /**
     * Hands out the live task map the service itself uses, null after onDestroy.
     */
    public static Map<String, DownloadTask> getAppDownloadTaskMap() {
        return appDownloadTaskMap;
    }
}
