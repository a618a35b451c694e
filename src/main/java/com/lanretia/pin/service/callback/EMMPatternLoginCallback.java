/*
 * Callback for a pattern login's start, success with its response, failure, or coded error.
 */
package com.lanretia.pin.service.callback;

import com.lanretia.pin.service.response.EMMPatternLoginResponse;

public interface EMMPatternLoginCallback {
    void onSuccess(EMMPatternLoginResponse response);
    void onFailure(int errorCode, String message);
    void onStart();
    void onError(int errorCode, String message);
}
