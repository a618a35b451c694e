/*
 * Holds the string keys under which policy switches and user or device values are stored and
 * looked up, plus the sandbox storage paths. The keys are fixed strings; the VP_ path fields start
 * as null and are filled together by setVpStorageRootPath, which derives each sub-path from the
 * given root, so that method must run before any of them are read. Fields are public, static and
 * not final, so any code can read or reassign them.
 */
package com.lanretia.base.util;

import android.content.Context;

import java.io.File;

/**
 * 虚拟引擎常量类。主要是控制用。
 */

public class VirtualAppContants {
    //1.设置
    public static String KEY_DISABLE_NETWORK = "disable_network";
    //2.审计
    public static String KEY_AUDIT = "audit";
    //3.分享
    public static String KEY_DISABLE_SHARE = "disable_share";
    //4.水印
    public static String KEY_WATERMARK = "watermark";
    //5.复制分享
    public static String KEY_COPY_SHAR = "key_copy_shar";
    //6.行政区域的部门名称
    public static String KEY_DEPARTMENT = "department";
    //7.行政区域域ID
    public static String KEY_DOMAIN = "domain";
    //8.用户姓名
    public static String KEY_REALNAME = "realname";
    //9.cookie
    public static String KEY_COOKIE = "cookie";
    //10.用户名
    public static String KEY_USERNAME = "username";
    //11.设备ID
    public static String KEY_DEVICEID = "deviceid";
    //12.手机号
    public static String KEY_MOBILE = "mobile";
    //13.LastCopyStr
    public static String KEY_LAST_COPY_STR = "lastCopyStr";
    //14.上次销毁时间
    public static String KEY_LAST_DESTORY_TIME = "key_last_destory_time";
    //15.密码输入方式
    public static String KEY_PWD_FILLIN = "emm_pw_fillin";
    //16.Token
    public static String KEY_TOKEN = "token";

    public static String KEY_PHOTO_SHARE = "key_photo_share";

    /**
     * Holds the same string as KEY_PHOTO_SHARE_AUDIT further down, so reads and writes through
     * either name address a single stored entry.
     */
    public static String KEY_PHOTO_WATERMARK = "key_photo_watermark";
    //17.沙箱密码Key
    public static String KEY_SANDBOXKEY = "sandbox_key";
    //18.禁止复制的应用（1或者0）
    public static String KEY_IS_FORBIDDEN_COPY = "is_forbidden_copy";
    //19.禁止分享的应用（1或者0）
    public static String KEY_TEXT_SHARE = "key_text_share";
    //20.分享审计（1或者0）
    public static String KEY_TEXT_AUDIT = "key_text_audit";
    //21.复制水印（1或者0）
    public static String KEY_NEED_WATERMARK = "need_watermark";
    //22.图片分享（1或者0）
    public static String KEY_PHOTO_SHARE_AUDIT = "key_photo_watermark";
    //22.关闭录屏（1或者0）
    public static String KEY_PHONE_RECORD = "key_phone_record";
    public static String KEY_OF_APP_GROUP = "key_of_app_group";
    /**
     * 判断这条指令是否是当前应用的指令
     */
    public static String KEY_CURRENT_PKGNAME = "key_current_pkgname";

    public static String KEY_ENTRYTION_TYPE = "entrytion_type";

    //当前应用禁用打开系统程序的能力（1或者0）
    public static String KEY_APP_DISSABLE_OPEN_SYSTEM_APP = "key_app_disable_open_system_app";
    //当前应用禁用通知相关的消息（1或者0）
    public static String KEY_APP_DISSABLE_NOTIFICATION_MSG = "key_app_disable_notification_msg";

    public static String KEY_SANDBOX_FILE_ENCRYPT = "key_sandbox_file_encrypt";
    public static String KEY_SANDBOX_FILE_SHARE = "key_sandbox_file_share";

    //阅读工具选择包名
    public static String KEY_READ_TOOL_TYPE = "key_read_tool_type";


    //禁止粘贴
    public static String KEY_FORBIDDEN_PASTE = "key_forbidden_paste";

    //禁止音频分享
    public static String KEY_SHARE_FILE_AUDIO = "key_share_file_audio";

    //群控开关（虚拟引擎）
    public static String APP_SECURE_CONTROL = "app_secure_control";

    //禁止使用全局水印的应用
    public static String APP_SECURE_CONTROL_DISABLE_BANSCREEN = "app_secure_control_banscreen";

    //关闭相机应用（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_CAMERA = "app_secure_control_camera";

    //关闭录屏（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_RECORD = "app_secure_control_record";

    //关闭GPS（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_GPS = "app_secure_control_gps";

    //关闭WiFi（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_WIFI = "app_secure_control_wifi";

    //关闭蓝牙（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_BLUETOOTH = "app_secure_control_bluetooth";

    //关闭手机网络（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_NETWORK = "app_secure_control_network";

    //关闭读取相册（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_ALBUM = "app_secure_control_album";

    //关闭拨打电话（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_PHONE_CALL = "app_secure_control_phone_call";

    //关闭短信发送（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_SEND_SMS = "app_secure_control_send_sms";

    //关闭短信的读取删除（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_DEL_SMS = "app_secure_control_del_sms";

    //关闭隧道开关（1或者0）
    public static String KEY_VPN_OPEN = "vpn_open";

    //关闭邮件发送（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_SEND_EMAIL = "app_secure_control_send_email";

    //关闭通话记录的读取（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_READ_CALL_LOG = "app_secure_control_read_call_log";

    //关闭联系人的读取（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_READ_CONTACT = "app_secure_control_read_contact";

    //关闭联系人的修改（1或者0）
    public static String APP_SECURE_CONTROL_MODIFY_CONTACT = "app_secure_control_modify_contact";

    //关闭读取电话号码（1或者0）
    public static String APP_SECURE_CONTROL_DISABLE_READ_PHONE_NUM = "app_secure_control_read_phone_num";

    //关闭隧道服务器的IP
    public static String KEY_TUNNEL_IP = "tunnel_ip";

    //关闭隧道服务器的PORT
    public static String KEY_TUNNEL_PORT = "tunnel_port";

    //隔离的目录（app目录）
    public static String VP_STORAGE_ROOT_PATH = null;

    //隔离目录的另一种路径写法（/data/data 与 /data/user/0 互换）
    public static String VP_STORAGE_ROOT_PATH_BACKUP = null;

    /**
     * Like the root paths above, this and the remaining path fields are null until
     * setVpStorageRootPath runs; code that reads them earlier gets null.
     */
    public static String VP_STORAGE_ATTACHMENT_PATH = null;

    public static String VP_STORAGE_PHOTO_PATH = null;

    public static String VP_EMAIL_ATTACHMENT_PATH = null;

    public static String VP_EMAIL_COMPRESS_PATH = null;

    public static String VP_STORAGE_WECHAT_PATH = null;

    public static String VP_STORAGE_UPLOAD_FILE_PATH = null;

    public static String VP_STORAGE_CAMERA_PATH = null;

    public static String VP_STORAGE_FILESYSTEM_PATH = null;

    /**
     * Sets the root and derives the other paths from it. A null str throws a NullPointerException
     * at the first startsWith, after only the root field has been set to null.
     */
    public static void setVpStorageRootPath(Context context, String str) {
        VP_STORAGE_ROOT_PATH = str;
        // Stores the same directory under the other of Android's two equivalent app-data prefixes,
        // so a path can be matched in either form: /data/data/pkg/files gives
        // /data/user/0/pkg/files and the reverse. A root with neither prefix leaves the backup at
        // its previous value, null on the first call.
        if (str.startsWith("/data/data/")) {
            VP_STORAGE_ROOT_PATH_BACKUP = str.replaceFirst("/data/data/", "/data/user/0/");
        } else if (str.startsWith("/data/user/0/")) {
            VP_STORAGE_ROOT_PATH_BACKUP = str.replaceFirst("/data/user/0/", "/data/data/");
        }
        // Sub-paths are plain string joins on the root; the two email paths end with a slash and
        // the others do not, so callers append file names differently.
        VP_STORAGE_ATTACHMENT_PATH = VP_STORAGE_ROOT_PATH + "/plugin_app_file";
        VP_STORAGE_PHOTO_PATH = VP_STORAGE_ROOT_PATH + "/photo_file";
        VP_EMAIL_ATTACHMENT_PATH = VP_STORAGE_ROOT_PATH + "/emm_email/";
        VP_EMAIL_COMPRESS_PATH = VP_STORAGE_ROOT_PATH + "/emm_uncompress/";
        VP_STORAGE_WECHAT_PATH = VP_STORAGE_ROOT_PATH + "/wechat_file";
        VP_STORAGE_UPLOAD_FILE_PATH = VP_STORAGE_ROOT_PATH + "/upload_file_manage";
        VP_STORAGE_CAMERA_PATH = VP_STORAGE_ROOT_PATH + "/media_app";
        // The filesystem image path sits under the app's own files directory from the Context, not
        // under the given root.
        VP_STORAGE_FILESYSTEM_PATH = new File(context.getFilesDir(), "filesystem.fs").getAbsolutePath();
        // Only the root directory is created here, not the sub-directories above, and the boolean
        // result of mkdirs is not checked.
        File f = new File(str);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

}
