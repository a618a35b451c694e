/*
 * Holds string constants for MDM broadcasts and their parameters, with no behavior. The two
 * entries at the top and EMM_APP_EDIT are fully qualified names, while most others are short
 * values. Senders and receivers must use identical text, because String comparison is exact and
 * case-sensitive, so the upper-case and lower-case values here are not interchangeable.
 */
package com.lanretia.mdm;

public final class MDMBroadcastConsts {

	/** MDM 连接状态改变广播 */
	public static final String EMM_MDM_CONNECT_STATE_CHANAGE = "com.velnevik.leagsoft.emm.mdm.MDM_STATE";

	/** MDM 命令执行广播 */
	public static final String EMM_MDM_COMMANDS = "com.velnevik.leagsoft.emm.mdm.MDM_COMMANDS";

	/** 广播传参数 */
	public static final String EMM_MDM_BROADCAST_RESULT_PARAM_KEY = "RESULT_PARAM";

	/** 执行结果成功失败 */
	public static final String EMM_MDM_BROADCAST_RESULT_PARAM_TYPE = "RESULT_TYPE";

	/** 执行结果失败的提示信息 */
	public static final String EMM_MDM_BROADCAST_RESULT_PASSWORD = "RESULT_PASSWORD";

	/**
	 * This differs from EMM_MDM_BROADCAST_LOGIN_OUT further down, and the two strings never
	 * compare equal.
	 */
	public static final String EMM_MDM_BROADCAST_LOGOUT = "LOGOUT";

	/** 广播 -- 登录成功，启动服务 */
	public static final String EMM_MDM_BROADCAST_NORMAL = "NORMAL";

	/** 广播 -- 审核中 */
	public static final String EMM_MDM_BROADCAST_PENDING = "PENDING";

	/** 广播 -- 拒绝 */
	public static final String EMM_MDM_BROADCAST_REFUSED = "REFUSED";

	/** 广播 -- 黑名单设备 */

	public static final String EMM_MDM_BROADCAST_BLACKLIST = "BLACKLIST";
	/**
	 * 广播 -- 备份（异常）
	 */
	public static final String EMM_MDM_BROADCAST_BACKUP = "BACKUP";
	/** 广播 --消息推送 */
	public static final String EMM_MDM_BROADCAST_PUSH_MESSAGE = "PUSH_MESSAGE";

	/** 广播 --安全审计策略变化 */
	public static final String EMM_MDM_BROADCAST_SECURITY_CHECK_POLICY = "SECURITY_CHECK_POLICY";
	/** 获取地理位置信息 */
	public static final String EMM_MDM_BROADCAST_UPLOAD_GPS = "upload_gps";
	/**
	 * 本地安装应用列表
	 */
	public static final String EMM_MDM_BROADCAST_UPLOAD_APPFILE_LIST = "upload_file_list";
	/**
	 * 文件内容
	 */
	public static final String EMM_MDM_BROADCAST_UPLOAD_APPFILE_CONTENT = "upload_file_content";
	/**
	 * 应用安装
	 */
	public static final String EMM_MDM_BROADCAST_INSTALL_APP = "install_app";
	/**
	 * 应用卸载
	 */
	public static final String EMM_MDM_BROADCAST_UNINSTALL_APP = "uninstall_app";
	/**
	 * 用户手机记录上传
	 */
	public static final String EMM_MDM_BROADCAST_PHONE_RECORD_UPLOAD = "phone_record_upload";

	/** 广播 --硬件配置 */
	public static final String EMM_MDM_BROADCAST_BASE_CONFIG = "BASE_CONFIG";

	/** 广播 --WiFi配置 */
	public static final String EMM_MDM_BROADCAST_WIFI_CONFIG = "WIFI_CONFIG";

	/** 广播 --工作计划 */
	public static final String EMM_MDM_BROADCAST_WORK_PLAN = "WORK_PLAN";

	/** 广播 -- 再次登录，再次进入服务 */
	public static final String EMM_MDM_BROADCAST_RELOGIN = "RELOGIN";
	
	/** 广播 - 注销 */
	public static final String EMM_MDM_BROADCAST_LOGIN_OUT="LOGIN_OUT";

	/**
	 * It shares its name with DeviceState.PreEntry, but nothing shown converts between this string
	 * and that enum.
	 */
	public static final String EMM_MDM_BROADCAST_PRE_ENTRY_DEVICE="PRE_ENTRY_DEVICE";

	/** 应用发布广播 **/
	public static final String EMM_MDM_BROADCAST_APP_RELEASE_NOTIFY = "app_release_notify";
	
	/** 广播 -- 调试 */
	 public static final String EMM_MDM_BROADCAST_DEBUG_MODE = "DEBUG_MODE";
	 
	 /** 广播 -- 切换用户 */
	 public static final String EMM_MDM_BROADCAST_CHANGE_USER = "CHANGE_USER";

	// 系统维护通知广播
	public static final String EMM_MDM_BROADCAST_SYSTEM_MAINTAIN_MESSAGE = "system_maintain_message";
	/**
     * 安全事件广播 Action
     */
    public static final String EMM_MDM_BROADCAST_SECURITY_EVENT = "SECURITY_EVENT";

    /**
     * It is written in the same qualified form as the two constants at the top of the class.
     */
    public static final String EMM_APP_EDIT = "com.velnevik.leagsoft.emm.app_edit";

    public static final String EMM_APP_EDIT_KEY = "VISIBILITY";
    
    /**
     * 当管理员切换验证策略的时候，要清楚防栏杆检查的值
     */
    public static final String EMM_MDM_BROADCAST_DELETE_FENCH_CHECK = "DELETE_FENCH_CHECK";

    /**
     * LOCK_DEVICE and EXIT_LOCK_DEVICE below are separate values, so each must be matched on its
     * own.
     */
    public static final String EMM_MDM_BROADCAST_LOCK_DEVICE = "LOCK_DEVICE";

    public static final String EMM_MDM_BROADCAST_EXIT_LOCK_DEVICE = "EXIT_LOCK_DEVICE";

    /**
     * Like the other values, any change here must be matched by every receiver that compares
     * against it.
     */
    public static final String EMM_MDM_BROADCAST_ERASE_DATA = "ERASE_DATA";

    /**
     * It is named like DeviceState.PendingForRoot (1001), but the two are linked only by name.
     */
    public static final String EMM_MDM_BROADCAST_PENDING_FOR_ROOT = "PENDING_FOR_ROOT";
}
