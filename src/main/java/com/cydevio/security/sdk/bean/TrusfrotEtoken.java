/*
 * Pairs a one-time password string with an int time value.
 */
package com.cydevio.security.sdk.bean;

/**
 * 动态口令和当前周期已过去的秒数
 */
public class TrusfrotEtoken {
    public String eToken;
    public int time;
}
