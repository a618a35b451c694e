/*
 * Check priorities in ascending ordinal: warning, logout, login ban.
 */
package com.lanretia.secure.policy.entity;

/**
 * 检测任务的优先级（序号大的先执行）
 */
public enum Priority {
    WARN, LOGOUT, FORBID_LOGIN
}
