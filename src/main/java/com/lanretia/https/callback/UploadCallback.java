/*
 * Upload callback that adds progress as bytes sent and total.
 */
package com.lanretia.https.callback;

/**
 * 文件上传回调，onSuccess 返回服务器报文
 */
public interface UploadCallback extends ResponseCallback {

    void onLoading(long current, long total);

}
