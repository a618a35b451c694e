/*
 * Plain mutable record of one call-log entry. Every value, including duration, date, type and the
 * new flag, is kept as a String exactly as set, with no parsing or checking.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 一条通话记录
 */
public class CallHistory {
    private String id;
    private String number;
    private String numberName;
    /**
     * Held as text, so any numeric meaning must be parsed by whoever reads it.
     */
    private String duration;
    private String date;
    private String callType;
    /**
     * A String rather than a boolean, so its exact text values depend on whoever fills it.
     */
    private String isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
}
