/*
 * Severity for JQIMLogUtil, which maps DEBUG, INFO and WARN to the matching Log call and
 * everything else to Log.e.
 */
package com.velnevik.icolleague2.imservice.bean;

/**
 * 日志级别
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
