/*
 * Identifies a security policy package by its id and version code.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;

/**
 * 策略包信息
 */
public class PolicyInfo implements Serializable {
    public String uidsecpolicyid;
    public String versioncode;
}
