/*
 * Stores and reads the EMM client's persisted login, policy and UI settings through one
 * IEMMDataContainer fetched when the singleton is built. Each getter and setter pair maps one
 * string key to a getX or putX call on that container, so a setter and its getter are linked only
 * by sharing the same key constant or literal. Getters pass a default argument that varies by key:
 * some booleans true, most false, longs 0, and strings "" except the last-sync time, which uses
 * "0". isWifiConnected is the one method that does not touch the container; it asks the platform
 * ConnectivityManager instead.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanretia.base.action.IEMMDataContainer;

/**
 * EMM登录信息工具类
 */
public class EMMLoginDataUtil
{
    /**
     * Backing store for every key below; assigned once in the private constructor and never
     * reassigned, so all callers of getInstance read and write through the same container.
     */
    private IEMMDataContainer mDataContainer;

    /**
     * Public keys may also be used directly against the container by other classes. The private
     * ones (IS_LOGINED, IS_NEED_SET_PIN_PASSWORD, DISABLE_BACK, GUIDE_PAGE, REALTIME_CONTROL,
     * OPERATE_LOG) can only be reached through this class's accessors.
     */
    public static final String EXTERNAL_USER_INITALIZATION = "external_user_initalization";

    public static final String IS_USE_USB = "is_use_usb";

    public static final String IS_USE_BLUETOOTH = "is_use_bluetooth";

    public static final String IS_USE_WIFI = "is_use_wifi";

    private static final String IS_LOGINED = "IS_LOGINED";

    public static final String FIRST_ACTIVATE_AD = "FirstActivate";

    private static final String IS_NEED_SET_PIN_PASSWORD = "IS_NEED_SET_PIN_PASSWORD";

    public static final String BASE_CONFIG = "base_config";

    public static final String INIT_BASE_CONFIG = "init_base_config";

    public static final String LICENSE_CUSTOMER = "license_customer";

    public static final String DEFAULT_SMS = "default_sms";

    public static final String EMM_UPDATE_VERSION_MESSAGE = "emm_update_version_message";

    public static final String EMM_NOTIFICATION_ENABLE_NOTICE = "emm_notification_enable_notice";

    /**
     * A separate entry from GUIDE_PAGE. The two are read by different getters with different
     * defaults (false here, true there), so setting one leaves the other unchanged.
     */
    public static final String IS_SHOW_GUIDE_PAGES = "is_show_guide_pages";

    public static final String FLOW_TIP_TIME = "flow_tip_time";

    public static final String NOTIFIACTION_CHECK_TIME = "notification_check_time";

    public static final String IS_NEED_FLOW_TIP_IN_TEN = "is_need_flow_tip_in_ten";

    public static final String APP_GO_BACK_LIST = "app_go_back_list";

    public static final String DEFAULT_LAUNCHER_PACKAGE = "default_launcher_package";

    public static final String DEFAULT_LAUNCHER_CLASS = "default_launcher_class";

    public static final String LICENSE = "license";

    public static final String LICENSE_CONTROL = "license_control";

    public static final String LICENSE_SCAN = "license_scan";

    public static final String SYSTEM_MSG_CACHE = "system_msg_cache";

    public static final String FIRST_AUTO_START = "FIRST_AUTO_START";

    public static final String FEEDBACK_MAIL = "FEEDBACK_MAIL";

    public static final String IN_APP_GROUP = "IN_APP_GROUP";

    public static final String PRIVATE_DATA = "emm_data";

    private static final String DISABLE_BACK = "disable_back";

    private static final String GUIDE_PAGE = "guide_page";

    private static final String REALTIME_CONTROL = "realtime_control";

    private static final String OPERATE_LOG = "operate_log";

    public static final String EMM_LOGIN_TIME = "EMM_LOGIN_TIME";

    /**
     * Same text as the literal that setEMMClientLoginTime and getEMMClientLoginTime use, so code
     * using this constant against the container addresses the same entry.
     */
    public static final String EMMCLIENT_LOGIN_TIME = "emmclient_login_time";

    public static final String SYSTEM_MAINTAIN_MSG_CACHE = "system_maintain_msg_cache";

    public static final String MIN_PWD_LENGTH = "min_pwd_length";

    public static final String USE_BASECONFIG_PWD_LENGTH = "use_baseconfig_pwd_length";

    public static final String DEVICE_WHITE_LIST = "device_white_list";

    public static final String EMM_VERSION = "emm_version";

    public static final String VPN_ADDRESS_CONFIG = "vpn_address_config";

    public static final String VPN_ACCOUNT_CONFIG = "vpn_account_config";

    public static final String VPN_PASSWORD_CONFIG = "vpn_password_config";

    public static final String BLUETOOTH_TYPE = "bluetooth_type";

    public static final String BLUETOOTH_LIST = "bluetooth_list";

    public static final String IS_UPDATE_EMM = "is_update_emm";

    public static final String IS_UPDATE_VIRUS = "is_update_virus";

    public static final String IS_SECOND_LOGIN = "is_second_login";

    public static final String EMM_SECURITY_ACCESS_ACCOUNT = "emm_security_access_account";

    public static final String EMM_SECURITY_ACCESS_PASSWORD = "emm_security_access_password";

    public static final String EMM_DISABLE_EMM_CONTROL = "emm_disable_emm_control";

    public static final String EMMLOG_UPLOAD_TIME = "emmlog_upload_time";

    public static final String EMM_UPDATE_INFO = "emm_update_info";

    public static final String EMM_CLOSE_VA_ALL_APP_FLAG = "close_va_all_app_flag";

    public static final String EMM_CLOSE_VA_ALL_APP_TIME = "close_va_all_app_time";

    public static final String FIRST_LOGIN = "FIRST_LOGIN";

    public static final String FIRST_COPY_APK = "FIRST_COPY_APK";

    public static final String VPNPAGE_ON_LIVE_STATE = "vpnpage_on_live_state";

    public static final String KLBJ_PHOTO_PATH = "klbj_photo_path";

    public static final String LICENSE_CONTROL_DATA_KEY = "license_control_data_key";

    public static final String CALL_CONTROL = "CALL_CONTROL";

    public static final String PLUGIN_APP_BAN_SCREEN_LIST = "plugin_app_ban_screen_list";

    public static final String EMM_UPDATE_STATUS = "emm_update_status";

    /**
     * volatile so that a thread passing the unlocked null test in getInstance sees a fully
     * constructed instance, not a partly published reference.
     */
    private static volatile EMMLoginDataUtil mDataUtil = null;

    /**
     * Double-checked locking. The outer null test skips the lock after the first call, and the
     * inner test inside the class lock stops two racing threads from each constructing an
     * instance.
     */
    public static EMMLoginDataUtil getInstance(Context context)
    {
        if (mDataUtil == null)
        {
            synchronized (EMMLoginDataUtil.class)
            {
                if (mDataUtil == null)
                {
                    mDataUtil = new EMMLoginDataUtil();
                }
            }
        }

        return mDataUtil;
    }

    private EMMLoginDataUtil()
    {
        // Runs only once, on the first getInstance call, so EMMDataContainerUtil has to be ready
        // to hand out its container by then.
        mDataContainer = EMMDataContainerUtil.getInstance().getAction();
    }

    /**
     * Account and password live in two separate string entries. Each getter passes "" as its
     * default, and both setters discard the container's result.
     */
    public String getSecurityAccessAccount()
    {
        return mDataContainer.getString(EMM_SECURITY_ACCESS_ACCOUNT, "");
    }

    public void setSecurityAccessAccount(String account)
    {
        mDataContainer.putString(EMM_SECURITY_ACCESS_ACCOUNT, account);
    }

    public String getSecurityAccessPassword()
    {
        return mDataContainer.getString(EMM_SECURITY_ACCESS_PASSWORD, "");
    }

    public void setSecurityAccessPassword(String password)
    {
        mDataContainer.putString(EMM_SECURITY_ACCESS_PASSWORD, password);
    }

    /**
     * 是否登录
     *
     * @return boolean
     */
    public boolean isLogined()
    {
        return mDataContainer.getBoolean(IS_LOGINED, false);
    }

    /**
     * 设置登录状态
     *
     * @param status
     * @return boolean
     */
    public boolean setLoginState(boolean status)
    {
        return mDataContainer.putBoolean(IS_LOGINED, status);
    }

    /**
     * 是否第一次激活广告弹窗
     *
     * @return boolean
     */
    public boolean isFirstActivateAd()
    {
        return mDataContainer.getBoolean(FIRST_ACTIVATE_AD, true);
    }

    /**
     * 设置第一次激活广告弹窗
     *
     * @return boolean
     */
    public boolean setFirstActivateAd(boolean status)
    {
        return mDataContainer.putBoolean(FIRST_ACTIVATE_AD, status);
    }

    /**
     * 保存上传emm日志时间
     */
    public boolean setEMMLogUploadTime(String time)
    {
        return mDataContainer.putString(EMMLOG_UPLOAD_TIME, time);
    }

    public String getEMMLogUploadTime()
    {
        return mDataContainer.getString(EMMLOG_UPLOAD_TIME, "");
    }

    /**
     * 是否重新设置PIN密码
     *
     * @return boolean
     */
    public boolean isReSetPinPassword()
    {
        return mDataContainer.getBoolean(IS_NEED_SET_PIN_PASSWORD, true);
    }

    /**
     * 设置PIN密码提示开关
     */
    public boolean setReSetPinPassword(boolean status)
    {
        return mDataContainer.putBoolean(IS_NEED_SET_PIN_PASSWORD, status);
    }

    /**
     * 是否更新EMM服务器
     *
     * @return boolean
     */
    public boolean isUpdateEMM()
    {
        return mDataContainer.getBoolean(IS_UPDATE_EMM, true);
    }

    /**
     * 设置是否更新EMM服务器
     *
     * @return boolean
     */
    public boolean setUpdateEMM(boolean status)
    {
        return mDataContainer.putBoolean(IS_UPDATE_EMM, status);
    }

    /**
     * 是否更新EMM病毒库
     *
     * @return boolean
     */
    public boolean isUpdateVirus()
    {
        return mDataContainer.getBoolean(IS_UPDATE_VIRUS, true);
    }

    /**
     * 设置是否更新EMM病毒库
     *
     * @return boolean
     */
    public boolean setUpdateVirus(boolean status)
    {
        return mDataContainer.putBoolean(IS_UPDATE_VIRUS, status);
    }

    /**
     * 设置EMMclient登录时间
     *
     * @return boolean
     */
    public boolean setEMMClientLoginTime(long time)
    {
        return mDataContainer.putLong("emmclient_login_time", time);
    }

    /**
     * 获取EMMclient登录时间
     *
     * @return long
     */
    public long getEMMClientLoginTime()
    {
        return mDataContainer.getLong("emmclient_login_time", 0);
    }

    /**
     * 保存BaseConfingRsp
     *
     * @return boolean
     */
    public boolean setBaseConfig(String data)
    {
        return mDataContainer.putString(BASE_CONFIG, data);
    }

    /**
     * 获取BaseConfingRsp
     *
     * @return String
     */
    public String getBaseConfig()
    {
        return mDataContainer.getString(BASE_CONFIG, "");
    }

    /**
     * 保存 EXTERNAL_USER_INITALIZATION
     *
     * @return boolean
     */
    public boolean setExternalUserIsOpen(Boolean is)
    {
        return mDataContainer.putBoolean(EXTERNAL_USER_INITALIZATION, is);
    }

    /**
     * 获取EXTERNAL_USER_INITALIZATION
     *
     * @return Boolean
     */
    public Boolean getExternalUserIsOpen()
    {
        return mDataContainer.getBoolean(EXTERNAL_USER_INITALIZATION, false);
    }

    /**
     * 保存 InitBaseConfirRsp
     *
     * @return boolean
     */
    public boolean setInitBaseConfig(String data)
    {
        return mDataContainer.putString(INIT_BASE_CONFIG, data);
    }

    /**
     * 获取 InitBaseConfirRsp
     *
     * @return String
     */
    public String getInitBaseConfig()
    {
        return mDataContainer.getString(INIT_BASE_CONFIG, "");
    }


    /**
     * 保存 MIN_PWD_LENGTH 最小密码长度
     *
     */
    public boolean setMinPwdLength(String data)
    {
        return mDataContainer.putString(MIN_PWD_LENGTH, data);
    }

    /**
     * 获取 getMinPwdLength 保存最小密码长度
     *
     */
    public String getMinPwdLength()
    {
        return mDataContainer.getString(MIN_PWD_LENGTH, "");
    }

    /**
     * 设置是否能使用蓝牙
     *
     */
    public boolean setUseBluetooth(boolean additionInfo)
    {
        return mDataContainer.putBoolean(IS_USE_BLUETOOTH, additionInfo);
    }

    /**
     * 是否能使用蓝牙
     */
    public boolean isUseBluetooth()
    {
        return mDataContainer.getBoolean(IS_USE_BLUETOOTH, false);
    }

    /**
     * 是否能USB存储
     */
    public boolean isUseUSB()
    {
        return mDataContainer.getBoolean(IS_USE_USB, false);
    }

    /**
     * 是否开启USB 存储
     */
    public boolean setUseUSB(boolean isUseUSB)
    {
        return mDataContainer.putBoolean(IS_USE_USB, isUseUSB);
    }

    /**
     * wifi 状态
     */
    public boolean isUseWifi()
    {
        return mDataContainer.getBoolean(IS_USE_WIFI, false);
    }


    /**
     * 当前是否已连接WIFI或以太网(类型9)
     *
     * @return boolean
     */
    public synchronized static boolean isWifiConnected(Context context)
    {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null. In that case control falls through to the final false.
        if (connectivityManager != null)
        {
            // With no active network, getActiveNetworkInfo returns null, which also leads to
            // false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null)
            {
                int netType = networkInfo.getType();
                // Only TYPE_WIFI or type 9 qualify. For any other active type the result is false
                // even when connected; for example, an active TYPE_MOBILE network returns false.
                if (netType == ConnectivityManager.TYPE_WIFI || netType == 9)
                {
                    // A matching type is not enough on its own: a Wi-Fi network that is still
                    // connecting returns false here.
                    return networkInfo.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * 是否可以使用WIFI设置
     */
    public boolean setUseWifi(boolean isUseWifi)
    {
        return mDataContainer.putBoolean(IS_USE_WIFI, isUseWifi);
    }

    /**
     * 保存license中customer
     *
     * @return boolean
     */
    public boolean setLinceseCustomer(String customer)
    {
        return mDataContainer.putString(LICENSE_CUSTOMER, customer);
    }

    /**
     * 获取license中customer
     *
     * @return String
     */
    public String getLicenseCustomer()
    {
        return mDataContainer.getString(LICENSE_CUSTOMER, "");
    }

    /**
     * 保存Default_Sms
     *
     * @return boolean
     */
    public boolean setDefaultSMS(String sms)
    {
        return mDataContainer.putString(DEFAULT_SMS, sms);
    }

    /**
     * 获取Default_Sms
     *
     * @return String
     */
    public String getDefaultSMS()
    {
        return mDataContainer.getString(DEFAULT_SMS, "");
    }

    /**
     * 保存更新说明
     *
     * @return boolean
     */
    public boolean setEMMUpdateVersionMsg(String message)
    {
        return mDataContainer.putString(EMM_UPDATE_VERSION_MESSAGE, message);
    }

    /**
     * 获取更新说明
     *
     * @return String
     */
    public String getEMMUpdateVersionMsg()
    {
        return mDataContainer.getString(EMM_UPDATE_VERSION_MESSAGE, "");
    }

    /**
     * 保存是否提示开启通知权限
     *
     * @return boolean
     */
    public boolean setEMMNotificationEnableNotice(boolean bVal)
    {
        return mDataContainer.putBoolean(EMM_NOTIFICATION_ENABLE_NOTICE, bVal);
    }

    /**
     * 获取是否提示开启通知权限
     *
     * @return boolean
     */
    public boolean getEMMNotificationEnableNotice()
    {
        return mDataContainer.getBoolean(EMM_NOTIFICATION_ENABLE_NOTICE, false);
    }

    /**
     * 设置展示引导页
     *
     */
    public void setShowGuidePages(boolean isShow)
    {
        mDataContainer.putBoolean(IS_SHOW_GUIDE_PAGES, isShow);
    }

    /**
     * 获取展示引导页的值，判断是否展示引导页
     *
     * @return boolean
     */
    public boolean isShowGuidePages()
    {
        return mDataContainer.getBoolean(IS_SHOW_GUIDE_PAGES, false);
    }

    /**
     * 是否要提示到了十字点了
     *
     */
    public boolean isNeedFlowTip()
    {
        return mDataContainer.getBoolean(IS_NEED_FLOW_TIP_IN_TEN, true);
    }

    /**
     * 设置是否提示到了十字点了
     *
     */
    public boolean setNeedFlowTip(boolean flag)
    {
        return mDataContainer.putBoolean(IS_NEED_FLOW_TIP_IN_TEN, flag);
    }

    /**
     * 获取提示流量超过十字点的时间
     *
     */
    public long getFlowTipTime()
    {
        return mDataContainer.getLong(FLOW_TIP_TIME, 0);
    }

    /**
     * 保存提示流量超过十字点的时间
     *
     */
    public boolean setFlowTipTime(long time)
    {
        return mDataContainer.putLong(FLOW_TIP_TIME, time);
    }

    /**
     * 保存消息的检查时间
     *
     */
    public void setNotificationCheckTime(long time)
    {
        // Discards putLong's result. getNotificationCheckTime reads the same key with default 0.
        mDataContainer.putLong(NOTIFIACTION_CHECK_TIME, time);
    }

    /**
     * 获取消息检查时间
     *
     */
    public long getNotificationCheckTime()
    {
        return mDataContainer.getLong(NOTIFIACTION_CHECK_TIME, 0);
    }

    /**
     * 应用跳转列表
     *
     */
    public void setAppGoBackList(String str)
    {
        mDataContainer.putString(APP_GO_BACK_LIST, str);
    }

    /**
     * 获取应用跳转列表
     *
     */
    public String getAppGoBackList()
    {
        return mDataContainer.getString(APP_GO_BACK_LIST, "");
    }

    /**
     * 设置默认桌面包名
     *
     */
    public void setDefaultLauncherPackage(String pk)
    {
        mDataContainer.putString(DEFAULT_LAUNCHER_PACKAGE, pk);
    }

    /**
     * 获取默认桌面包名
     *
     */
    public String getDefaultLauncherPackage()
    {
        return mDataContainer.getString(DEFAULT_LAUNCHER_PACKAGE, "");
    }

    /**
     * 设置默认桌面启动的class
     *
     */
    public void setDefaultLauncherClass(String cls)
    {
        mDataContainer.putString(DEFAULT_LAUNCHER_CLASS, cls);
    }

    /**
     * 获取默认桌面启动的class
     *
     */
    public String getDefaultLauncherClass()
    {
        return mDataContainer.getString(DEFAULT_LAUNCHER_CLASS, "");
    }

    /**
     * 保存license到本地
     *
     */
    public synchronized void setLicense(String license)
    {
        mDataContainer.putString(LICENSE, license);
    }

    /**
     * 获取保存在本地的license
     *
     */
    public synchronized String getLicense()
    {
        return mDataContainer.getString(LICENSE, "");
    }

    /**
     * 保存license总开关状态
     *
     */
    public synchronized void setLicenseControl(boolean isOpen)
    {
        mDataContainer.putBoolean(LICENSE_CONTROL, isOpen);
    }

    /**
     * 获取保存在本地的license控制状态
     *
     */
    public synchronized boolean getLicenseControl()
    {
        return mDataContainer.getBoolean(LICENSE_CONTROL, true);
    }

    /**
     * 保存license扫描开关状态
     *
     */
    public synchronized void setLicenseScan(boolean isOpen)
    {
        mDataContainer.putBoolean(LICENSE_SCAN, isOpen);
    }

    /**
     * 获取license扫描开关状态
     *
     */
    public synchronized boolean getLicenseScan()
    {
        return mDataContainer.getBoolean(LICENSE_SCAN, true);
    }

    /**
     * 保存系统服务消息缓存
     *
     */
    public boolean setSysteMsgCache(String msgCache)
    {
        return mDataContainer.putString(SYSTEM_MSG_CACHE, msgCache);
    }

    /**
     * 获取系统服务消息缓存
     *
     */
    public String getSysteMsgCache()
    {
        return mDataContainer.getString(SYSTEM_MSG_CACHE, "");
    }

    /**
     * 是否第一次自动打开
     *
     */
    public boolean isFirstAutoStart()
    {
        return mDataContainer.getBoolean(FIRST_AUTO_START, true);
    }

    /**
     * 设置第一次自动打开
     *
     */
    public boolean setFirstAutoStart(boolean firstStart)
    {
        return mDataContainer.putBoolean(FIRST_AUTO_START, firstStart);
    }

    /**
     * 是否在应用分组中
     *
     */
    public boolean isInApplicationGroup()
    {
        return mDataContainer.getBoolean(IN_APP_GROUP, false);
    }

    /**
     * 设置是否在应用分组中
     *
     */
    public boolean setApplicationGroup(boolean isInAppGroup)
    {
        return mDataContainer.putBoolean(IN_APP_GROUP, isInAppGroup);
    }

    /**
     * 反馈邮箱
     *
     */
    public void setFeedbackMail(String mail)
    {
        mDataContainer.putString(FEEDBACK_MAIL, mail);
    }

    public String getFeedbackMail()
    {
        return mDataContainer.getString(FEEDBACK_MAIL, "");
    }

    /**
     * 设置是否禁止使用返回键
     *
     * @return boolean
     */
    public boolean setDisableBack(boolean isDisableBack)
    {
        // Writes the private DISABLE_BACK key. isDisableBack reads it with default false.
        return mDataContainer.putBoolean(DISABLE_BACK, isDisableBack);
    }

    public boolean isDisableBack()
    {
        return mDataContainer.getBoolean(DISABLE_BACK, false);
    }

    /**
     * 设置是否开启引导页
     *
     */
    public boolean setEnableGuidePage(boolean enable)
    {
        return mDataContainer.putBoolean(GUIDE_PAGE, enable);
    }

    /**
     * GUIDE_PAGE reads with default true. That is the opposite default of isShowGuidePages, which
     * uses its own key.
     */
    public boolean isOpenGuidePage()
    {
        return mDataContainer.getBoolean(GUIDE_PAGE, true);
    }

    public boolean setRealTimeControl(boolean enable)
    {
        return mDataContainer.putBoolean(REALTIME_CONTROL, enable);
    }

    /**
     * 是否实时管控
     */
    public boolean isRealTimeControl()
    {
        return mDataContainer.getBoolean(REALTIME_CONTROL, true);
    }

    /**
     * The whole log text goes into one entry under the private OPERATE_LOG key. getOperateLog
     * returns it with default "".
     */
    public boolean setOperateLog(String log)
    {
        return mDataContainer.putString(OPERATE_LOG, log);
    }

    public String getOperateLog()
    {
        return mDataContainer.getString(OPERATE_LOG, "");
    }

    /**
     * 保存EMM登录时间
     *
     * @return boolean
     */
    public boolean setEMMLoginTime(long time)
    {
        return mDataContainer.putLong(EMM_LOGIN_TIME, time);
    }

    /**
     * 获取EMM登录时间
     */
    public long getEMMLoginTime()
    {
        return mDataContainer.getLong(EMM_LOGIN_TIME, 0);
    }

    /**
     * 保存系统维护服务消息缓存
     *
     */
    public boolean setSystemMaintainMsgCache(String msgCache)
    {
        return mDataContainer.putString(SYSTEM_MAINTAIN_MSG_CACHE, msgCache);
    }

    /**
     * 获取系统维护服务消息缓存
     *
     */
    public String getSystemMaintainMsgCache()
    {
        return mDataContainer.getString(SYSTEM_MAINTAIN_MSG_CACHE, "");
    }

    public void setUseBaseconfigPwdLength(boolean enable)
    {
        mDataContainer.putBoolean(USE_BASECONFIG_PWD_LENGTH, enable);
    }

    /**
     * USE_BASECONFIG_PWD_LENGTH reads with default true. Its setter discards the container's
     * result.
     */
    public boolean getUseBaseconfigPwdLength()
    {
        return mDataContainer.getBoolean(USE_BASECONFIG_PWD_LENGTH, true);
    }

    /**
     * 保存设备白名单
     *
     */
    public void setDeviceWhiteList(String list)
    {
        mDataContainer.putString(DEVICE_WHITE_LIST, list);
    }

    /**
     * 获取保存的设备白名单
     *
     */
    public String getDeviceWhiteList()
    {
        return mDataContainer.getString(DEVICE_WHITE_LIST, "");
    }

    /**
     * 保存EMM版本
     *
     */
    public void setEMMVersion(String version)
    {
        mDataContainer.putString(EMM_VERSION, version);
    }

    /**
     * 获取保存的EMM版本
     *
     */
    public String getEMMVersion()
    {
        return mDataContainer.getString(EMM_VERSION, "");
    }

    /**
     * 获取保存的VPN_ADDRESS_CONFIG数据
     *
     */
    public String getVPNAddressConfig()
    {
        return mDataContainer.getString(VPN_ADDRESS_CONFIG, "");
    }

    /**
     * 保存VPN_ADDRESS_CONFIG数据
     *
     */
    public boolean setVPNAddressConfig(String data)
    {
        return mDataContainer.putString(VPN_ADDRESS_CONFIG, data);
    }

    /**
     * 获取保存的VPN_ACCOUNT_CONFIG数据
     *
     */
    public String getVPNAccountConfig()
    {
        return mDataContainer.getString(VPN_ACCOUNT_CONFIG, "");
    }

    /**
     * 保存VPN_ACCOUNT_CONFIG数据
     *
     */
    public boolean setVPNAccountConfig(String data)
    {
        return mDataContainer.putString(VPN_ACCOUNT_CONFIG, data);
    }

    /**
     * 获取保存的VPN_PASSWORD_CONFIG数据
     *
     */
    public String getVPNPasswordConfig()
    {
        return mDataContainer.getString(VPN_PASSWORD_CONFIG, "");
    }

    /**
     * 保存VPN_PASSWORD_CONFIG数据
     *
     */
    public boolean setVPNPasswordConfig(String data)
    {
        return mDataContainer.putString(VPN_PASSWORD_CONFIG, data);
    }

    /**
     * 获取保存的BLUETOOTH_TYPE数据
     *
     */
    public boolean getBlueToothType()
    {
        return mDataContainer.getBoolean(BLUETOOTH_TYPE, true);
    }

    /**
     * 保存BLUETOOTH_TYPE数据
     *
     */
    public boolean setBlueToothType(boolean data)
    {
        return mDataContainer.putBoolean(BLUETOOTH_TYPE, data);
    }

    /**
     * 获取保存的BLUETOOTH_LIST数据
     *
     */
    public String getBlueToothList()
    {
        return mDataContainer.getString(BLUETOOTH_LIST, "");
    }

    /**
     * 保存BLUETOOTH_LIST数据
     *
     */
    public boolean setBlueToothList(String data)
    {
        return mDataContainer.putString(BLUETOOTH_LIST, data);
    }

    /**
     * 保存VPN界面show状态
     *
     */
    public boolean setL3VPNPageLiveState(boolean data)
    {
        return mDataContainer.putBoolean(VPNPAGE_ON_LIVE_STATE, data);
    }

    /**
     * 获取VPN界面的show状态
     *
     */
    public boolean isL3VPNPageLive()
    {
        return mDataContainer.getBoolean(VPNPAGE_ON_LIVE_STATE, false);
    }

    /**
     * 保存LIENCCECONTORL数据
     *
     */
    public void saveLicenseControlData(String data)
    {
        mDataContainer.putString(LICENSE_CONTROL_DATA_KEY, data);
    }

    /**
     * 获取保存的licensecontrol数据
     *
     */
    public String getLicenseControlData()
    {
        return mDataContainer.getString(LICENSE_CONTROL_DATA_KEY, "");
    }

    /**
     * 是否程序第一次复制APK文件，固定返回false
     *
     * @return boolean
     */
    public boolean isFirstCopyAPK()
    {
        return false;
    }

    /**
     * 设置是否程序第一次复制APK文件
     *
     * @param isFirst
     * @return boolean
     */
    public boolean setFirstCopyAPK(boolean isFirst)
    {
        return mDataContainer.putBoolean(FIRST_COPY_APK, isFirst);
    }



    /**
     * 保存百家头像
     *
     * @param path
     * @return boolean
     */
    public boolean setBJPhotoPath(String path)
    {
        return mDataContainer.putString(KLBJ_PHOTO_PATH, path);
    }

    /**
     * 获取百家头像
     *
     * @return String
     */
    public String getBJPhotoPath()
    {
        return mDataContainer.getString(KLBJ_PHOTO_PATH, "");
    }

    /**
     * 获取最后同步时间
     *
     * @return String
     */
    public String getLastSycTime()
    {
        return mDataContainer.getString("last_time", "0");
    }

    /**
     * 设置最后同步时间
     */
    public void setLastSycTime(String time)
    {
        mDataContainer.putString("last_time", time);
    }

    /**
     * 是否程序第二次登录
     *
     * @return boolean
     */
    public boolean isSecondLogin()
    {
        return mDataContainer.getBoolean(IS_SECOND_LOGIN, false);
    }

    /**
     * 设置是否程序第二次登录
     *
     * @param isSecondLogin
     * @return boolean
     */
    public boolean setIsSecondLogin(boolean isSecondLogin)
    {
        return mDataContainer.putBoolean(IS_SECOND_LOGIN, isSecondLogin);
    }

    /**
     * 保存当管理员关闭所有需要VA的应用时间
     */
    public void setEmmCloseVaAllAppTime(String time)
    {
        mDataContainer.putString(EMM_CLOSE_VA_ALL_APP_TIME, time);
    }

    /**
     * 获取当管理员关闭所有需要VA的应用时间
     *
     * @return String
     */
    public String getEmmCloseVaAllAppTime()
    {
        return mDataContainer.getString(EMM_CLOSE_VA_ALL_APP_TIME, "");
    }

    /**
     * 保存当管理员关闭所有需要VA的应用标记
     */
    public void setEmmCloseVaAllAppFlag(boolean flag)
    {
        mDataContainer.putBoolean(EMM_CLOSE_VA_ALL_APP_FLAG, flag);
    }

    /**
     * 获取当管理员关闭所有需要VA的应用标记
     *
     * @return boolean
     */
    public boolean getEmmCloseVaAllAppFlag()
    {
        return mDataContainer.getBoolean(EMM_CLOSE_VA_ALL_APP_FLAG, false);
    }

    /**
     * 设置application包名配置暗屏后直接回到home
     */
    public void setPluginAppBanScreenList(String str)
    {
        mDataContainer.putString(PLUGIN_APP_BAN_SCREEN_LIST, str);
    }

    /**
     * 获取application包名配置暗屏后直接回到home
     *
     * @return String
     */
    public String getPluginAppBanScreenList()
    {
        return mDataContainer.getString(PLUGIN_APP_BAN_SCREEN_LIST, "");
    }

    /**
     * 设置电话控制
     */
    public void setCallControl(boolean open)
    {
        mDataContainer.putBoolean(CALL_CONTROL, open);
    }

    /**
     * 获取电话控制状态
     *
     * @return boolean
     */
    public boolean getCallControl()
    {
        return mDataContainer.getBoolean(CALL_CONTROL, true);
    }

    /**
     * 设置禁止EMM控制
     */
    public void setEmmDisableEmmControl(boolean disable)
    {
        mDataContainer.putBoolean(EMM_DISABLE_EMM_CONTROL, disable);
    }

    /**
     * 获取禁止EMM控制状态
     *
     * @return boolean
     */
    public boolean getEmmDisableEmmControl()
    {
        return mDataContainer.getBoolean(EMM_DISABLE_EMM_CONTROL, false);
    }

    /**
     * 设置版本信息
     */
    public void setEMMUpdateInfo(String info)
    {
        mDataContainer.putString(EMM_UPDATE_INFO, info);
    }

    /**
     * 获取版本信息
     *
     * @return String
     */
    public String getEMMUpdateInfo()
    {
        return mDataContainer.getString(EMM_UPDATE_INFO, "");
    }
}
