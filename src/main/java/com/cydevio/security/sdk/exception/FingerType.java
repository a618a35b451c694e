package com.cydevio.security.sdk.exception;

/**
 * 指纹界面类型: 开启指纹, 验证指纹
 */
public enum FingerType {
    SET_FINGER,
    VERIFY_FINGER
}
