/*
 * Bean for one traffic reading (time, byte count, alarm flag) that EMMSecureEventDataUtil stores
 * as JSON.
 */
package com.lanretia.secure.event.entity;

import java.io.Serializable;

public class MobileEventFlow implements Serializable {
	private long timestamp;
	
	private long flow;
	
	/**
	 * Gson uses the field name "isAlarm" as the JSON key, not the accessor names.
	 */
	private boolean isAlarm;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getFlow() {
		return flow;
	}

	public void setFlow(long flow) {
		this.flow = flow;
	}

	public boolean isAlarm() {
		return isAlarm;
	}

	public void setAlarm(boolean alarm) {
		isAlarm = alarm;
	}
}
