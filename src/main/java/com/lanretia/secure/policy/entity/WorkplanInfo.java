/*
 * Read-only work plan: a schedule id, the weekday mask, daily time intervals and dated exceptions,
 * each exposed only through getters.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 工作计划：iweekno 为每周工作日（按位），以及工作时间段和特殊日期
 */
public class WorkplanInfo implements Serializable {
    private String uidscheduleid;
    /**
     * Stored as a string, so callers must parse it before testing weekday bits.
     */
    private String iweekno;
    private List<WorkTime> workTime;
    private List<SpecialDate> specialDate;

    public String getUidscheduleid() {
        return uidscheduleid;
    }

    public String getIweekno() {
        return iweekno;
    }

    public List<WorkTime> getWorkTime() {
        return workTime;
    }

    public List<SpecialDate> getSpecialDate() {
        return specialDate;
    }
}
