/*
 * One working-hours interval of a work plan, kept as raw start and end strings without parsing.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;

/**
 * 工作计划中的一个时间段（HH:mm）
 */
public class WorkTime implements Serializable {
    private String dtstarttime;
    private String dtendtime;

    public String getDtstarttime() {
        return dtstarttime;
    }

    public String getDtendtime() {
        return dtendtime;
    }
}
