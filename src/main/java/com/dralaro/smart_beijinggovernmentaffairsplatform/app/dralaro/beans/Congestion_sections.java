/*
 * Holds one congested road section's length, description, trend text, speed and integer status
 * through plain getters and setters, with no conversion or validation.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

/**
 * 实时路况
 */

public class Congestion_sections {
	/**
	 * An int distance, so fractional lengths cannot be stored here.
	 */
	private int congestion_distance;
	private String section_desc;
	private String congestion_trend;
	/**
	 * Speed is the only floating-point field. The other numeric fields, distance and status, are
	 * integers.
	 */
	private double speed;
	private int status;
	public void setCongestion_distance(int congestion_distance) {
		this.congestion_distance = congestion_distance;
	}
	public int getCongestion_distance() {
		return congestion_distance;
	}
	public void setSection_desc(String section_desc) {
		this.section_desc = section_desc;
	}
	public String getSection_desc() {
		return section_desc;
	}
	public void setCongestion_trend(String congestion_trend) {
		this.congestion_trend = congestion_trend;
	}
	public String getCongestion_trend() {
		return congestion_trend;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public double getSpeed() {
		return speed;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}

	
}
