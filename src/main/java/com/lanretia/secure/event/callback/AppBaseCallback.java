/*
 * Receives results of secure-access requests: onFailure gets server rejections, onError gets
 * transport errors.
 */
package com.lanretia.secure.event.callback;

/**
 * 安全事件相关请求的回调
 */
public interface AppBaseCallback<T> {

    void onStart();

    void onSuccess(T response);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
