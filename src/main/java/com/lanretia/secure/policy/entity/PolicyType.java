/*
 * Policy categories, each tied to a numeric string code. getPolicyType maps a code back to its
 * constant and returns Unknown for any code it does not list.
 */
package com.lanretia.secure.policy.entity;

/**
 * @Title: 策略类别枚举
 *
 */
public enum PolicyType {

	/**安全检测**/
	SECURE_CHECK("903"),
	/**安全管控**/
	SECURE_CONTROL("904"),
	/**电子水印**/
	WATERWARK("905"),
	/**访问控制**/
	ACCESS_CHECK("910"),
	/**地理围栏检测**/
    FENCE_CHECK("906"),
	/**安全审计 **/
	SECURITY_AUDIT ("907"),
	/**填写密码策略**/
	FILL_PASSWORD("908"),
	/**蓝牙Set列表**/
	BLUETOOTH_SET_LIST("909"),
	/**控制敏感界面截屏录屏**/
	APP_SCREEN("911"),
    /**应用外共享策略**/
    CONTROL_SHARE("912"),
	/** EMM日志上传**/
	EMMLOG_UPLOAD("913"),
    /**无痕模式 用户初始化**/
    EXTERNAL_USER_INITALIZATION("914"),
    /**密码有效期检测**/
    PWD_CHANGE_CHECK("915"),
     /**自启动app列表**/
    AUTO_START_APP("918"),
    /**应用安全管控策略**/
    APP_SECURE_CONTROL("920"),
    /**无感登陆（下发职能WiFi配置）**/
    ISSUED_WIFI_CONFIG("921"),

	/**
	 * Fallback constant. No code listed in getPolicyType maps to it.
	 */
	Unknown("");

	private String mValue;
	public static PolicyType getPolicyType(String value) {
		// A switch on a String throws NullPointerException for null, so value must be non-null.
		// For example, "906" yields FENCE_CHECK.
		switch (value) {
			case "903":
				return SECURE_CHECK;
			case "904":
				return SECURE_CONTROL;
			case "905":
				return WATERWARK;
			case "906":
				return FENCE_CHECK;
			case "907":
				return SECURITY_AUDIT;
			case "908":
				return FILL_PASSWORD;
			case "909":
				return BLUETOOTH_SET_LIST;
			case "910":
				return ACCESS_CHECK;
			case "911":
				return APP_SCREEN;
			case "912":
				return CONTROL_SHARE;
			case "913":
				return EMMLOG_UPLOAD;
            case "914":
                return EXTERNAL_USER_INITALIZATION;
            case "915":
                return PWD_CHANGE_CHECK;
			case "918":
				return AUTO_START_APP;
            case "920":
                return APP_SECURE_CONTROL;
            case "921":
                return ISSUED_WIFI_CONFIG;
		}
		// Reached for any unlisted code, such as "916", "917", "919" or an empty string.
		return Unknown;
	}
	/**
	 * 获取策略类别的字符串标识
	 *
	 * @return String字符串标识
	 */
	public String getValue() {
		return mValue;
	}

	PolicyType(String value) {
		this.mValue = value;
	}

}
