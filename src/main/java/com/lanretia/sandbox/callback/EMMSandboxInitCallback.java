/*
 * Result of setting up the sandbox certificate.
 */
package com.lanretia.sandbox.callback;

/**
 * 沙箱（证书）初始化结果
 */
public interface EMMSandboxInitCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
