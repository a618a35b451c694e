package com.lanretia.base.action;

/**
 * 连接服务器接口返回
 */
public interface IEMMMDMConnectionStateCallback {
    /**
     * 连接服务器接口返回
     */
    void connectionStateCallback(int result);
}
