/*
 * Holds the server endpoint paths as public string constants, grouped by feature: login and
 * logout, device info and location, logs, app versions and licences, configuration, record
 * uploads, audits, messages and user switching. Each value is a path only, starting with "/", so
 * callers must join it to a host before sending a request. Most paths sit under the "/emm-api"
 * root, and four sit under "/emm-record-uploader". Most end in ".json", but some end in ".do",
 * ".html" or ".jsp", or have no extension. Being static final String literals, they are
 * compile-time constants that Java inlines into calling classes, so changing a value needs those
 * callers rebuilt.
 */
package com.lanretia.tools;

/**
 * @Description 上传EMM API路径
 */
public class EMMRequestApi {
    /**
     * 登录URL地址
     */
    public final static String EMM_API_LOGIN = "/emm-api/authorization/login.json";
    /**
     * A second login check path, under the userLoginCheckController segment rather than the
     * authorization segment used by EMM_API_LOGIN above.
     */
    public final static String EMM_API_SXBANK_LOGIN = "/emm-api/userLoginCheckController/checkLoginUser.json";
    /**
     * Device-scoped logout, separate from EMM_API_AUTHORIZATION_LOGOUT further down, which sits
     * under the authorization segment.
     */
    public final static String EMM_API_LOGOUT = "/emm-api/device/logout.json";
    /**
     * Same device segment as the logout path above, but pointing at secondLogout.
     */
    public final static String EMM_API_SXBANK_LOGOUT = "/emm-api/device/secondLogout.json";
    /**
     * Password change path under modifyUserPwdController, in the same naming family as the login
     * and logout constants just above.
     */
    public final static String EMM_API_SXBANK_RESET_PASSWORD = "/emm-api/modifyUserPwdController/modifyUserPwd.json";
    //注册应用地址
    public final static String EMM_API_REGISTINFOSERVICE = "/emm-api/information/registInfoService.json";
    /**
     * Counterpart of the register path above; the two differ only in the "un" prefix of the final
     * segment.
     */
    public final static String EMM_API_UNREGISTINFOSERVICE = "/emm-api/information/unregistInfoService.json";
    /**
     * 权限URL
     */
    public final static String EMM_API_SAVE_PERMISSION_URL = "/emm-api/appPermission/savePermission.json";
    /**
     * 更新设备URL地址
     */
    public final static String EMM_API_UPDATE_DEVICE = "/emm-api/device/updateDeviceInfo.json";
    /**
     * 上传当前位置URL地址
     */
    public final static String EMM_API_GETLOCATION = "/emm-api/device/uploadCurrentLocation.json";
    /**
     * API接口上传日志地址
     */
    public final static String EMM_API_UPLOAD_LOG = "/emm-api/appLogController/uploadAppLog.json";
    /**
     * API  上传异常JDB和ANR日志地址
     */
    public final static String EMM_API_UPLOAD_CRASH_LOG = "/emm-api/appLogController/uploadCrashLog.json";
    /**
     * Points at an HTML page rather than a ".json" endpoint, so the response is a page, not a data
     * payload.
     */
    public final static String EMM_API_HELP = "/emm-api/view/help/android-Help.html";
    public final static String EMM_API_GETAPPVERSION = "/emm-api/app/getAppVersion.json";
    public final static String EMM_API_GETANDROIDNEWVERSION = "/emm-api/app/getAndroidNewVersion.json";
    public final static String EMM_API_GETAPPLICENSE = "/emm-api/licence/getAppLicense.json";
    /**
     * A ".jsp" page path, which, like the help path, returns a page rather than JSON.
     */
    public final static String EMM_API_PRIVACY = "/emm-api/protocol.jsp";
    public final static String EMM_API_GETUSERDEVICELIST = "/emm-api/device/getUserDeviceList.json";
    public final static String EMM_API_GETUSERDEVICEINFO = "/emm-api/device/getUserDeviceInfo.json";
    /**
     * Has no file extension, unlike its sibling IssuedConfig paths at the next two lines, so the
     * exact string must be kept as written.
     */
    public final static String EMM_API_ROOT_CODE = "/emm-api/IssuedConfig/checkRoot";
    public final static String EMM_API_UPLOAD_DEVICE = "/emm-api/device/uploadDevice.json";
    public final static String EMM_API_BASE_CONFIG = "/emm-api/IssuedConfig/getBaseConfig.json";
    public final static String EMM_API_WIFI_CONFIG = "/emm-api/IssuedConfig/getWIFIConfigInfo.json";
    /**
     * The next three constants share the "/emm-record-uploader/phoneRecord/v2" prefix, so a change
     * to that service root or version affects all of them together.
     */
    public final static String EMM_FILE_UPLOAD_URL = "/emm-record-uploader/phoneRecord/v2/uploadRecordFile.json";
    public final static String EMM_FILE_UPLOAD_RECORD_URL = "/emm-record-uploader/phoneRecord/v2/uploadRecord.json";
    public final static String EMM_FILE_UPLOAD_CHECK_URL = "/emm-record-uploader/phoneRecord/v2/checkRecordFile.json";
    /**
     * Lives under the record-uploader root with a plural "Locations" segment, distinct from the
     * single-location path EMM_API_GETLOCATION under "/emm-api".
     */
    public final static String EMM_RECORD_UPLOAD_LOCATIONS = "/emm-record-uploader/device/uploadCurrentLocations.json";
    //请求取消机构双启状态
    public final static String EMM_API_GET_REJECT_DOUBLE_CODE = "/emm-api/requestCode/getCode.json";
    //反馈URL
    public final static String EMM_API_FEEDBACK = "/emm-api/feedBackController/feedback.json";
    //获取邮箱
    public final static String EMM_API_GET_EMAIL_ADDRESS = "/emm-api/userLoginCheckController/getUserMail.json";
    //注销其他设备
    public final static String EMM_API_LOGOUT_OTHER = "/emm-api/device/logoutOther.json";
    //一键開啓消息推送
    public final static String EMM_API_ONE_KEY_OPEN_MSG = "/emm-api/msg/appReceiveSwitch";

    //获取系统消息内容
    public final static String EMM_API_REQUEST_SYSTEM_MAINTAIN_MSG = "/emm-api/notify/getSystemMaintainInfo.json";
    //获取通讯录列表
    public final static String EMM_API_GET_PERSONADDRESSLIST_URL = "/emm-api/app/addressBook/getPersonAddressList.json";
    public final static String EMM_API_FEEDBACK_MAIL_URL = "/emm-api/app/feedbackmail/getfeedbackmail.json";
    public final static String EMM_API_QRCODE_URL = "/emm-api/app/qrcodeurl/getqrcodeurl.json";
    /**
     * The "pcQRcodeLoginCotroller" segment here and on the next line must match the server path
     * character for character, so it has to be kept exactly as written.
     */
    public final static String EMM_API_QRCODE_SCAN_STATUS = "/emm-api/pcQRcodeLoginCotroller/pushQRScanMsg.json";
    public final static String EMM_API_LOGIN_BY_QRCODE = "/emm-api/pcQRcodeLoginCotroller/loginByScanQRcode.json";
    public final static String EMM_API_GETPERSONALADDRESSINFO = "/emm-api/personal/getPersonalAddressInfo.json";
    /**
     * Reads device location from "getDeviceLocation", while EMM_API_GETLOCATION, despite its name,
     * points at the upload path.
     */
    public final static String EMM_API_GET_LOCATION_RECORD = "/emm-api/device/getDeviceLocation.json";
    /**
     * Ends in ".do" rather than ".json", like EMM_API_PWD_CHANGE_CHECK below.
     */
    public final static String EMM_API_REQUEST_SMS = "/emm-api/authorization/sendSmsCodeRequest.do";
    /**
     * A separate "loginV1" path alongside EMM_API_LOGIN; the two are not interchangeable strings.
     */
    public final static String EMM_API_LOGIN_V1 = "/emm-api/authorization/loginV1.json";

    /**
     * 上传审计文件
     */
    public final static String EMM_API_UPLOAD_APP_FILE_AUDIT = "/emm-api/audit/uploadMobileShareAudit.json";
    //上传管控审计文本内容
    public final static String EMM_API_UPLOAD_APP_TEXT_AUDIT = "/emm-api/audit/saveShareAuditContent.json";

    //上传应用文件
    public final static String EMM_API_UPLOAD_APP_FILE = "/emm-api/app/uploadAppFile.json";
    /**
     * Plural variant of EMM_API_UPLOAD_APP_FILE on the line above, ending in "uploadAppFiles".
     */
    public final static String EMM_API_UPLOAD_APP_FILES = "/emm-api/app/uploadAppFiles.json";

    //统一登出
    public final static String EMM_API_AUTHORIZATION_LOGOUT = "/emm-api/authorization/logout.json";

    //上传屏幕截图审计
    public final static String EMM_API_MOBILE_SREENSHOT_AUDIT = "/emm-api/audit/uploadMobileScreenshotAudit.json";

    //上传文件操作审计
    public final static String EMM_API_MOBILE_FILE_OPERATE_AUDIT = "/emm-api/audit/uploadMobileFileOperatAudit.json";

    //多userId ，在当前用户下面选择一个userId去登录
    public final static String EMM_API_CHECK_USER_CHANGE = "/emm-api/gdrcu/getChangeUser.json";

    //删除选择 userId,但是不需要登录
    public final static String EMM_API_DELETE_USER_CHANGE = "/emm-api/gdrcu/delChangeUser.json";
    //校验wifi下的用户是否合法
    public final static String EMM_API_CHECK_USER_BY_WIFIMAC = "/emm-api/gdrcu/getUsernameByWifiMac.json";

    //上传第三方应用操作审计
    public final static String EMM_API_THIRD_APP_OPERATE_AUDIT = "/emm-api/audit/uploadThirdAppAccessAudit.json";
    //请求改密码的时间戳
    public final static String EMM_API_PWD_CHANGE_CHECK="/emm-api/ldap/checkLdapPwdTime.do";

    //获取目前消息状态设置
    public final static String EMM_API_MSGSTATUS="/emm-api/msg/msgStatus.json";
    //获取是否有权限一键浏览过的消息
    public final static String EMM_API_RECEIVE_LIGHT_APPMSG="/emm-api/msg/receiveLightAppmsg.json";
    //获取设置 手动推送一键浏览过的消息
    public final static String EMM_API_RECEIVE_NATIVE_APPMSG="/emm-api/msg/receiveNativeAppmsg.json";
    //获取设置 手动推送一键浏览不过的消息
    public final static String EMM_API_REFUSE_LIGHT_APPMSG="/emm-api/msg/refuseLightAppmsg.json";
    //获取消息设置 手动设置 不推送一键浏览不过的消息
    public final static String EMM_API_REFUSE_NATIVE_APPMSG="/emm-api/msg/refuseNativeAppmsg.json";
    //消息删除
    public final static String EMM_API_MESSAGE_DELETE="/emm-api/msg/msgLogicDelete.json";
}
