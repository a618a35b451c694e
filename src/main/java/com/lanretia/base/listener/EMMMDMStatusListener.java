/*
 * Receives connection status: connecting, online success, and the socket result as a boolean.
 */
package com.lanretia.base.listener;

public interface EMMMDMStatusListener {

    void connectting();

    void onlineSuccess();

    void isSocketConnectSuccess(boolean isSuccess);
}
