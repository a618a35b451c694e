/*
 * Drives the app's self-update: it asks EMMAPPUpdate whether a newer version exists, asks the user
 * to confirm, downloads the package with a progress dialog (plus a progress notification for
 * optional updates) and then opens the system installer. All state is held in static fields shared
 * by every call: the downloading flag, the progress dialog, the check and download tasks, the
 * confirmation dialog, the notification builder and manager, and the dismiss receiver. Control
 * runs from checkUpdate or checkUpdateAfterLogin to notifyUpdate, then startDownload, then the
 * download callback, which ends in onDownloadFinish or onDownloadError. Download progress is saved
 * as JSON through EMMLoginDataUtil, so a later startDownload can resume a partial file, reuse a
 * finished one or start over. For forced updates, declining or cancelling clears the PIN and
 * finishes all activities.
 */
package com.lanretia.base.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanretia.base.entity.EMMClientDownloadStatus;
import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.globalization.R;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.pin.service.PINManager;
import com.lanretia.sandbox.util.EMMInternalData;
import com.lanretia.tools.EMMAPPUpdate;
import com.lanretia.tools.callback.EMMDownloadCallback;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EMMUpdateUtil {


    /**
     * Every post and cancel uses this tag with id 0, so notifyDownload, onProcessing and cancel
     * all address the same single notification.
     */
    private static final String NOTIFICATION_TAG = "NewMessage";
    /**
     * Set only by notifyDownload; onProcessing reuses it to repost progress, and skips
     * notification updates while it is null.
     */
    private static NotificationCompat.Builder builder;
    /**
     * Reassigned by notify and cancel; onProcessing calls it directly, relying on notify having
     * run first through notifyDownload.
     */
    private static NotificationManager manager;
    /**
     * 下载apk任务
     */
    private static DownloadTask mDownloadTask;
    /**
     * True from the download callback's onStart until onFinish, onError or a cancel. While it is
     * set, checkUpdate and notifyUpdate only reshow the progress dialog, checkUpdateAfterLogin
     * returns null and startDownload returns at once.
     */
    private static boolean downloading;
    /**
     * Progress dialog for the current download, rebuilt by each startDownload and set to null once
     * the download finishes.
     */
    private static ProgressDialog dialog;
    /**
     * Manual check in flight; each checkUpdate callback cancels it, because a task that is
     * non-null and not cancelled blocks the next manual check.
     */
    private static AsyncTask mTask;
    /**
     * Kept so that a second notifyUpdate does not stack another confirmation dialog on top of one
     * still showing.
     */
    private static Dialog mUpdateDialog;
    /**
     * The receiver currently registered for the notification's cancel action, kept so it can be
     * unregistered before a replacement is registered.
     */
    private static BroadcastReceiver sDismissReceiver;

    /**
     * 检查更新
     *
     * @param context
     */
    public static void checkUpdate(final Activity context) {
        // While a download runs, bring its progress dialog back and tell the user, instead of
        // checking again.
        if (downloading) {
            if (dialog != null) {
                dialog.show();
            }
            DialogUtil.showToast(context, context.getResources().getString(R.string.emm_login_downloading_application));
            return;
        }
        // A manual check is still running; its callback cancels mTask when it ends.
        if (mTask != null && !mTask.isCancelled()) {
            return;
        }
        mTask = EMMAPPUpdate.checkUpdate(context, new UpdateCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean haveNewVersion, final EMMInfo appInfo) {
                if (haveNewVersion) {
                    // A newer version leads to the confirmation dialog, which may in turn start
                    // the download.
                    notifyUpdate(context, appInfo);
                } else {
                    EMMDialog.showDialog(context, context.getString(R.string.mine_update_note));
                    // With no newer version, any saved download record is cleared so a later
                    // startDownload starts from zero.
                    EMMLoginDataUtil.getInstance(context).setEMMUpdateInfo("");
                }
                // Cancelling marks the check as done, which lets the next checkUpdate call
                // through.
                if (mTask != null) {
                    mTask.cancel(true);
                }
            }

            @Override
            public void onError(String message) {
                mTask.cancel(true);
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                if (mTask != null) {
                    mTask.cancel(true);
                }
            }
        });
    }

    /**
     * Silent variant used after login: it shows no "up to date" dialog, does not track the task in
     * mTask and returns it to the caller, or null while a download runs.
     */
    public static AsyncTask checkUpdateAfterLogin(final Context context) {
        if (downloading) {
            return null;
        }
        return EMMAPPUpdate.checkUpdate(context, new UpdateCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean haveNewVersion, final EMMInfo appInfo) {
                if (haveNewVersion) {
                    notifyUpdate(context, appInfo);
                } else {
                    EMMLoginDataUtil.getInstance(context).setEMMUpdateInfo("");
                }
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
            }
        });
    }

    /**
     * 弹出更新确认框
     *
     * @param context
     * @param appInfo
     * @param cancelListener
     */
    public static void notifyUpdate(final Context context,
                                    final EMMInfo appInfo,
                                    DialogInterface.OnClickListener cancelListener) {
        // An empty description falls back to the generic update text.
        boolean forceUpdate = appInfo.isForceUpdate();
        String message = appInfo.getDescription();
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.update_note);
        }
        // When an update is forced and the caller gave no cancel action, declining clears the PIN
        // and finishes all activities.
        if (forceUpdate && cancelListener == null) {
            cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PINManager.getInstance(context).clearPIN();
                    EMMActivityManagerUtil.getInstance().finishAllActivity();
                }
            };
        }
        // Checked after the listener is built, so a dialog already showing wins and this call does
        // nothing.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        // The confirm button dismisses the dialog and starts the download with the same appInfo.
        mUpdateDialog = EMMDialog.showActionDialog(context,
                context.getString(R.string.update_dialog_title), message, null, null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownload(context, appInfo);
                    }
                }, cancelListener, true);
    }

    /**
     * Entry used by the update checks: while a download runs it reshows progress and returns;
     * otherwise it passes a null cancel action so the forced-update default applies.
     */
    public static void notifyUpdate(final Context context, final EMMInfo appInfo) {
        if (downloading) {
            if (dialog != null) {
                dialog.show();
            }
            DialogUtil.showToast(context, context.getResources().getString(R.string.emm_login_downloading_application));
            return;
        }
        notifyUpdate(context, appInfo, null);
    }

    public static void startDownload(final Context context, final EMMInfo appInfo) {
        final String url = appInfo.getDownloadURL();
        final boolean forceUpdate = appInfo.isForceUpdate();
        // Returning here keeps the running download's dialog instead of replacing it.
        if (downloading) {
            return;
        }
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);

        // A dialog built on a non-Activity context has no activity window to attach to, so its
        // window gets a system-level type picked by API level: the overlay type on 26 and up, the
        // toast type on 19 to 23, and the phone type otherwise, including 24 and 25.
        if (!(context instanceof Activity)) {
            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            dialog.getWindow().setType(type);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be closed by back or an outside touch; only its buttons or the
        // download callback close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Optional update: "hide" only dismisses the dialog while the download goes on, with
        // progress shown in the notification, and checkUpdate or notifyUpdate can reshow it.
        if (!forceUpdate) {// 直接后台下载
            dialog.setButton(ProgressDialog.BUTTON_POSITIVE,
                    context.getText(R.string.hide),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // Cancelling an optional download clears the flag, removes the notification and
            // cancels the task without interrupting it.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getText(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface,
                                            int i) {
                            DialogUtil.getInstance().cancelProgressDialog();
                            downloading = false;
                            cancel(context);
                            if (mDownloadTask != null) {
                                mDownloadTask.cancel(false);
                            }
                            dialoginterface.dismiss();
                        }
                    });
        } else {
            // Forced update has no hide button, and its cancel also clears the PIN and finishes
            // all activities.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getText(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface,
                                            int i) {
                            DialogUtil.getInstance().cancelProgressDialog();
                            downloading = false;
                            cancel(context);
                            if (mDownloadTask != null) {
                                mDownloadTask.cancel(false);
                            }
                            dialoginterface.dismiss();
                            EMMInternalData.pin = "";
                            EMMActivityManagerUtil.getInstance().finishAllActivity();
                        }
                    });

        }
        // The callback keeps the saved download record in status and, in process, the last
        // percentage posted to the notification.
        EMMDownloadCallback callback = new EMMDownloadCallback() {
            private EMMClientDownloadStatus status = new EMMClientDownloadStatus();
            private int process;

            @Override
            public void onStart() {
                // Both branches show the dialog; only an optional update posts the notification
                // that onProcessing then updates.
                if (forceUpdate) {
                    dialog.show();
                } else {
                    dialog.show();
                    notifyDownload(context);
                }
                // The flag is set only here, once the task has started.
                downloading = true;
                String emmUpdateInfo = EMMLoginDataUtil.getInstance(context).getEMMUpdateInfo();
                // Loading the saved record keeps its total size and URL when resuming; without
                // one, status stays new with size 0.
                if (!TextUtils.isEmpty(emmUpdateInfo)) {
                    status = new Gson().fromJson(emmUpdateInfo, EMMClientDownloadStatus.class);
                }
            }

            @Override
            public void onFinish(final String path) {
                // On finish the record gets status 1, the file path and the version, so a later
                // startDownload finds a complete file and installs it without downloading.
                status.setStatus(1);
                status.setPath(path);
                status.setVersion(appInfo.getVersion());
                EMMLoginDataUtil.getInstance(context).setEMMUpdateInfo(new Gson().toJson(status));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only optional updates posted a notification, so only they need it removed.
                if (!forceUpdate) {
                    cancel(context);
                }
                downloading = false;
                // Dropping the dialog keeps later checkUpdate calls from reshowing a finished
                // progress dialog.
                dialog = null;
                onDownloadFinish(context, path, forceUpdate);
            }

            @Override
            public void onError(String message) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The retry dialog is shown before the flag clears; its retry button calls
                // startDownload again.
                onDownloadError(context, appInfo);
                cancel(context);
                downloading = false;
            }

            @Override
            public void onProcessing(long process, long length) {
                // Size 0 means no saved record yet, so the first progress call records total
                // length, URL and version with status 3 and saves it; a resumed record keeps its
                // saved size.
                if (status.getSize() == 0) {
                    status.setStatus(3);
                    status.setSize(length);
                    status.setDownloadedSize(0);
                    status.setDownloadURL(url);
                    status.setVersion(appInfo.getVersion());
                    EMMLoginDataUtil.getInstance(context).setEMMUpdateInfo(new Gson().toJson(status));
                }
                // Progress is measured against the saved total rather than the length argument, so
                // a resumed download still shows the whole file's size.
                long currentLength = status.getSize();
                if (dialog.isShowing()) {
                    // Bytes become whole megabytes; for example 52,428,800 bytes shows as 50.
                    dialog.setMax((int) (currentLength) / 1024 / 1024);
                    dialog.setProgress((int) (process) / 1024 / 1024);
                    dialog.setProgressNumberFormat("%1d MB /%2d MB");
                }
                // 后台下载的通知栏
                if (!forceUpdate) {
                    if (builder != null) {
                        // 进度每增加5%才刷新通知
                        int temp = (int) (process * 100 / currentLength);
                        if (temp - this.process >= 5) {
                            this.process = temp;
                            builder.setProgress(100, temp, false);
                            builder.setDefaults(Notification.DEFAULT_LIGHTS);
                            Notification notification = builder.build();
                            manager.notify(NOTIFICATION_TAG, 0, notification);
                        }
                    }
                }
            }
        };
        // No saved record, so download from offset 0.
        if (TextUtils.isEmpty(EMMLoginDataUtil.getInstance(context).getEMMUpdateInfo())) {
            mDownloadTask = EMMAPPUpdate.downloadEMM(context, url, true,
                    0, 0, callback);
        } else {
            // Looks for a previous download under external storage in emm/apk, named from the URL.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "emm" + File.separator + "apk",
                    RequestUtil.getFileName(url));
            EMMClientDownloadStatus downloadStatus = new Gson().fromJson(
                    EMMLoginDataUtil.getInstance(context).getEMMUpdateInfo(),
                    EMMClientDownloadStatus.class);
            if (file.exists()) {
                try {
                    // The saved record belongs to another version, so it is discarded and the
                    // download starts over.
                    if (!downloadStatus.getVersion().equals(appInfo.getVersion())) {
                        DebugLogger.log(Log.DEBUG, "EMMUpdateUtil", "downloadStatus:" + downloadStatus.getVersion() + "-- network:" + appInfo.getVersion());
                        EMMLoginDataUtil.getInstance(context).setEMMUpdateInfo("");
                        mDownloadTask = EMMAPPUpdate.downloadEMM(context, url, true,
                                0, 0, callback);
                        return;
                    }
                    long available;
                    // The byte count from available() on a fresh stream serves as the file's
                    // current length.
                    try (InputStream in = new FileInputStream(file)) {
                        available = in.available();
                    }
                    // Partial file: resume from its length. For example, with 50 MB saved as the
                    // total and 20 MB on disk, the download restarts at 20 MB.
                    if (available > 0 && available < downloadStatus.getSize()) {
                        mDownloadTask = EMMAPPUpdate.downloadEMM(context, url, true,
                                available, downloadStatus.getDownloadedSize(), callback);
                    } else if (available == downloadStatus.getSize()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!forceUpdate) {
                            cancel(context);
                        }
                        downloading = false;
                        dialog = null;
                        onDownloadFinish(context, downloadStatus.getPath(), forceUpdate);
                    } else {
                        // An empty file or one larger than recorded: drop the record and download
                        // again.
                        EMMLoginDataUtil.getInstance(context).setEMMUpdateInfo("");
                        mDownloadTask = EMMAPPUpdate.downloadEMM(context, url, true,
                                0, 0, callback);
                    }
                } catch (Exception e) {
                    // Any failure while comparing versions or reading the file falls back to a
                    // fresh download.
                    DebugLogger.log(Log.DEBUG, "EMMUpdateUtil", "startDownload", e);
                    mDownloadTask = EMMAPPUpdate.downloadEMM(context, url, true,
                            0, 0, callback);
                }
            } else {
                mDownloadTask = EMMAPPUpdate.downloadEMM(context, url, true,
                        0, 0, callback);
            }
        }
    }


    private static void onDownloadFinish(final Context context, String path, boolean forceUpdate) {
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, file URIs can't be shared with another app, so the APK goes out as a
            // content URI with read permission, from a FileProvider registered under the package
            // name plus ".fileprovider".
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(path));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        intent.putExtra("caller_package", "com.google.launcher");
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("formEMM", true);
        context.getApplicationContext().startActivity(intent);
        DebugLogger.log(EMMLogLevel.INFO, "EMMUpdateUtil", "onDownloadFinish 打开安装页面");
        // After a forced update has started installing, the PIN is cleared and all activities
        // finish.
        if (forceUpdate) {
            EMMInternalData.pin = "";
            EMMActivityManagerUtil.getInstance().finishAllActivity();
        }
    }


    /**
     * Retry dialog: retry runs startDownload again, which checks the saved record and may resume;
     * declining a forced update clears the PIN and finishes all activities.
     */
    private static void onDownloadError(final Context context, final EMMInfo appInfo) {
        boolean forceUpdate = appInfo.isForceUpdate();
        EMMDialog.showActionDialog(context,
                context.getResources().getString(R.string.emm_login_download_error_try_again),
                null, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownload(context, appInfo);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (forceUpdate) {
                            EMMInternalData.pin = "";
                            EMMActivityManagerUtil.getInstance().finishAllActivity();
                        }
                    }
                }, true);
    }

    public static void notifyDownload(Context context) {
        Resources resources = context.getResources();
        String ticket = resources.getString(R.string.emm_securepolicy_download_begin);
        String title = context.getString(R.string.emm_client_downloading) + context.getString(R.string.emm_app_name);
        String message = resources.getString(R.string.emm_login_download_open_automatically);

        //便于进行取消操作
        Intent dismissIntent = new Intent("com.velnevik.dismissNotification");
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this broadcast;
        // FLAG_IMMUTABLE is required when targeting API 31 and above.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from API 26; the package name serves as channel id, so repeat
        // calls reuse one low-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, "emm"
                    , NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Ongoing and not auto-cancelled, the notification can't be swiped away; it is removed
        // only through cancel(). Only-alert-once keeps the progress reposts silent.
        builder.setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setProgress(100, 0, false)
                .setTicker(ticket)
                .setNumber(0)
                .setContentIntent(
                        PendingIntent.getActivity(context, 0, new Intent(),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_notification_clear_all,
                        context.getResources().getString(R.string.cancel), deleteIntent);
        Notification notification = builder.build();
        notify(context, notification);
        //下载取消
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The notification's cancel action interrupts the download task, removes the
                // notification and clears the flag.
                if (intent.getAction().equals("com.velnevik.dismissNotification")) {
                    if (mDownloadTask != null && !mDownloadTask.isCancelled()) {
                        mDownloadTask.cancel(true);
                    }
                    cancel(context);
                    downloading = false;
                }
            }
        };
        IntentFilter it = new IntentFilter();
        it.addAction("com.velnevik.dismissNotification");
        Context appContext = context.getApplicationContext();
        // Unregister the receiver from an earlier download so the receivers don't pile up on the
        // application context.
        if (sDismissReceiver != null) {
            appContext.unregisterReceiver(sDismissReceiver);
        }
        sDismissReceiver = broadcastReceiver;
        // Registered on the application context so it outlives the calling activity; it stays
        // registered until the next notifyDownload replaces it.
        appContext.registerReceiver(broadcastReceiver, it);
    }

    private static void notify(final Context context,
                               final Notification notification) {
        // Refreshes the shared manager that onProcessing later uses to repost progress.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 5) {
            // Posted under the shared tag and id 0; the other branch would use the tag's hash as
            // id.
            manager.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            manager.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    private static void cancel(final Context context) {
        // Removes the notification posted by notify, using the same tag and id.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 5) {
            manager.cancel(NOTIFICATION_TAG, 0);
        } else {
            manager.cancel(NOTIFICATION_TAG.hashCode());
        }
    }

}
