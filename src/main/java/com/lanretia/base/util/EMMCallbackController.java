/*
 * Singleton store for how the host app configures the EMM SDK. It records which activity classes
 * play the main, login, message, PIN and other roles, and which classes do or do not get a
 * watermark. It also holds the UI, action and lifecycle callbacks and a set of feature switches.
 * Values reach it through EMMSdkCallBackParams.apply, which overwrites every stored field at once,
 * and are read back through the getters. Until apply runs, the fields hold the controller's own
 * defaults, which differ from the params defaults for some switches.
 */
package com.lanretia.base.util;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.entity.EMMFileReaderType;
import com.lanretia.base.entity.EMMVAEncryptType;
import com.lanretia.base.listener.EMMActionCallback;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.IEMMActivityLifecycCallback;

public class EMMCallbackController {
    private static EMMCallbackController mCallBackController;
    /**
     * Public, so it can also be written directly, bypassing apply; it is 0 until set.
     */
    public int emmProductType;
    private EMMStateCallback mStateCallback;
    private IEMMActivityLifecycCallback lifecycCallback;
    private IEMMUIAction mUIAction;
    private EMMActionCallback callback;
    private boolean isShowAllPage;
    private boolean isShowPermissionSetPage;
    private Class<?> mainActivityClass;
    /**
     * Arrays are stored by reference as handed to apply, so later changes to the caller's array
     * are seen through the getters.
     */
    private Class[] needWattermarkClass;
    private Class[] needWattermarkChildClass;
    private Class[] unNeedWattermarkClass;
    private Class<?> messageActivityClass;
    private Class<?> appStroeActivityClass;
    private Class<?> loginActivityClass;
    private Class<?> initActivityClass;
    private Class<?> pendingAuditActivityClass;
    private Class<?> messageDialogActivity;
    private Class<?> permissonSetActivityClass;
    private Class<?> pinVerifyActivityClass;
    private Class<?> pinSetActivityClass;
    private Class<?> launcherActivityClass;
    /**
     * Before apply this is false while the params default is true; the same split holds for
     * isShowPermissionSetPage and for isMulitMode against multiMode.
     */
    private boolean isSslVerify;
    /**
     * These switches default to true on both sides, so they read the same before and after
     * applying default params; isUseMd5Verify, isUseTunnel and isControlJumpMainPage behave the
     * same way.
     */
    private boolean isUseIcMDM = true;
    private boolean isUseMd5Verify = true;
    /**
     * 0 until apply; the params default is the WPS reader value from EMMFileReaderType, and
     * vaEncryptType likewise takes EMMVAEncryptType.DEFAULT.
     */
    private int fileReaderType;
    private boolean isMulitMode = false;
    private boolean isCheckUpdate = false;
    private boolean isCheckUser = false;
    private boolean isBanUninstall = false;
    private boolean isUseTunnel = true;
    private boolean isControlJumpMainPage = true;
    private int vaEncryptType;


    private EMMCallbackController() {
    }

    public static EMMCallbackController getInstance() {
        if (mCallBackController == null) {
            synchronized (EMMCallbackController.class) {
                if (mCallBackController == null) {
                    mCallBackController = new EMMCallbackController();
                }
            }
        }
        return mCallBackController;
    }

    /**
     * False until apply; the params default is also false, so only an explicit true changes it.
     */
    public boolean isShowAllPage() {
        return isShowAllPage;
    }


    /**
     * Returns the stored array itself, or null when apply was given none.
     */
    public Class[] getNeedWattermarkClass() {
        return needWattermarkClass;
    }

    public Class[] getUnNeedWattermarkClass() {
        return unNeedWattermarkClass;
    }

    public Class[] getNeedWattermarkChildClass() {
        return needWattermarkChildClass;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public Class<?> getMessageActivityClass() {
        return messageActivityClass;
    }

    public Class<?> getLoginActivityClass() {
        return loginActivityClass;
    }

    public Class<?> getAppStroeActivityClass() {
        return appStroeActivityClass;
    }

    public Class<?> getInitActivityClass() {
        return initActivityClass;
    }


    public boolean isShowPermissionSetPage() {
        return this.isShowPermissionSetPage;
    }


    /**
     * Callback getters return null until apply, and also after it if the params left them unset.
     */
    public IEMMUIAction getUIAction() {
        return mUIAction;
    }

    public EMMActionCallback getCallback() {
        return callback;
    }

    public IEMMActivityLifecycCallback getLifecycCallback() {
        return lifecycCallback;
    }

    public Class<?> getPendingAuditActivityClass() {
        return pendingAuditActivityClass;
    }

    public Class<?> getPinSetActivityClass() {
        return pinSetActivityClass;
    }

    public Class<?> getPinVerifyActivityClass() {
        return pinVerifyActivityClass;
    }

    public Class<?> getMessageDialogActivity() {
        return messageDialogActivity;
    }

    public Class<?> getPermissonSetActivityClass() {
        return permissonSetActivityClass;
    }

    public Class<?> getLauncherActivityClass() {
        return launcherActivityClass;
    }


    public boolean isSslVerify() {
        return isSslVerify;
    }

    public boolean isUseIcMDM() {
        return isUseIcMDM;
    }

    /**
     * Same value as the public field emmProductType.
     */
    public int getEmmProductType() {
        return emmProductType;
    }

    public boolean isUseMd5Verify() {
        return isUseMd5Verify;
    }

    public boolean isMulitMode() {
        return isMulitMode;
    }

    public boolean isUseTunnel() {
        return isUseTunnel;
    }

    public int getFileReaderType() {
        return fileReaderType;
    }

    public boolean isCheckUpdate() {
        return isCheckUpdate;
    }

    public boolean isCheckUser() {
        return isCheckUser;
    }

    public boolean isBanUninstall() {
        return isBanUninstall;
    }

    public boolean isControlJumpMainPage() {
        return isControlJumpMainPage;
    }

    public int getVAEncryptType() {
        return vaEncryptType;
    }


    /**
     * 回调数据实体
     */
    public static class EMMSdkCallBackParams {
        /**
         * Each field mirrors a controller field; fields not set before apply carry these defaults
         * into the controller.
         */
        public boolean isShowPermissionSetPage = true;
        public EMMStateCallback mStateCallBack;
        public IEMMUIAction mUIAction;
        public IEMMActivityLifecycCallback lifecycCallback;
        public boolean isShowAllPage;
        public Class[] needWattermarkClass;
        public Class[] unNeedWattermarkClass;
        public Class[] needWattermarkChildClass;
        public Class<?> mainActivityClass;
        public Class<?> messageActivityClass;
        public Class<?> loginActivityClass;
        public Class<?> appStroeActivityClass;
        public Class<?> initActivityClass;
        public EMMActionCallback callback;
        public Class<?> pendingAuditActivityClass;
        public Class<?> messageDialogActivity;
        public Class<?> permissonSetActivityClass;
        public Class<?> pinVerifyActivityClass;
        public Class<?> pinSetActivityClass;
        public Class<?> launcherActivityClass;
        public boolean isSslVerify = true;
        public boolean isUseTunnel = true;
        public boolean isUseMd5Verify = true;
        public boolean isPushOpen = true;
        public boolean multiMode = true;
        public int fileReaderType = EMMFileReaderType.WPS.getValue();
        public boolean isCheckUpdate = false; //是否检测更新
        public boolean isCheckUser = false;  //是否废弃用户检测
        public boolean isBanUninstall = false; //是否禁止卸载
        public boolean isControlJumpMainPage = true; //是否控制连续登录成功后跳转首页
        public int vaEncryptType = EMMVAEncryptType.DEFAULT.getValue(); /** 桌面文件加密存储空间，默认为原有存储方式*/
        public boolean isUseIcMDM = true;        //是否使用MDM功能
        // 用于区分产品类型
        public int emmProductType;

        /**
         * Copies field by field with no null checks, so applying params whose class fields were
         * never set clears any earlier values to null. Worked case: a params object left at
         * defaults sets isSslVerify, isShowPermissionSetPage and isMulitMode to true, sets
         * isCheckUpdate, isCheckUser and isBanUninstall to false, and sets every activity class to
         * null.
         */
        public void apply(EMMCallbackController manager) {
            manager.mStateCallback = this.mStateCallBack;
            manager.isShowAllPage = this.isShowAllPage;
            manager.needWattermarkClass = this.needWattermarkClass;
            manager.needWattermarkChildClass = this.needWattermarkChildClass;
            manager.unNeedWattermarkClass = this.unNeedWattermarkClass;
            manager.mainActivityClass = this.mainActivityClass;
            manager.messageActivityClass = this.messageActivityClass;
            manager.appStroeActivityClass = this.appStroeActivityClass;
            manager.loginActivityClass = this.loginActivityClass;
            manager.initActivityClass = this.initActivityClass;
            manager.isShowPermissionSetPage = this.isShowPermissionSetPage;
            manager.mUIAction = this.mUIAction;
            manager.callback = this.callback;
            manager.lifecycCallback = this.lifecycCallback;
            manager.pendingAuditActivityClass = this.pendingAuditActivityClass;
            manager.messageDialogActivity = this.messageDialogActivity;
            manager.permissonSetActivityClass = this.permissonSetActivityClass;
            manager.pinVerifyActivityClass = this.pinVerifyActivityClass;
            manager.pinSetActivityClass = this.pinSetActivityClass;
            manager.launcherActivityClass = this.launcherActivityClass;
            manager.isSslVerify = this.isSslVerify;
            manager.isUseIcMDM = isUseIcMDM;
            manager.emmProductType = this.emmProductType;
            manager.isUseMd5Verify = isUseMd5Verify;
            manager.isCheckUpdate = isCheckUpdate;
            manager.isCheckUser = isCheckUser;
            manager.isBanUninstall = isBanUninstall;
            manager.fileReaderType = fileReaderType;
            // The controller names this switch isMulitMode while the params call it multiMode;
            // this line links the two.
            manager.isMulitMode = multiMode;
            manager.isUseTunnel = isUseTunnel;
            manager.isControlJumpMainPage = isControlJumpMainPage;
            manager.vaEncryptType = vaEncryptType;
        }
    }
}
