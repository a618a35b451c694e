/*
 * Constant holder for the EMM base module: single-bit flag masks grouped by feature (file sharing,
 * unlock and password options, photo handling, record upload, feature visibility), class names of
 * the feedback and help screens, and names and versions for local storage. Flag values repeat
 * between groups, e.g. 0x0001 is used by SANDBOX_FILE_SHARE, FILE_AUDIT and OFFLINE_UNLOCK, so a
 * mask only means something against the flag word of its own group.
 */
package com.lanretia.base.util;

/**
 * 类描述：
 *  Emm基础的静态常量
 */
public class BaseConfigContants {

    //沙盒文件共享
    public static final int  SANDBOX_FILE_SHARE = 0x0001;
    //沙盒文件加密
    public static final int SANDBOX_FILE_ENCRYPT = 0x0002;
    //虚拟终端文件共享
    public static final int VIRTUAL_FILE_SHARE = 0x0004;
    //微信、QQ文件共享
    public static final int WECHAT_QQ_FILE_AUDIT = 0x0008;
    /**
     * Same bit as SANDBOX_FILE_SHARE; the two cannot be told apart within one flag word.
     */
    public static final int FILE_AUDIT = 0x0001;
    /**
     * 是否允许以离线的方式执行解锁
     */
    public static final int OFFLINE_UNLOCK = 0x0001;
    public static final int SHOW_HARD_PWD = 0x0002;
    public static final int ALLOW_SAVE_LOGIN_PWD = 0x0020;
    /**
     * Each mask is one bit, so several combine by OR: OFFLINE_UNLOCK | SHOW_HARD_PWD |
     * ALLOW_ROOT_DEVICE = 0x0001 | 0x0002 | 0x40 = 0x43.
     */
    public static final int ALLOW_ROOT_DEVICE = 0x40;
    //开启密码键盘
    public static final int OPEN_SECURITY_KEYBOARD = 0x8000;
    //开启密码键盘乱序
    public static final int KEYBOARD_OUT_OF_ORDER = 0x00010000;


    /**
     * 0x0008 and 0x0010 recur below as GET_CALL_RECORD and GET_CALL_RECORDING, again in a separate
     * flag group.
     */
    public static final int PHOTO_SHARE = 0x0008;
    public static final int PHOTO_WATERMARK = 0x0010;

    //“反馈”入口
    public static final String FEEDBACK_ACTIVITY_CLASS_PATH = "com.lanretia.login.EMMFeedBackActivity";

    //“帮助”入口
    public static final String HELP_ACTIVITY_CLASS_PATH = "com.lanretia.setting.EMMHelpActivity";
    /**
     * 上报短信数据
     */
    public static final int GET_SMS_RECORD = 0x0004;
    /**
     * 通话记录
     */
    public static final int GET_CALL_RECORD = 0x008;
    /**
     * 上报录音
     */
    public static final int GET_CALL_RECORDING = 0x0010;

    public static final int MIN_PWD_PIN = 0x80;

    public static final String FORM_EMM_KEY = "formEMM";

    /**
     * 短信发送表名
     */
    public static final String EMM_SMS_DETAIL_TABLE = "emmSmsDetail";
    /**
     * 短信数据库名
     */
    public static final String EMM_SMS_DB_NAME = "emm_sms_db.db";
    /**
     * 短信数据库版本
     */
    public static final int EMM_SMS_TABLE_VERSION = 1;

    public static final String EMM_GPS_TABLE_NAME = "emm_gps_upload_db";

    public static final String EMM_FILE_UPLOAD_TABLE_NAME = "emm_file_upload_db";

    public static final String EMM_FILE_UPLOAD_DB_NAME = "emm_file_upload_db.db";

    public static final int EMM_FILE_UPLOAD_DB_VERSION = 1;

    public static final String EMM_HOME_SET_TAB_KEY = "emm_home_set_tab_key";

    /**
     * 是否显示辅助功能,隐私保护设置，自启动管理,异常设备检测,恶意软件等功能
     */
    public static final int SHOW_AUXILIAYR_FUNCTION = 0x0100;

    /**
     * 是否显示辅助功能-应用使用权限管理
     */
    public static final int SHOW_APP_USAGE_PERMISSIONS = 0x0200;


    /**
     * 是否按条件设置默认桌面
     */
    public static final int SHOW_DEFAULT_DESKTOP = 0x0400;
    /**
     * 是否显示权限使用记录
     */
    public static final int SHOW_PERMISSION_NOTICE = 0x0800;
    /**
     * 是否显示MDM管理者
     */
    public static final int SHOW_MDM_MANAGER = 0x2000;

    /**
     * 是否展示激活MDM助手的提示
     */
    public static final int SHOW_INSTALL_MDM_ASSIST = 0x4000;

}
