/*
 * Callback with separate hooks for sync success, sync failure with a description, and online
 * success.
 */
package com.velnevik.icolleague2.imservice;

/**
 * 系统消息同步与上线监听
 */
public interface JQIMSynMessageObserver {

    void onSynSysSuccess();

    void onSynSysFail(String errorDescription);

    void onlineSuccess();
}
