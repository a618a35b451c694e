/*
 * Callback for downloading a certificate. onLoading takes total before current, unlike
 * DownloadCallback.
 */
package com.lanretia.https.callback;

/**
 * 证书下载回调：服务器返回文件时 onSuccess，返回报文（非文件）时 onFailure
 */
public interface DownloadCertCallback {

    void onStart();

    void onLoading(long total, long current);

    void onSuccess(String status);

    void onFailure(String error);

    void onError(int errorCode);
}
