/*
 * Adapts an HTTP ResponseCallback to an sso Callback: start and error events are forwarded when a
 * callback is set, errors with the text ErrorCode.getMsg gives, and success data is ignored.
 */
package com.lanretia.sso.impl;

import com.lanretia.config.constant.ErrorCode;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.sso.callback.Callback;

public class ResponseCallbackImpl implements ResponseCallback {
	private Callback callback;

	public ResponseCallbackImpl(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onStart() {
		if (callback != null)
			callback.onStart();
	}

	@Override
	public void onSuccess(String data) {
	}

	@Override
	public void onError(int errorCode) {
		if (callback != null)
			callback.onError(errorCode, ErrorCode.getMsg(errorCode));
	}

}
