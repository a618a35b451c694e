/*
 * Callback reporting whether a lock-setting verification passed or failed.
 */
package com.lanretia.pin.service.callback;

public interface EMMLockSetCallback {
    void onVerifyFailure();
    void onVerifySuccess();
}
