/*
 * Holds a Serializable schedule record that ORMLite maps to the "schedule" table, one column per
 * field. Every field, including the begin and end times, is stored as a plain string, and the
 * accessors read and write the fields without any checking or conversion.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日程(推送中的日程提醒), 可存入本地数据库
 */
@DatabaseTable(tableName = "schedule")
public class ScheduleBean implements Serializable {

    /**
     * The ORMLite id column, so rows are keyed by it and two beans with the same id refer to the
     * same row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String type;
    /**
     * Times are kept as text in whatever format the setter received; nothing here parses them.
     */
    @DatabaseField
    private String beginTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private String address;
    @DatabaseField
    private String partner;
    @DatabaseField
    private String notifyType;
    @DatabaseField
    private String businessId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
