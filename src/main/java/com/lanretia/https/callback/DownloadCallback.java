/*
 * Download callback that adds byte progress, reported as current then total.
 */
package com.lanretia.https.callback;

/**
 * 文件下载回调，onSuccess 返回下载后的文件路径
 */
public interface DownloadCallback extends ResponseCallback {

    void onLoading(long current, long total);

}
