/*
 * Receives a decrypted file piece by piece. length equals the array's length.
 */
package com.lanretia.sandbox.callback;

/**
 * 分段解密文件的回调：每段明文依次交给 onDecrypt，结束时 onFinish，出错时 onError
 */
public interface EMMSandboxDecryptCallback {

    void onDecrypt(byte[] data, int length);

    void onFinish();

    void onError(String message);
}
