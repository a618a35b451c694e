/*
 * Gesture screen that only checks the stored gesture. On a match it passes the current epoch
 * milliseconds, as a string, to the SDK and closes instead of moving to the set stage.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;

import com.cydevio.security.sdk.CydevioSDK;

/**
 * 验证手势密码, 通过后回调验证时间并关闭
 */
public class GestureVerifyAct extends GestureInitAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        stage = STAGE_VERIFY;
        super.onCreate(savedInstanceState);
        tipTv.setText("请绘制手势密码");
    }

    @Override
    protected String title() {
        return "验证手势密码";
    }

    @Override
    protected void onVerified() {
        CydevioSDK.getInstance().verifySuccess(String.valueOf(System.currentTimeMillis()), this);
        finish();
    }
}
