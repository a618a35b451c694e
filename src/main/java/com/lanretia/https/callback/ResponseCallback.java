/*
 * Base three-step callback that the download and upload callbacks extend.
 */
package com.lanretia.https.callback;

/**
 * 网络请求回调：开始、返回报文、错误码
 */
public interface ResponseCallback {

    void onStart();

    void onSuccess(String response);

    void onError(int errorCode);
}
