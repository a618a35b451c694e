/*
 * Callback for a pattern request's start, success, failure with expiry days, or coded error.
 */
package com.lanretia.pin.service.callback;

public interface EMMPatternCallback {
    void onSuccess();
    void onFailure(int expiringDays, String strPwdSetDetails);
    void onStart();
    void onError(int errorCode, String message);
}
