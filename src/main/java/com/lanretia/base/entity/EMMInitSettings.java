package com.lanretia.base.entity;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.listener.EMMActionCallback;
import com.lanretia.base.listener.EMMAutoPermissionSetCallback;
import com.lanretia.base.listener.IEMMActivityLifecycCallback;
import com.lanretia.sandbox.util.EMMInternalData;

/**
 * SDK 运行设置：EMMPrivateActionImpl.initEMMSetting 按接入方配置填入，服务器基础配置
 * (EMMInitSettingUtil.updateConfigSetting) 和策略再更新其中的开关。
 */
public class EMMInitSettings {
    private boolean allowOfflineUnlock;
    private boolean openX5WebView;
    private boolean banH5Download;
    private boolean allowPhotoShare;
    private boolean allowRootDevice;
    private boolean allowSandboxFileShare;
    private boolean allowSaveLoginPwd;
    private boolean allowShortcut;
    private boolean allowUploadCallRecord;
    private boolean allowUploadCallRecording;
    private boolean allowUploadSMS;
    private Class<?> appStroeActivityClass;
    private boolean autoPermissionSetting;
    private boolean banUninstall;
    private boolean checkUpdate;
    private boolean checkUser;
    private boolean controlJumpMainPage;
    private int defaultLockType;
    private EMMActionCallback emmActionCallback;
    private int emmProductType;
    private int fileReaderType;
    private IEMMUIAction emmUIAction;
    private Class<?> initActivityClass;
    private Class<?> laucnherActivity;
    private IEMMActivityLifecycCallback lifecycCallback;
    private Class<?> loginActivityClass;
    private EMMAutoPermissionSetCallback mPermissionSetCallback;
    private Class<?> mainActivityClass;
    private String mdmAssistVersion;
    private Class<?> messageActivityClass;
    private Class<?> messageDialogActivityClass;
    private boolean minPwdPin;
    private boolean muiltMode;
    private boolean needBanScreenshot;
    private boolean needDynamicPwdPage;
    private boolean needNac;
    private boolean needSecureEvent;
    private boolean needTunnel;
    private boolean needUploadGPS;
    private boolean needUploadSandboxAudit;
    private boolean needUploadScreenshot;
    private boolean needUploadThirdAppAudit;
    private boolean needVpn;
    private Class[] needWattermarkChildClass;
    private Class[] needWattermarkClass;
    private boolean openAutoPinCheck;
    private boolean openCallNotice;
    private boolean openDeviceManagerCheck;
    private boolean openFingerprintLock;
    private boolean openFloatingWindowCheck;
    private boolean openLauncherMessage;
    private boolean openLauncherSetting;
    private boolean openLicense;
    private boolean openSecondUserLogin;
    private Class<?> pendingAuditActivityClass;
    private Class<?> permissonSetActivityClass;
    private boolean photoShareWatermark;
    private Class<?> pinSetActivityClass;
    private Class<?> pinVerifyActivityClass;
    private boolean pushOpen;
    private boolean randomKeyoard;
    private boolean sslVerify;
    private boolean sandboxFileAudit;
    private boolean sandboxFileShareEncrypt;
    private boolean secureKeyborad;
    private boolean showAllPage;
    private boolean showAppUsage;
    private boolean showAuxiliary;
    private boolean showCallRecording;
    private boolean showCallRecords;
    private boolean showDefaultDesktop;
    private boolean showInstallMDMAssist;
    private boolean showPermissionNotice;
    private boolean showPermissionSetPage;
    private boolean showSms;
    private boolean showSystemWrite;
    private Class[] unNeedWattermarkClass;
    private boolean useICMDM;
    private int vaEncryptionType;
    private Class<?> verifyActivityClass;
    private String vpStorageRootPath;
    private boolean wechatQQShareAudit;

    public void setAllowOfflineUnlock(boolean allowOfflineUnlock) {
        this.allowOfflineUnlock = allowOfflineUnlock;
    }

    public boolean isAllowOfflineUnlock() {
        return allowOfflineUnlock;
    }

    public void setAllowPhotoShare(boolean allowPhotoShare) {
        this.allowPhotoShare = allowPhotoShare;
    }

    public void setAllowRootDevice(boolean allowRootDevice) {
        this.allowRootDevice = allowRootDevice;
    }

    public boolean isAllowRootDevice() {
        return allowRootDevice;
    }

    public void setAllowSandboxFileShare(boolean allowSandboxFileShare) {
        this.allowSandboxFileShare = allowSandboxFileShare;
    }

    public void setAllowSaveLoginPwd(boolean allowSaveLoginPwd) {
        this.allowSaveLoginPwd = allowSaveLoginPwd;
    }

    public void setAllowShortcut(boolean allowShortcut) {
        this.allowShortcut = allowShortcut;
    }

    public void setAllowUploadCallRecord(boolean allowUploadCallRecord) {
        this.allowUploadCallRecord = allowUploadCallRecord;
    }

    public void setAllowUploadCallRecording(boolean allowUploadCallRecording) {
        this.allowUploadCallRecording = allowUploadCallRecording;
    }

    public void setAllowUploadSMS(boolean allowUploadSMS) {
        this.allowUploadSMS = allowUploadSMS;
    }

    public void setAppStroeActivityClass(Class<?> appStroeActivityClass) {
        this.appStroeActivityClass = appStroeActivityClass;
    }

    public void setAutoPermissionSetting(boolean autoPermissionSetting) {
        this.autoPermissionSetting = autoPermissionSetting;
    }

    public void setBanUninstall(boolean banUninstall) {
        this.banUninstall = banUninstall;
    }

    public boolean isBanUninstall() {
        return banUninstall;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public void setCheckUser(boolean checkUser) {
        this.checkUser = checkUser;
    }

    public void setControlJumpMainPage(boolean controlJumpMainPage) {
        this.controlJumpMainPage = controlJumpMainPage;
    }

    public void setDefaultLockType(int defaultLockType) {
        this.defaultLockType = defaultLockType;
    }

    public int getDefaultLockType() {
        return defaultLockType;
    }

    public void setEMMActionCallback(EMMActionCallback emmActionCallback) {
        this.emmActionCallback = emmActionCallback;
    }

    public void setEMMProductType(int emmProductType) {
        this.emmProductType = emmProductType;
    }

    public int getEMMProductType() {
        return emmProductType;
    }

    public void setFileReaderType(int fileReaderType) {
        this.fileReaderType = fileReaderType;
    }

    public void setIEMMUIAction(IEMMUIAction emmUIAction) {
        this.emmUIAction = emmUIAction;
    }

    public IEMMUIAction getIEMMUIAction() {
        return emmUIAction;
    }

    public void setInitActivityClass(Class<?> initActivityClass) {
        this.initActivityClass = initActivityClass;
    }

    public Class<?> getInitActivityClass() {
        return initActivityClass;
    }

    public void setLaucnherActivity(Class<?> laucnherActivity) {
        this.laucnherActivity = laucnherActivity;
    }

    public void setLifecycCallback(IEMMActivityLifecycCallback lifecycCallback) {
        this.lifecycCallback = lifecycCallback;
    }

    public void setLoginActivityClass(Class<?> loginActivityClass) {
        this.loginActivityClass = loginActivityClass;
    }

    public Class<?> getLoginActivityClass() {
        return loginActivityClass;
    }

    public void setmPermissionSetCallback(EMMAutoPermissionSetCallback mPermissionSetCallback) {
        this.mPermissionSetCallback = mPermissionSetCallback;
    }

    public void setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public void setMdmAssistVersion(String mdmAssistVersion) {
        this.mdmAssistVersion = mdmAssistVersion;
    }

    public String getMdmAssistVersion() {
        return mdmAssistVersion;
    }

    public void setMessageActivityClass(Class<?> messageActivityClass) {
        this.messageActivityClass = messageActivityClass;
    }

    public Class<?> getMessageActivityClass() {
        return messageActivityClass;
    }

    public void setMessageDialogActivityClass(Class<?> messageDialogActivityClass) {
        this.messageDialogActivityClass = messageDialogActivityClass;
    }

    public void setMinPwdPin(boolean minPwdPin) {
        this.minPwdPin = minPwdPin;
    }

    public void setMuiltMode(boolean muiltMode) {
        this.muiltMode = muiltMode;
    }

    public boolean getMulitMode() {
        return muiltMode;
    }

    public void setNeedBanScreenshot(boolean needBanScreenshot) {
        this.needBanScreenshot = needBanScreenshot;
    }

    public boolean isNeedBanScreenshot() {
        return needBanScreenshot;
    }

    public void setNeedDynamicPwdPage(boolean needDynamicPwdPage) {
        this.needDynamicPwdPage = needDynamicPwdPage;
    }

    public boolean isNeedDynamicPwdPage() {
        return needDynamicPwdPage;
    }

    public void setNeedNac(boolean needNac) {
        this.needNac = needNac;
    }

    public boolean isNeedNac() {
        return needNac;
    }

    public void setNeedSecureEvent(boolean needSecureEvent) {
        this.needSecureEvent = needSecureEvent;
    }

    public boolean isNeedSecureEvent() {
        return needSecureEvent;
    }

    public void setNeedTunnel(boolean needTunnel) {
        this.needTunnel = needTunnel;
    }

    public boolean isNeedTunnel() {
        return needTunnel;
    }

    public void setNeedUploadGPS(boolean needUploadGPS) {
        this.needUploadGPS = needUploadGPS;
    }

    public void setNeedUploadSandboxAudit(boolean needUploadSandboxAudit) {
        this.needUploadSandboxAudit = needUploadSandboxAudit;
    }

    public boolean isNeedUploadSandboxAudit() {
        return needUploadSandboxAudit;
    }

    public void setNeedUploadScreenshot(boolean needUploadScreenshot) {
        this.needUploadScreenshot = needUploadScreenshot;
    }

    public boolean isNeedUploadScreenshot() {
        return needUploadScreenshot;
    }

    public void setNeedUploadThirdAppAudit(boolean needUploadThirdAppAudit) {
        this.needUploadThirdAppAudit = needUploadThirdAppAudit;
    }

    public void setNeedVpn(boolean needVpn) {
        this.needVpn = needVpn;
    }

    public void setNeedWattermarkChildClass(Class[] needWattermarkChildClass) {
        this.needWattermarkChildClass = needWattermarkChildClass;
    }

    public void setNeedWattermarkClass(Class[] needWattermarkClass) {
        this.needWattermarkClass = needWattermarkClass;
    }

    public void setOpenAutoPinCheck(boolean openAutoPinCheck) {
        this.openAutoPinCheck = openAutoPinCheck;
    }

    public boolean isOpenAutoPinCheck() {
        return openAutoPinCheck;
    }

    public void setOpenCallNotice(boolean openCallNotice) {
        this.openCallNotice = openCallNotice;
    }

    public void setOpenDeviceManagerCheck(boolean openDeviceManagerCheck) {
        this.openDeviceManagerCheck = openDeviceManagerCheck;
    }

    public boolean isOpenDeviceManagerCheck() {
        return openDeviceManagerCheck;
    }

    public void setOpenFingerprintLock(boolean openFingerprintLock) {
        this.openFingerprintLock = openFingerprintLock;
    }

    public void setOpenFloatingWindowCheck(boolean openFloatingWindowCheck) {
        this.openFloatingWindowCheck = openFloatingWindowCheck;
    }

    public boolean isOpenSupension() {
        return openFloatingWindowCheck;
    }

    public void setOpenLauncherMessage(boolean openLauncherMessage) {
        this.openLauncherMessage = openLauncherMessage;
    }

    public void setOpenLauncherSetting(boolean openLauncherSetting) {
        this.openLauncherSetting = openLauncherSetting;
    }

    public void setOpenLicense(boolean openLicense) {
        this.openLicense = openLicense;
    }

    public boolean isOpenLicense() {
        return openLicense;
    }

    public void setOpenSecondUserLogin(boolean openSecondUserLogin) {
        this.openSecondUserLogin = openSecondUserLogin;
    }

    public boolean isOpenSecondUserLogin() {
        return openSecondUserLogin;
    }

    public void setPendingAuditActivityClass(Class<?> pendingAuditActivityClass) {
        this.pendingAuditActivityClass = pendingAuditActivityClass;
    }

    public Class<?> getPendingAuditActivityClass() {
        return pendingAuditActivityClass;
    }

    public void setPermissonSetActivityClass(Class<?> permissonSetActivityClass) {
        this.permissonSetActivityClass = permissonSetActivityClass;
    }

    public Class<?> getPermissonSetActivityClass() {
        return permissonSetActivityClass;
    }

    public void setPhotoShareWatermark(boolean photoShareWatermark) {
        this.photoShareWatermark = photoShareWatermark;
    }

    public void setPinSetActivityClass(Class<?> pinSetActivityClass) {
        this.pinSetActivityClass = pinSetActivityClass;
    }

    public Class<?> getPinSetActivityClass() {
        return pinSetActivityClass;
    }

    public void setPinVerifyActivityClass(Class<?> pinVerifyActivityClass) {
        this.pinVerifyActivityClass = pinVerifyActivityClass;
    }

    public void setPushOpen(boolean pushOpen) {
        this.pushOpen = pushOpen;
    }

    public boolean isPushOpen() {
        return pushOpen;
    }

    public void setRandomKeyoard(boolean randomKeyoard) {
        this.randomKeyoard = randomKeyoard;
    }

    public boolean isRandomKeyoard() {
        return randomKeyoard;
    }

    public void setSSLVerify(boolean sslVerify) {
        this.sslVerify = sslVerify;
    }

    public boolean isSSLVerify() {
        return sslVerify;
    }

    public void setSandboxFileAudit(boolean sandboxFileAudit) {
        this.sandboxFileAudit = sandboxFileAudit;
    }

    public void setSandboxFileShareEncrypt(boolean sandboxFileShareEncrypt) {
        this.sandboxFileShareEncrypt = sandboxFileShareEncrypt;
    }

    public void setSecureKeyborad(boolean secureKeyborad) {
        this.secureKeyborad = secureKeyborad;
    }

    public boolean isOpenSecureKeyborad() {
        return secureKeyborad;
    }

    public void setShowAllPage(boolean showAllPage) {
        this.showAllPage = showAllPage;
    }

    public void setShowAppUsage(boolean showAppUsage) {
        this.showAppUsage = showAppUsage;
    }

    public boolean isShowAppUsage() {
        return showAppUsage;
    }

    public void setShowAuxiliary(boolean showAuxiliary) {
        this.showAuxiliary = showAuxiliary;
    }

    public boolean isShowAuxiliary() {
        return showAuxiliary;
    }

    public void setShowCallRecording(boolean showCallRecording) {
        this.showCallRecording = showCallRecording;
    }

    public boolean isShowCallRecording() {
        return showCallRecording;
    }

    public void setShowCallRecords(boolean showCallRecords) {
        this.showCallRecords = showCallRecords;
    }

    public boolean isShowCallRecords() {
        return showCallRecords;
    }

    public void setShowDefaultDesktop(boolean showDefaultDesktop) {
        this.showDefaultDesktop = showDefaultDesktop;
    }

    public boolean isShowDefaultDesktop() {
        return showDefaultDesktop;
    }

    public void setShowInstallMDMAssist(boolean showInstallMDMAssist) {
        this.showInstallMDMAssist = showInstallMDMAssist;
    }

    public boolean isShowInstallMDMAssist() {
        return showInstallMDMAssist;
    }

    public void setShowPermissionNotice(boolean showPermissionNotice) {
        this.showPermissionNotice = showPermissionNotice;
    }

    public boolean isShowPermissionNotice() {
        return showPermissionNotice;
    }

    public void setShowPermissionSetPage(boolean showPermissionSetPage) {
        this.showPermissionSetPage = showPermissionSetPage;
    }

    public void setShowSms(boolean showSms) {
        this.showSms = showSms;
    }

    public boolean isShowSms() {
        return showSms;
    }

    public void setShowSystemWrite(boolean showSystemWrite) {
        this.showSystemWrite = showSystemWrite;
    }

    public boolean isShowSystemWrite() {
        return showSystemWrite;
    }

    public void setUnNeedWattermarkClass(Class[] unNeedWattermarkClass) {
        this.unNeedWattermarkClass = unNeedWattermarkClass;
    }

    public void setUseICMDM(boolean useICMDM) {
        this.useICMDM = useICMDM;
    }

    public boolean isUseICMDM() {
        return useICMDM;
    }

    public void setVAEncryptionType(int vaEncryptionType) {
        this.vaEncryptionType = vaEncryptionType;
    }

    public int getVAEncryptionType() {
        return vaEncryptionType;
    }

    public void setVerifyActivityClass(Class<?> verifyActivityClass) {
        this.verifyActivityClass = verifyActivityClass;
    }

    public Class<?> getVerifyActivityClass() {
        return verifyActivityClass;
    }

    public void setVpStorageRootPath(String vpStorageRootPath) {
        this.vpStorageRootPath = vpStorageRootPath;
    }

    public String getVpStorageRootPath() {
        return vpStorageRootPath;
    }

    public void setWechatQQShareAudit(boolean wechatQQShareAudit) {
        this.wechatQQShareAudit = wechatQQShareAudit;
    }

    public void setBanH5Download(boolean banH5Download) {
        this.banH5Download = banH5Download;
    }

    /**
     * V1 接口（登录密码 RC4 加密、校验应用签名与安装包 MD5）由 EMMInternalData.IS_V1_API 选择
     */
    public void setEnableApiV1(boolean enableApiV1) {
        EMMInternalData.IS_V1_API = enableApiV1;
    }

    public void setOpenX5WebView(boolean openX5WebView) {
        this.openX5WebView = openX5WebView;
    }
}
