/*
 * Mutable holder for an app's rating count and score, both kept as strings; toString prints them
 * single-quoted, for example EMMScore{count='3', iscore='4.5'}.
 */
package com.lanretia.appstore.entity;

import java.io.Serializable;

/**
 * 应用评论分数、评星信息
 * 
 */
public class EMMScore implements Serializable {
	public String count;
	public String iscore;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIscore() {
		return iscore;
	}

	public void setIscore(String iscore) {
		this.iscore = iscore;
	}

	@Override
	public String toString() {
		return "EMMScore{" + "count='" + count + '\'' + ", iscore='" + iscore
				+ '\'' + '}';
	}
}
