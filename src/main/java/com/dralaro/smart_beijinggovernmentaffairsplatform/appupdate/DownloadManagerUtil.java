/*
 * Enqueues a file download with the system DownloadManager, which shows its own notification
 * through completion, and removes a download by the id that enqueue returned.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * <pre>
 *     desc  : 使用系统DownloadManager下载文件
 * </pre>
 */
public class DownloadManagerUtil {

    private Context mContext;

    public DownloadManagerUtil(Context context) {
        this.mContext = context;
    }

    public long download(String url, String title, String description) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //显示下载界面
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //sd卡私有目录
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, title);

        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // This id is what clearCurrentTask expects and what the completion broadcast carries as
        // EXTRA_DOWNLOAD_ID.
        long downloadId = manager.enqueue(request);
        return downloadId;
    }

    /**
     * 删除当前下载
     *
     * @param downloadId
     */
    public void clearCurrentTask(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // An IllegalArgumentException thrown here is caught and only printed, so removal
            // failures never reach the caller.
            downloadManager.remove(downloadId);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }


}
