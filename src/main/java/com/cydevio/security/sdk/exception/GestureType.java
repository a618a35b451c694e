package com.cydevio.security.sdk.exception;

/**
 * 手势界面类型: 设置, 修改, 验证
 */
public enum GestureType {
    SET_GESTURE,
    MODIFY_GESTURE,
    VERIFY_GESTURE
}
