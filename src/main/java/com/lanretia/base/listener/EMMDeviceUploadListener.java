/*
 * Reports a device upload as onSuccess or onFail, and neither carries any detail.
 */
package com.lanretia.base.listener;

public interface EMMDeviceUploadListener {

    void onSuccess();

    void onFail();
}
