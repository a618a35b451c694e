/*
 * Reacts to DownloadManager broadcasts. On completion, it looks up the finished file by download
 * id and starts the APK install. On a notification click, it opens the system downloads screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.UriUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //在广播中取出下载任务的id
            Mlog.d("下载完成。。。");
            // Defaults to -1 when the extra is absent; installApk then receives an id that does
            // not match any download.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installApk(context, id);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent intent1 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context is not an activity, so starting an activity from it requires
            // NEW_TASK.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }

    /**
     * 安装apk
     *
     * @param context
     * @param downloadApkId
     */
    private static void installApk(Context context, long downloadApkId) {
        DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns null when the download did not finish successfully, which leads to the error log
        // below.
        Uri uri = downManager.getUriForDownloadedFile(downloadApkId);

        if (uri != null) {
            // Converts the DownloadManager content URI to a File so AppUtils.installApp can start
            // the install from a plain path.
            File file = UriUtils.uri2File(uri);
            AppUtils.installApp(file.getAbsolutePath());
        } else {
            Log.e("DownloadManager", "download error");
        }
    }




}
