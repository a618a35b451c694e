/*
 * Holder for a report result that carries a single error code.
 */
package com.cydevio.security.sdk.bean;

/**
 * MTD上报结果, error为0时成功
 */
public class MtdResult {
    public int error;
}
