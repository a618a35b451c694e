/*
 * Keeps one shared EMMInitSettings that is filled from a numeric configuration bitmask and then
 * narrowed by a list of exempt devices. It also holds two string maps that are simply stored and
 * returned. updateConfigSetting decodes each bit into a boolean feature switch. Some switches
 * depend on product type, and one depends on ROM vendor and version. updateWhiteDevice only ever
 * turns three of those switches off for a matching device, so it must run after
 * updateConfigSetting, which would otherwise overwrite its result.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.entity.EMMInitSettings;
import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.entity.EMMWhiteDeviceInfo;
import com.lanretia.base.rom.RomUtils;
import com.lanretia.log.DebugLogger;

import java.util.List;
import java.util.Map;

/**
 * 判断配置文件中的配置信息
 */

public class EMMInitSettingUtil {
    /**
     * The settings object is created once and mutated in place, so every caller of getInitSettings
     * sees the latest updates.
     */
    private EMMInitSettings mInitSettings = new EMMInitSettings();
    /**
     * The exemption codes are matched as substrings of an entry's exemptiontype, not as whole
     * values.
     */
    private static final String PERMISSION_WHITE_DEVICE_MANAGER = "1";
    private static final String PERMISSION_WHITE_LAUNCHER = "2";
    private static final String PERMISSION_WHITE_SWICH = "3";
    public Map<String, String> thirdpartDatas;
    public Map<String, String> pushMessageDatas;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile EMMInitSettingUtil mDataUtil;

    private EMMInitSettingUtil() {

    }

    public static EMMInitSettingUtil getInstance() {
        if (mDataUtil == null) {
            synchronized (EMMInitSettingUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new EMMInitSettingUtil();
                }
            }
        }
        return mDataUtil;
    }

    public EMMInitSettings getInitSettings() {
        return mInitSettings;
    }

    public void setThirdpartDatas(Map<String, String> thirdpartDatas) {
        this.thirdpartDatas = thirdpartDatas;
    }

    public Map<String, String> getThirdpartDatas() {
        return thirdpartDatas;
    }

    public void setPushMessageDatas(Map<String, String> pushMessageDatas) {
        this.pushMessageDatas = pushMessageDatas;
    }

    public Map<String, String> getPushMessagetDatas() {
        return pushMessageDatas;
    }

    public void updateConfigSetting(Context context, String configData, String secureKeyboard, String randomKeyboard, boolean isOpenNewDeviceManager) {
        try {
            if (!TextUtils.isEmpty(configData)) {
                // configData is parsed as decimal, so a non-numeric value throws here before any
                // setting changes and the catch leaves everything as it was.
                int config = Integer.valueOf(configData);
                // For the GUOSEN product type, three switches are forced and the bits for root,
                // minimum PIN and keyboards are ignored; minimum PIN and the keyboard switches
                // keep whatever values they had before.
                if (mInitSettings.getEMMProductType() == EMMProductType.GUOSEN.getValue()) { //该产品类型默认的功能控制
                    mInitSettings.setNeedDynamicPwdPage(true);
                    mInitSettings.setAllowRootDevice(false);
                    mInitSettings.setShowDefaultDesktop(false);
                } else {
                    if ((config & BaseConfigContants.ALLOW_ROOT_DEVICE) == BaseConfigContants.ALLOW_ROOT_DEVICE) {
                        mInitSettings.setAllowRootDevice(true);
                    } else {
                        mInitSettings.setAllowRootDevice(false);
                    }
                    if ((config & BaseConfigContants.MIN_PWD_PIN) == BaseConfigContants.MIN_PWD_PIN) {
                        mInitSettings.setMinPwdPin(true);
                    } else {
                        mInitSettings.setMinPwdPin(false);
                    }
                    // Each bit is tested by masking; for example configData "6" is 0x06, and 0x06
                    // & 0x02 equals 0x02, so the dynamic password page is enabled.
                    if ((config & 0x02) == 0x02) {
                        mInitSettings.setNeedDynamicPwdPage(true);
                    } else {
                        mInitSettings.setNeedDynamicPwdPage(false);
                    }
                    // The random keyboard is honoured only when the secure keyboard is "1";
                    // otherwise both are off.
                    if ("1".equals(secureKeyboard)) {
                        mInitSettings.setSecureKeyborad(true);
                        if ("1".equals(randomKeyboard)) {
                            mInitSettings.setRandomKeyoard(true);
                        } else {
                            mInitSettings.setRandomKeyoard(false);
                        }
                    } else {
                        mInitSettings.setSecureKeyborad(false);
                        mInitSettings.setRandomKeyoard(false);
                    }
                    if ((config & BaseConfigContants.SHOW_DEFAULT_DESKTOP) == BaseConfigContants.SHOW_DEFAULT_DESKTOP) {
                        mInitSettings.setShowDefaultDesktop(true);
                    } else {
                        mInitSettings.setShowDefaultDesktop(false);
                    }
                }
                // This and the bits below apply to every product type.
                if ((config & BaseConfigContants.ALLOW_SAVE_LOGIN_PWD) == BaseConfigContants.ALLOW_SAVE_LOGIN_PWD) {
                    mInitSettings.setAllowSaveLoginPwd(true);
                } else {
                    mInitSettings.setAllowSaveLoginPwd(false);
                }

                if ((config & BaseConfigContants.GET_CALL_RECORD) == BaseConfigContants.GET_CALL_RECORD) {
                    mInitSettings.setShowCallRecords(true);
                } else {
                    mInitSettings.setShowCallRecords(false);
                }

                if ((config & BaseConfigContants.GET_CALL_RECORDING) == BaseConfigContants.GET_CALL_RECORDING) {
                    mInitSettings.setShowCallRecording(true);
                } else {
                    mInitSettings.setShowCallRecording(false);
                }

                if ((config & BaseConfigContants.GET_SMS_RECORD) == BaseConfigContants.GET_SMS_RECORD) {
                    // getInstance() returns this same object, so this is the same GUOSEN test as
                    // above, and SMS is never shown for that product.
                    if(getInstance().getInitSettings().getEMMProductType()== EMMProductType.GUOSEN.getValue()){
                        mInitSettings.setShowSms(false);
                    }else {
                        mInitSettings.setShowSms(true);
                    }
                } else {
                    mInitSettings.setShowSms(false);
                }
                if ((config & BaseConfigContants.SHOW_AUXILIAYR_FUNCTION) == BaseConfigContants.SHOW_AUXILIAYR_FUNCTION) {
                    mInitSettings.setShowAuxiliary(true);
                } else {
                    mInitSettings.setShowAuxiliary(false);
                }
                if ((config & BaseConfigContants.SHOW_APP_USAGE_PERMISSIONS) == BaseConfigContants.SHOW_APP_USAGE_PERMISSIONS) {
                    mInitSettings.setShowAppUsage(true);
                } else {
                    mInitSettings.setShowAppUsage(false);
                }
                if ((config & BaseConfigContants.SHOW_PERMISSION_NOTICE) == BaseConfigContants.SHOW_PERMISSION_NOTICE) {
                    mInitSettings.setShowPermissionNotice(true);
                } else {
                    mInitSettings.setShowPermissionNotice(false);
                }
                // The install assistant needs the bit set, a Huawei or MIUI ROM, and a local
                // version at or above that vendor's minimum; in every other case it is off.
                if ((config & BaseConfigContants.SHOW_INSTALL_MDM_ASSIST) == BaseConfigContants.SHOW_INSTALL_MDM_ASSIST){//启用华为/小米手机安装管家工具
                    if (RomUtils.checkIsHuaweiRom()|| RomUtils.checkIsMiuiRom()){//仅华为、小米手机
                        String minVersion="";
                        String localVersion="";
                        if (RomUtils.checkIsHuaweiRom()){
                            //本机版本
                            localVersion = RomUtils.getCustomeSystemInfo().toLowerCase().replaceAll("[^0-9|.]", "");
                            minVersion="5.1";
                        }else if (RomUtils.checkIsMiuiRom()){
                            // On MIUI the Android release version is compared, not a MIUI version.
                            localVersion = Build.VERSION.RELEASE.toLowerCase();
                            minVersion="8.0";
                        }
                        // A non-negative result from compareVersion enables the assistant.
                        if (PackageUtil.compareVersion(localVersion,minVersion)>=0){
                            mInitSettings.setShowInstallMDMAssist(true);
                        }else {
                            mInitSettings.setShowInstallMDMAssist(false);
                        }
                        DebugLogger.log(Log.DEBUG, "EMMInitSettingUtil", "localVersion:"+localVersion+",minVersion:"+minVersion);
                    } else {
                        mInitSettings.setShowInstallMDMAssist(false);
                    }
                }else {
                    mInitSettings.setShowInstallMDMAssist(false);
                }

                // Bit 0x2000 (8192) turns on the device manager check, so configData "8192" sets
                // only this among the non-product-specific bits tested here.
                if ((config & 0x2000) == 0x2000) {
                    mInitSettings.setOpenDeviceManagerCheck(true);
                } else {
                    mInitSettings.setOpenDeviceManagerCheck(false);
                }
            } else {
                // An empty config clears only these four switches; all other settings keep their
                // previous values.
                mInitSettings.setShowAuxiliary(false);
                mInitSettings.setShowAppUsage(false);
                mInitSettings.setShowDefaultDesktop(false);
                mInitSettings.setShowPermissionNotice(false);
            }
        } catch (Exception e) {
            // A failure partway through leaves the switches already set by this call in place.
            e.printStackTrace();
        }
    }


    /**
     * Each entry acts as a filter in which an empty field matches any device. The first entry that
     * matches on every non-empty field and has a non-empty exemptiontype is applied, and the scan
     * stops there. A matching entry with an empty exemptiontype is skipped and scanning continues.
     */
    public void updateWhiteDevice(List<EMMWhiteDeviceInfo> exemptiondevInfoList) {
        if (exemptiondevInfoList == null || exemptiondevInfoList.isEmpty()) {
            DebugLogger.log(Log.DEBUG, "updateWhiteDevice", "exemptiondevInfoList is null");
            return;
        }
        // Device values are lowercased here and entry values are lowercased at comparison, so
        // matching ignores case.
        String brand = Build.BRAND.toLowerCase();
        String osVersion = Build.VERSION.RELEASE.toLowerCase();
        String modelInfo = Build.MODEL.toLowerCase(); //机型
        String customInfo = RomUtils.getCustomeSystemInfo().toLowerCase();//定制系统信息
        modelInfo = TextUtils.isEmpty(modelInfo) ? "" : modelInfo;
        customInfo = TextUtils.isEmpty(customInfo) ? "" : customInfo;

        DebugLogger.log(Log.DEBUG, "updateWhiteDevice", "设备信息：brand:" + brand +
                ",version:" + osVersion + ",model:" + modelInfo + ",customeVersion:" + customInfo);
        try {
            for (EMMWhiteDeviceInfo emmWhiteDeviceInfo : exemptiondevInfoList) {
                DebugLogger.log(Log.DEBUG, "updateWhiteDevice", "emmWhiteDeviceInfo:" + emmWhiteDeviceInfo.toString());
                if (!TextUtils.isEmpty(emmWhiteDeviceInfo.brand) && !TextUtils.equals(brand, emmWhiteDeviceInfo.brand.toLowerCase())) {
                    continue;
                }
                if (!TextUtils.isEmpty(emmWhiteDeviceInfo.osversion)) {
                    // osversion holds a comma-separated list in which full-width commas are
                    // normalised. For example "9，10" splits into "9" and "10", and a device on
                    // "10" matches. Parts are not trimmed, so "9, 10" yields " 10", which does not
                    // match.
                    String[] osVersionsFrPHP = emmWhiteDeviceInfo.osversion.replaceAll("，", ",").split(",");
                    boolean isContainOSVersion = false;
                    for (String versionFormPHP : osVersionsFrPHP) {
                        if (osVersion.equals(versionFormPHP.toLowerCase())) {
                            isContainOSVersion = true;
                            break;
                        }
                    }
                    if (!isContainOSVersion) {
                        continue;
                    }
                }

                if (!TextUtils.isEmpty(emmWhiteDeviceInfo.model) && !TextUtils.equals(modelInfo, emmWhiteDeviceInfo.model.toLowerCase())) {
                    continue;
                }
                // custom_osversion is a substring test against the ROM info, and an entry that
                // sets it never matches a device whose ROM info is empty.
                if (!TextUtils.isEmpty(emmWhiteDeviceInfo.custom_osversion) && (TextUtils.isEmpty(customInfo) || !customInfo.contains(emmWhiteDeviceInfo.custom_osversion.toLowerCase()))) {
                    continue;
                }
                if (!TextUtils.isEmpty(emmWhiteDeviceInfo.exemptiontype)) {
                    // A code like "1,3" disables both the device manager check and app usage;
                    // because of substring matching, "12" would also count as containing 1 and 2.
                    if (emmWhiteDeviceInfo.exemptiontype.contains(PERMISSION_WHITE_DEVICE_MANAGER)) { //配置了就不启用此功能，不包含就继续原来的配置
                        mInitSettings.setOpenDeviceManagerCheck(false);
                    }
                    if (emmWhiteDeviceInfo.exemptiontype.contains(PERMISSION_WHITE_LAUNCHER)) {//配置了就不启用此功能，不包含就继续原来的配置
                        mInitSettings.setShowDefaultDesktop(false);
                    }
                    if (emmWhiteDeviceInfo.exemptiontype.contains(PERMISSION_WHITE_SWICH)) {//配置了就不启用此功能，不包含就继续原来的配置
                        mInitSettings.setShowAppUsage(false);
                    }
                    // The break applies only once an entry with exemption codes has been applied,
                    // so later entries are not examined.
                    break;
                }
            }
        } catch (Exception e) {
            // An exception stops the scan, but any switches already turned off stay off.
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "updateWhiteDevice", e);
        }
        DebugLogger.log(Log.DEBUG, "updateWhiteDevice", "isOpenDeviceManagerCheck:" + mInitSettings.isOpenDeviceManagerCheck() + ",isShowDefaultDesktop:" + mInitSettings.isShowDefaultDesktop() + ",isShowAppUsage:" + mInitSettings.isShowAppUsage());
    }
}
