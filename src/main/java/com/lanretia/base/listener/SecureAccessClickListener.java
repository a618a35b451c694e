/*
 * Receives the result of IEMMSecureAccess.doLoginAction: either connected, or failed with a
 * message.
 */
package com.lanretia.base.listener;

public interface SecureAccessClickListener {

    public void connectToOlym();

    public void connectFail(String message);
}
