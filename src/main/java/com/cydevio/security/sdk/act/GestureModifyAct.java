/*
 * Gesture screen that starts in the verify stage, so the old gesture must match before the
 * inherited set-and-confirm flow runs.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;

/**
 * 修改手势密码: 先验证原手势, 再设置新手势
 */
public class GestureModifyAct extends GestureInitAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        stage = STAGE_VERIFY;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String title() {
        return "修改手势密码";
    }
}
