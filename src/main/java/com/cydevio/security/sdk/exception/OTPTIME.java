/*
 * Two constants that choose the one-time password period.
 */
package com.cydevio.security.sdk.exception;

/**
 * 动态口令周期: 30秒或60秒
 */
public enum OTPTIME {
    TIME_30,
    TIME_60
}
