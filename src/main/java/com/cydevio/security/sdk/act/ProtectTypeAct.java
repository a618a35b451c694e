/*
 * Protection-type chooser that closes itself in onResume once the SDK reports any nonzero protect
 * type, including when the user returns from another screen.
 */
package com.cydevio.security.sdk.act;

import com.cydevio.security.sdk.CydevioSDK;

/**
 * 选择保护方式(手势或指纹), 设置好一种后关闭
 */
public class ProtectTypeAct extends AppSafeAct {

    @Override
    protected String title() {
        return "选择保护方式";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CydevioSDK.getInstance().protectTypeSetting() != 0) {
            finish();
        }
    }
}
