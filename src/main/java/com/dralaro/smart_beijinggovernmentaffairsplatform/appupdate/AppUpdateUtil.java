/*
 * Checks a server version record against the installed version code and then offers, forces or
 * silently runs an app update. Checks go through CaiAppUpdataAPI. A newer server version opens an
 * update dialog, which first tries to open an app store and, if none is found, downloads the APK
 * with OkGo into Config.FILE_SAVE_DIR. installApk then hands the downloaded file to the system
 * installer. Each instance keeps the activity, the isMain mode and an auto-download flag read once
 * at construction, and autoDownloadApp must create the notification channel first because that
 * step assigns the notification manager its progress callbacks use.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiAppUpdataAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.VersonInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class AppUpdateUtil {

    /**
     * Assigned only in createMessageNotificationChannel, so it stays null until a background
     * download has started through autoDownloadApp.
     */
    private NotificationManager notificationManager;
    private static final String MESSAGES_CHANNEL = "messages";

    private Activity activity;
    private boolean isMain;
    /**
     * A value of 1 turns on silent download over Wi-Fi for non-forced updates; it is read from the
     * "downloadfile" preferences under "auto_down" and defaults to 0 when unset.
     */
    private int wifiAUTO;

    public AppUpdateUtil(Activity activity, boolean isMain) {
        this.activity = activity;
        this.isMain = isMain;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("downloadfile", Context.MODE_PRIVATE); //私有数据
        // Read once here, so a later change to the preference is not seen by an existing instance.
        wifiAUTO = sharedPreferences.getInt("auto_down", 0);
    }


    /**
     * Reports only whether a newer build exists: "1" when the installed version code is below
     * getAppEditionTest, otherwise "0", and also "0" when the request fails; for example installed
     * 12 against server 13 gives "1", while 13 against 13 gives "0".
     */
    public static void checkUpdata(CheckUpdataIF checkUpdataIF) {

        CaiAppUpdataAPI updataAPI = new CaiAppUpdataAPI(new MyInterface.ResultIF<VersonInfo>() {
            @Override
            public void onResult(boolean ret, String msg, VersonInfo versonInfo) {
                if (ret) {
                    if (AppUtils.getAppVersionCode() < versonInfo.getAppEditionTest()) {
                        checkUpdataIF.checkUpdata("1");
                    } else {
                        checkUpdataIF.checkUpdata("0");
                    }
                } else {
                    checkUpdataIF.checkUpdata("0");
                }
            }
        });

        updataAPI.request();
    }

    /**
     * 版本检测
     */
    public void checkUpdata() {
        // Chooses among a forced dialog, silent Wi-Fi download, optional dialog or "already
        // latest" notice, based on isMain, the version comparison and the getForcedUpgrade code.
        CaiAppUpdataAPI updataAPI = new CaiAppUpdataAPI(new MyInterface.ResultIF<VersonInfo>() {
            @Override
            public void onResult(boolean ret, String msg, VersonInfo versonInfo) {
                if (ret) {
                    // In main-screen mode nothing is shown when the app is current; only the
                    // manual path below tells the user they are up to date.
                    if (isMain) {
                        boolean isUpdate = AppUtils.getAppVersionCode() < versonInfo.getAppEditionTest();
                        if (isUpdate) {
                            // Code "1" marks a forced upgrade, which makes both the update dialog
                            // and the download dialog non-cancelable.
                            boolean isForced = TextUtils.equals(versonInfo.getForcedUpgrade(), "1");
                            if (isForced) {
                                Mlog.d("强制更新----");
                                updateApp(isForced, versonInfo.getAppAddressTest(), true, versonInfo.getAppExplain(), null);
                            } else {
                                // Silent download needs both the saved flag equal to 1 and an
                                // active Wi-Fi connection; otherwise the code falls through to the
                                // optional dialog.
                                if (wifiAUTO == 1 && NetworkUtils.isWifiConnected()) {
                                    Mlog.d("wifi自动更新----");
                                    //wifi状况自动下载APK
                                    autoDownloadApp(versonInfo.getAppAddressTest());
                                } else {
                                    // Code "3" suppresses the dialog in main-screen mode, while
                                    // the manual path below shows the dialog for any newer version
                                    // whatever this code is.
                                    if (!TextUtils.equals(versonInfo.getForcedUpgrade(), "3")) { //1强制更新 3无需更新
                                        Mlog.d("需要更新----");
                                        updateApp(isForced, versonInfo.getAppAddressTest(), true, versonInfo.getAppExplain(), null);
                                    }

                                }

                            }
                        }
                    } else {

                        if (AppUtils.getAppVersionCode() < versonInfo.getAppEditionTest()) {
                            boolean isForced = TextUtils.equals(versonInfo.getForcedUpgrade(), "1");
                            updateApp(isForced, versonInfo.getAppAddressTest(), true, versonInfo.getAppExplain(), null);
                        } else {
                            Utils.showDialog(activity, "您已经是最新版本");
                        }


                    }


                } else {
                    // A failed request is only logged, so the user gets no feedback in either
                    // mode.
                    Mlog.d("版本更新数据：" + msg);
                }
            }
        });

        updataAPI.request();
    }


    /**
     * requestMast blocks dismissal by back press; canCancel, msg and title go straight to the
     * dialog, and the error path calls this again with canCancel false and a retry title.
     */
    private void updateApp(boolean requestMast, String downLoadURL, boolean canCancel, String msg, String title) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(activity, R.style.cai_dialog_style, requestMast, canCancel, msg, title);
        versionUpdateDialog.setCancelable(!requestMast);
        versionUpdateDialog.setOnClickOkListener(new VersionUpdateDialog.OnClickOkListener() {
            @Override
            public void OnClickUpdate(View view) {
                // If a store can be opened, the dialog stays up and no download starts; only when
                // no store resolves does the in-app download begin and the dialog close.
                final boolean isStartUp = goToMarket(AppUtils.getAppPackageName(), true);
                if (!isStartUp) {
                    downloadApp(requestMast, downLoadURL);
                    versionUpdateDialog.cancel();
                }
            }
        });
        versionUpdateDialog.show();
    }


    /**
     * 跳转应用商店更新App
     *
     *  @param packageName 包名
     */
    public boolean goToMarket(String packageName, boolean isAction) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[] marketPkgBox = new String[]{
                    "com.huawei.appmarket",
                    "com.hihonor.appmarket",
                    "com.xiaomi.market",
                    "com.oppo.market",
                    "com.heytap.market",
                    "com.bbk.appstore"
            };
            // Stores are tried in array order and the first package that resolves wins, so the
            // order sets priority; passing isAction false only tests whether any store is
            // available without opening it.
            for (String marketPkg : marketPkgBox) {
                intent.setPackage(marketPkg);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    if (isAction){
                        activity.startActivity(intent);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no listed store resolves or when building or launching the intent throws.
        return false;
    }


    private void downloadApp(boolean requestMast, String downLoadURL) {
        // installApk later rebuilds the path from this directory and the fixed file name instead
        // of reading the file from the response, so both must stay in step.
        String targetFileDir = Config.FILE_SAVE_DIR + File.separator;
        DownloadDialog dd = new DownloadDialog(activity, R.style.cai_dialog_style);
        // A forced update cannot be backed out of while the download runs.
        dd.setCancelable(!requestMast);
        dd.show();

        ((GetRequest<File>) OkGo.<File>get(downLoadURL).tag(this))
                .execute(new FileCallback(targetFileDir, "机关服务平台.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Mlog.d("开始下载");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        Mlog.d("下载进度：" + progress.currentSize + "----总：" + progress.totalSize);
                        // setProgress takes the total first and the current size second.
                        dd.setProgress(progress.totalSize, progress.currentSize);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        dd.cancel();
                        Mlog.d("下载完成");
                        Mlog.d("文件位置：" + response.body().getAbsolutePath());
                        // For a forced update, installApk also finishes the activity after
                        // launching the installer.
                        installApk(activity, targetFileDir + "机关服务平台.apk", requestMast);

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        dd.cancel();
                        Mlog.d("下载失败");
                        // Reopens the update dialog, so a retry goes through the store check again
                        // before downloading.
                        updateApp(requestMast, downLoadURL, false, "下载中断，请重试！", "重新下载");
                    }
                });

    }


    /**
     * 使用系统下载器下载
     *
     * @param appURL 下载地址
     */
    private void downloadApk(String appURL) {
        // Hands the download to DownloadManagerUtil with a title and description text instead of
        // OkGo.
        DownloadManagerUtil downloadManagerUtil = new DownloadManagerUtil(activity);
        downloadManagerUtil.download(appURL, "机关服务平台", "正在下载...");
    }


    /**
     * 后台下载
     *
     * @param appURL
     */
    private void autoDownloadApp(String appURL) {
        // Must run first, because notificationManager is assigned there and is used by every
        // progress and success callback.
        createMessageNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, MESSAGES_CHANNEL);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载")
                .setContentText("我正在下载Apk文件")
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);    //不闪烁


        String targetFileDir = Config.FILE_SAVE_DIR + File.separator;
        ((GetRequest<File>) OkGo.<File>get(appURL).tag(this))
                .execute(new FileCallback(targetFileDir, "机关服务平台.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Mlog.d("开始下载");
                    }


                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        Mlog.d("下载进度：" + progress.currentSize + "----总：" + progress.totalSize);
                        if (progress.totalSize > 0) {
                            // The multiplication happens on long values before the division, so
                            // 3,000,000 of 12,000,000 bytes gives 25; a total of 0 or less shows
                            // an indeterminate bar instead.
                            int i = (int) ((progress.currentSize * 100) / progress.totalSize);
                            builder.setProgress(100, i, false);
                            builder.setContentText("下载" + i + "%");
                        } else {
                            builder.setProgress(0, 0, true);
                        }
                        // Id 0 is reused, so each update replaces the same notification.
                        notificationManager.notify(0, builder.build());
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Mlog.d("下载完成");
                        Mlog.d("文件位置：" + response.body().getAbsolutePath());
                        // Passes false, so the activity stays open; the installer is launched
                        // before the notification switches to its finished text.
                        installApk(activity, targetFileDir + "机关服务平台.apk", false);

                        builder.setContentText("下载完成");
                        notificationManager.notify(0, builder.build());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Only logged, so the notification keeps its last progress state.
                        Mlog.d("下载失败");
                    }
                });
    }

    private void createMessageNotificationChannel() {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is only necessary for API level >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = activity.getString(R.string.app_name);
            // High importance applies to the channel as a whole; setOnlyAlertOnce on the builder
            // keeps repeated progress updates from alerting again.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(MESSAGES_CHANNEL, description, importance);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * 安装APK
     *
     * @param context
     * @param path
     * @param requestMast
     */
    public static void installApk(Activity context, String path, boolean requestMast) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // From API 24 a content URI from FileProvider is used instead of a file URI, with a read
        // grant so the installer can open the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 包名 + ".provider" 需与清单文件中配置的authorities一致
            Uri uri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".provider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Only the older branch sets FLAG_ACTIVITY_NEW_TASK; both branches start the installer
            // from the passed Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // Closing the calling activity on a forced update keeps the user from continuing on the
        // old version while the installer is open.
        if (requestMast) {
            context.finish();
        }
    }


    /**
     * Receives "1" when a newer version exists and "0" otherwise, including on request failure.
     */
    public interface CheckUpdataIF {
        void checkUpdata(String ret);
    }

}
