/*
 * Turns MDM connection, device-info upload and user-authentication results into the integer codes
 * declared here, and forwards each code to the IEMMMDMConnectionStateCallback given to the
 * constructor. Each handler uses only its first boolean, the connected or success flag; the other
 * arguments and the error codes are dropped. The timeout codes 3 and 6 are never sent by this
 * class.
 */
package com.lanretia.sdktools.util;

import com.lanretia.base.action.IEMMMDMConnectionStateCallback;
import com.lanretia.mdm.callback.IMDMStateCallback;

/**
 * 处理连接状态类
 */
public class MDMConnectionHelper implements IMDMStateCallback {
    /**
     * 连接成功
     */
    public static final int MDMConnectionSuccess = 1;
    /**
     * 连接失败
     */
    public static final int MDMConnectionFailed = 2;
    /**
     * 连接超时
     */
    public static final int MDMConnectionTimeout = 3;
    /**
     * 设备信息上报成功
     */
    public static final int MDMUploadDeviceInfoSuccess = 4;
    /**
     * 设备信息上报失败
     */
    public static final int MDMUploadDeviceInfoFailed = 5;
    /**
     * 设备信息上报超时
     */
    public static final int MDMUploadDeviceInfoTimeout = 6;
    /**
     * 用户身份认证成功
     */
    public static final int MDMAuthUserSuccess = 7;
    /**
     * 用户身份认证失败
     */
    public static final int MDMAuthUserFailed = 8;

    /**
     * May be null; in that case each handler returns without doing anything.
     */
    private IEMMMDMConnectionStateCallback stateCallback;

    public MDMConnectionHelper(IEMMMDMConnectionStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * Sends 1 when the socket connected and 2 otherwise; the backup-TCP flag and the port are
     * ignored.
     */
    @Override
    public void onConnectionCompleted(boolean isSocketConnected, boolean isBackTcp, int port) {
        if (stateCallback != null) {
            if (isSocketConnected) {
                stateCallback.connectionStateCallback(MDMConnectionSuccess);
            } else {
                stateCallback.connectionStateCallback(MDMConnectionFailed);
            }
        }
    }

    /**
     * Sends 4 on success and 5 otherwise, whatever the socket state or error code.
     */
    @Override
    public void onUploadDeviceInfoCompleted(boolean isSuccess, boolean isSocketConnected, int errCode) {
        if (stateCallback != null) {
            if (isSuccess) {
                stateCallback.connectionStateCallback(MDMUploadDeviceInfoSuccess);
            } else {
                stateCallback.connectionStateCallback(MDMUploadDeviceInfoFailed);
            }
        }
    }

    /**
     * Sends 7 on success and 8 otherwise; the existence flag is ignored.
     */
    @Override
    public void onAuthenticateUserCompleted(boolean isSuccess, boolean isExist, int errCode) {
        if (stateCallback != null) {
            if (isSuccess) {
                stateCallback.connectionStateCallback(MDMAuthUserSuccess);
            } else {
                stateCallback.connectionStateCallback(MDMAuthUserFailed);
            }
        }
    }
}
