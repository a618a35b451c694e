/*
 * Reuses the enable-fingerprint screen to verify a fingerprint. The stored fingerprint id is kept,
 * so compareFpId checks it against the current system fingerprint.
 */
package com.cydevio.security.sdk.act;

import android.widget.Toast;

import com.cydevio.security.sdk.CydevioSDK;

/**
 * 验证指纹: 通过且系统指纹未变更时回调验证时间; 指纹已变更则清除指纹并回调8004
 */
public class FingerVerifyAct extends FingerOpenAct {

    @Override
    protected String title() {
        return "验证指纹";
    }

    @Override
    public void onAuthenticated() {
        // On a match, the current epoch time in milliseconds is passed to verifySuccess as a
        // string.
        if (helper.compareFpId()) {
            CydevioSDK.getInstance().verifySuccess(String.valueOf(System.currentTimeMillis()), this);
        } else {
            CydevioSDK.getInstance().clearFinger();
            Toast.makeText(this, "系统指纹已变更，请重新开启指纹", Toast.LENGTH_SHORT).show();
            // After clearing fingerprint protection, reports code 8004 through handlerAction; the
            // page finishes in both branches.
            CydevioSDK.getInstance().handlerAction(8004, this);
        }
        finish();
    }
}
