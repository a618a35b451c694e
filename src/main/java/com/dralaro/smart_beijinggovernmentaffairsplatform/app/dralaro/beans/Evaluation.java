/*
 * Holds a road-section evaluation as an integer status paired with a descriptive text, and is
 * Serializable so it can travel with other serialized beans.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 路段评价
 */

public class Evaluation implements Serializable {
	private int status;
	private String status_desc;
	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
	public String getStatus_desc() {
		return status_desc;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	

}
