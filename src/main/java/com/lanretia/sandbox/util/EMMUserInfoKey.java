/*
 * Collects string keys for stored user data: the preference file name, credential and session
 * entries, profile field names, and the prefixes for each app's filled-in user names and
 * passwords.
 */
package com.lanretia.sandbox.util;

public class EMMUserInfoKey {
	public static final String FILE_NAME = "emm_user_info";
	public static final String EMM_PASSWORD = "emm_password";
	public static final String EMM_LICENCE = "emm_password";
	public static final String EMM_TOKEN = "emm_token";
	public static final String EMM_DEVICEID = "emm_deviceid";
	public static final String  EMM_IS_FIRST_LOGIN =  "emm_is_first_login";

	/**
	 * 字段
	 **/
	public static final String USER_NAME = "username";
	public static final String REAL_NAME = "realname";

	public static final String MOBILE_NUMBER = "mobile";
	public static final String DEPARTMENT = "department";

	public static final String COMPANY_LEADER = "strcompanyleader";
	public static final String COMPANY_NAME = "strcompanyname";
	public static final String OWNER_LEADER = "strownerleader";
	public static final String WORK_TIME = "dtworktime";

	/**应用用户名的key**/
	public static final String APP_FILL_IN_USERNAME = "fill_user_";
	
	/**应用密码的key**/
	public static final String APP_FILL_IN_PASSWORD = "fill_pwd_";
}
