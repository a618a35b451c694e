/*
 * Callback with one no-argument completion method, onFinish.
 */
package com.lanretia.browser.callback;

public interface EMMWebViewCallback {

	void onFinish();

}
