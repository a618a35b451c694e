package com.velnevik.icolleague2.imservice;

/**
 * socket连接状态监听
 */
public interface JQIMConnectObserver {

    /**
     * 开始连接
     */
    void connectting();

    /**
     * 连接（init 交互）结果
     */
    void isSocketConnectSuccess(boolean success);
}
