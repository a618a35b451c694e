/*
 * Wraps a base Callback as a ResponseCallback: the start event is forwarded, and error codes are
 * turned into messages through ErrorCode. When the wrapped callback is null, nothing is forwarded.
 */
package com.lanretia.tools.impl;

import com.lanretia.base.listener.Callback;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.https.callback.ResponseCallback;

public class ResponseCallbackImpl implements ResponseCallback {

    private Callback mCallback;

    public ResponseCallbackImpl(Callback pCallback) {
        mCallback = pCallback;
    }

    @Override
    public void onStart() {

        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    public void onSuccess(String pResonse) {

    }

    @Override
    public void onError(int pErrorCode) {
        if (mCallback != null) {
            // The wrapped callback receives the message text, not the numeric code.
            mCallback.onError(ErrorCode.getMsg(pErrorCode));
        }
    }

}
