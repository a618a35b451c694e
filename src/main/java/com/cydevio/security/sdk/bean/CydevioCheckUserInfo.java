/*
 * Result of a user check, carrying a phone number and an email.
 */
package com.cydevio.security.sdk.bean;

/**
 * 检查用户信息的结果: 用户当前绑定的手机号和邮箱
 */
public class CydevioCheckUserInfo {
    public String phone;
    public String email;
}
