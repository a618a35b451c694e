/*
 * Receiver for forwarded log lines, with one method per severity, each taking a tag and a message.
 */
package com.velnevik.icolleague2.imservice;

/**
 * 日志监听
 */
public interface JQIMLogCallback {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
