/*
 * Callback interface with one no-argument method, onLeftSilde.
 */
package com.lanretia.browser.callback;

public interface EMMWebViewTouchEventCallback {

    void onLeftSilde();
}
