/*
 * Results of the three MDM steps: opening the connection, uploading device information, and
 * checking the EMM user. Each result carries its own flags and codes.
 */
package com.lanretia.mdm.callback;

/**
 * MDM 连接、设备信息上传与用户认证的结果
 */
public interface IMDMStateCallback {

    void onConnectionCompleted(boolean isSocketConnected, boolean isBackTcp, int port);

    void onUploadDeviceInfoCompleted(boolean isSuccess, boolean isSocketConnected, int errCode);

    void onAuthenticateUserCompleted(boolean isSuccess, boolean isExist, int errCode);
}
