/*
 * Callbacks that report how an attempt to reach the MDM server ended: success, failure with an
 * error number, or timeout.
 */
package com.lanretia.mdm.callback;

/**
 * MDM 服务器连接事件
 */
public interface IMDMConnectionCallback {

    void onMDMConnectionSuccess();

    void onMDMConnectionFailed(int errno);

    void onMDMConnectionTimeout();
}
