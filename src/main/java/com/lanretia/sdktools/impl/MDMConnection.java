package com.lanretia.sdktools.impl;

import android.os.Handler;

import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.sdktools.util.MDMConnectionHelper;

/**
 * 把 MDM 连接结果转成 Handler 消息（what 取 MDMConnectionHelper 的状态码：1 连接成功，
 * 2 失败，3 超时，4 上传设备信息成功，5 上传失败，7 认证成功，8 认证失败）
 */
public class MDMConnection implements IMDMStateCallback {
    private final Handler handler;

    public MDMConnection(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnectionCompleted(boolean isSocketConnected, boolean isBackTcp, int port) {
        handler.sendEmptyMessage(isSocketConnected ? MDMConnectionHelper.MDMConnectionSuccess : MDMConnectionHelper.MDMConnectionFailed);
    }

    @Override
    public void onUploadDeviceInfoCompleted(boolean isSuccess, boolean isSocketConnected, int errCode) {
        handler.sendEmptyMessage(isSuccess ? MDMConnectionHelper.MDMUploadDeviceInfoSuccess : MDMConnectionHelper.MDMUploadDeviceInfoFailed);
    }

    @Override
    public void onAuthenticateUserCompleted(boolean isSuccess, boolean isExist, int errCode) {
        handler.sendEmptyMessage(isSuccess ? MDMConnectionHelper.MDMAuthUserSuccess : MDMConnectionHelper.MDMAuthUserFailed);
    }
}
