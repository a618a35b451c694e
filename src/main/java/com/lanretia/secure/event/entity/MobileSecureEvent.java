/*
 * Per-event trigger state kept in a map keyed by event id; checkEvents flips triggered on each
 * change.
 */
package com.lanretia.secure.event.entity;

import java.io.Serializable;

/**
 * 一个安全事件的当前状态：是否已触发、触发时间与上报的告警编号
 */
public class MobileSecureEvent implements Serializable {
    public String eventType;
    public boolean triggered;
    public long time;
    public String alarmId;
}
