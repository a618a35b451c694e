/*
 * Immutable pair of an int event type and a start date kept as an unparsed string, both set only
 * in the constructor.
 */
package com.lanretia.sdktools.backup.entity;

/**
 * 联系人纪念日等事件
 */
public class ContactEvent {
    private int eventType;
    private String startDate;

    public int getEventType() {
        return eventType;
    }

    public String getStartDate() {
        return startDate;
    }

    public ContactEvent(int eventType, String startDate) {
        this.eventType = eventType;
        this.startDate = startDate;
    }
}
