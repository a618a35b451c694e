package com.lanretia.secure.policy.entity;

/**
 * @Title: 策略错误日志类型
 *
 */
public enum PolicyLogType {
	/** 离线检测 0 **/
	OFFLINE_CHECK(0x00),
	/** root设备应用 1 **/
	ROOT(0x01),
	/** 系统锁定 2**/
	SYS_LOCK(0x02),
	/** 锁定应用 3**/
	EMM_LOCK(0x03),
	/** 登录过期 4**/
	LOGIN_OVERDUE(0x04),
	/** 地理围栏 5**/
	GEO_FENCE(0x05),
	/** 换SIM卡 6**/
	CHANGE_SIM(0x06),
	/** 黑名单 7**/
	BLACK_LIST(0x07),
	/** 白名单 8**/
	WHITE_LIST(0x08),
	/** 扫描应用 9**/
	SCAN_APP(0x09),
    /** 版本检测 10**/
    VERSION_CHECK(0x0a),
    /** wifi检测 11**/
    WIFI_CHECK(0x0b);

	/**
	 * The codes run from 0 to 11 in declaration order, so getValue matches ordinal(). A constant
	 * inserted mid-list would break that match.
	 */
	private int mValue;

	/**
	 * 获取错误日志类型的数字标识
	 *
	 * @return int数字标识
	 */
	public int getValue() {
		return mValue;
	}

	PolicyLogType(int value) {
		this.mValue = value;
	}

}
