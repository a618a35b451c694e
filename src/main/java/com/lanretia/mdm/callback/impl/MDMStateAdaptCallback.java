/*
 * Sits between the connection code and the caller's IMDMStateCallback. When the socket connects,
 * it starts the device upload through MDMConnectionService, then passes every result on unchanged.
 * The caller's callback may be null; results are then dropped, but the upload still starts.
 */
package com.lanretia.mdm.callback.impl;

import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.service.MDMConnectionService;

/**
 * 连接成功后接着上传设备信息，再把各结果转给调用方的回调
 */
public class MDMStateAdaptCallback implements IMDMStateCallback {
    private final MDMConnectionService service;
    private final IMDMStateCallback callback;

    public MDMStateAdaptCallback(MDMConnectionService service, IMDMStateCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onConnectionCompleted(boolean isSocketConnected, boolean isBackTcp, int port) {
        // The upload is started before the caller hears of the connection, and only when the
        // socket is up. A failed connection is forwarded without any upload.
        if (isSocketConnected) {
            MDMConnectionService.uploadDevice(service);
        }
        // Each forwarding method checks for null separately, so a caller may pass no callback at
        // all.
        if (callback != null) {
            callback.onConnectionCompleted(isSocketConnected, isBackTcp, port);
        }
    }

    @Override
    public void onUploadDeviceInfoCompleted(boolean isSuccess, boolean isSocketConnected, int errCode) {
        if (callback != null) {
            callback.onUploadDeviceInfoCompleted(isSuccess, isSocketConnected, errCode);
        }
    }

    @Override
    public void onAuthenticateUserCompleted(boolean isSuccess, boolean isExist, int errCode) {
        if (callback != null) {
            callback.onAuthenticateUserCompleted(isSuccess, isExist, errCode);
        }
    }
}
