/*
 * Like ResponseCallback, but success delivers the full BaseResponse instead of a string.
 */
package com.lanretia.https.callback;

import com.lanretia.https.entity.BaseResponse;

/**
 * 网络请求回调，返回完整的响应（文本或字节）
 */
public interface ResponseByteCallback {

    void onStart();

    void onSuccess(BaseResponse response);

    void onError(int errorCode);
}
