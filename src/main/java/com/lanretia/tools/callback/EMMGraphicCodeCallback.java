/*
 * Callback for a graphic-code request: start, image bytes, server failure or error.
 */
package com.lanretia.tools.callback;

/**
 * 图形验证码：成功时为解密后的图片字节
 */
public interface EMMGraphicCodeCallback {

    void onStart();

    void onSuccess(byte[] image);

    void onFailure(int code, String message);

    void onError(int code, String message);
}
