/*
 * Callback for message requests: a start hook, a typed success result, and two failure paths that
 * report the URL.
 */
package com.lanretia.message.callback;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 消息接口回调
 */

public interface MessageBaseCallback<T extends EMMBaseResponse> {

    void onStart();

    void onSuccess(T response);

    void onError(String url);

    void onFailure(int httpResponseCode, String url);
}
