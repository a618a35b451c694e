/*
 * Collects SDK integration settings through a chained Builder and hands them to the callback
 * controller. Each setter only writes one field of an EMMSdkCallBackParams held by the Builder and
 * returns the Builder, so calls can be chained in any order. Nothing reaches the controller until
 * create(), which fetches the controller from EMMCallbackController.getInstance(), applies the
 * collected params to it and returns an EMMSDKConfig that holds no state of its own. Settings
 * changed after create() are not applied until create() is called again.
 */
package com.lanretia.base.entity;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.listener.EMMActionCallback;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.IEMMActivityLifecycCallback;
import com.lanretia.base.util.EMMCallbackController;

/**
 * 用于接入方的EMM平台实体类。
 */

public class EMMSDKConfig {

    /**
     * Each Builder owns its params object. The controller field stays null until create() runs.
     * The params field has package access, so classes in the same package can read or preset it
     * directly.
     */
    public static class Builder {
        /**
         * 回调控制类
         */
        private EMMCallbackController mSdkCallBackController;

        /**
         * EMMSDK相关回调管理封装类
         */
        EMMCallbackController.EMMSdkCallBackParams mSdkCallBackParams;

        public Builder() {
            // A fresh params object per Builder, so settings on one Builder never leak into
            // another; fields left unset keep whatever EMMSdkCallBackParams starts them with.
            mSdkCallBackParams = new EMMCallbackController.EMMSdkCallBackParams();
        }

        /**
         * EMMSDK统一回调
         * 
         * @param l EMMStateCallback 监听
         * @return
         */
        public Builder setEMMStateCallBack(EMMStateCallback l) {
            // Only one state callback is kept: a second call replaces the first, and passing null
            // stores null.
            mSdkCallBackParams.mStateCallBack = l;
            return this;
        }

        /**
         * 是否水印全部页面
         * 
         * @param isShowAllPage
         * @return
         */
        public Builder isWattermarkShowAllPage(boolean isShowAllPage) {
            // Only the flag is recorded; the page lists set by the next setters are stored
            // separately and are not cleared by it.
            mSdkCallBackParams.isShowAllPage = isShowAllPage;
            return this;
        }

        /**
         * 设置需要显示水印的页面
         * 
         * @param needWattermarkClass
         * @return
         */
        public Builder setNeedWattermarkClass(Class... needWattermarkClass) {
            // Varargs stores the caller's array itself when one is passed, so later edits to that
            // array show through; a call with no arguments stores an empty array, and each call
            // replaces the earlier list rather than adding to it.
            mSdkCallBackParams.needWattermarkClass = needWattermarkClass;
            return this;
        }

        /**
         * 设置不需要显示水印的页面
         * 
         * @param unNeedWattermarkClass
         * @return
         */
        public Builder setUnNeedWattermarkClass(Class... unNeedWattermarkClass) {
            // Same storage rules as the page list above: replaced on each call, empty when called
            // with no classes.
            mSdkCallBackParams.unNeedWattermarkClass = unNeedWattermarkClass;
            return this;
        }

        /**
         * 设置需要显示水印的子节点页面
         *
         * @param needWattermarkChildClass
         * @return
         */
        public Builder setNeedWattermarkChildClass(Class... needWattermarkChildClass) {
            // Kept in its own field, separate from needWattermarkClass; both lists can be set at
            // once.
            mSdkCallBackParams.needWattermarkChildClass = needWattermarkChildClass;
            return this;
        }

        /**
         * 接入方首页activity
         * 
         * @param mainActivityClass
         * @return
         */
        public Builder setMainActivityClass(Class mainActivityClass) {
            // Takes a raw Class, so any class is accepted; nothing here checks that it is an
            // Activity.
            mSdkCallBackParams.mainActivityClass = mainActivityClass;
            return this;
        }

        /**
         * 接入方消息页面activity
         * 
         * @param messageActivityClass
         * @return
         */
        public Builder setMessageActivityClass(Class messageActivityClass) {
            mSdkCallBackParams.messageActivityClass = messageActivityClass;
            return this;
        }

        /**
         * 接入方登录验证界面activity
         * 
         * @param loginActivityClass
         * @return
         */
        public Builder setLoginActivityClass(Class loginActivityClass) {
            mSdkCallBackParams.loginActivityClass = loginActivityClass;
            return this;
        }

        /**
         * 接入方app商店页面activity
         * 
         * @param appStroeActivityClass
         * @return
         */
        public Builder setAppStroeActivityClass(Class appStroeActivityClass) {
            mSdkCallBackParams.appStroeActivityClass = appStroeActivityClass;
            return this;
        }

        /**
         * 接入方InitActivity
         * 
         * @param initActivityClass
         * @return
         */
        public Builder setInitActivityClass(Class initActivityClass) {
            // Like the other activity setters, the last call wins and null is stored as is.
            mSdkCallBackParams.initActivityClass = initActivityClass;
            return this;
        }

        /**
         * 是否显示权限自检页面
         * 
         * @param isShowPermissionSetPage
         * @return
         */
        public Builder setShowPermissionSetPage(boolean isShowPermissionSetPage) {
            mSdkCallBackParams.isShowPermissionSetPage = isShowPermissionSetPage;
            return this;
        }

        /**
         * Stores the object itself, not a copy, so any state the caller keeps in it stays shared.
         */
        public Builder setEMMUIAction(IEMMUIAction mUIAction) {
            mSdkCallBackParams.mUIAction = mUIAction;
            return this;
        }

        /**
         * Like the other listener setters, a later call overwrites the earlier callback.
         */
        public Builder setEMMActionCallback(EMMActionCallback callback) {
            mSdkCallBackParams.callback = callback;
            return this;
        }

        /**
         * 设置EMM的Activity生命周期回调, 接入方可以接收到一些事件广播，
         *
         * @param lifecycCallback
         * @return
         */
        public Builder setEMMLifecycRecevierCallback(IEMMActivityLifecycCallback lifecycCallback) {
            mSdkCallBackParams.lifecycCallback = lifecycCallback;
            return this;
        }

        /**
         * 设置待审批activity
         * @param pendingAuditActivityClass
         * @return
         */
        public Builder setPendingAuditActivityClass(Class<?> pendingAuditActivityClass) {
            // From here on the setters take Class<?>, which differs from the raw Class setters
            // above only in avoiding raw-type warnings; storage works the same way.
            mSdkCallBackParams.pendingAuditActivityClass = pendingAuditActivityClass;
            return this;
        }

        /**
         * 设置pin码设置界面
         * 
         * @param pinSetActivityClass
         * @return
         */
        public Builder setPinSetActivityClass(Class<?> pinSetActivityClass) {
            mSdkCallBackParams.pinSetActivityClass = pinSetActivityClass;
            return this;
        }

        /**
         * 设置pin码验证界面
         * 
         * @param pinVerifyActivityClass
         * @return
         */
        public Builder setPinVerifyActivityClass(Class<?> pinVerifyActivityClass) {
            mSdkCallBackParams.pinVerifyActivityClass = pinVerifyActivityClass;
            return this;
        }

        /**
         * 采集全部 设置消息弹框界面
         * 
         * @param messageActivityClass
         * @return
         */
        public Builder setMessageDialogActivityClass(Class<?> messageActivityClass) {
            // Writes the messageDialogActivity field, not messageActivityClass, despite the
            // parameter name; setMessageActivityClass sets the other one.
            mSdkCallBackParams.messageDialogActivity = messageActivityClass;
            return this;
        }

        /**
         * 采集全部 设置权限界面
         * 
         * @param permissionSetActivityClass
         * @return
         */
        public Builder setPermissionSetActivityClass(Class<?> permissionSetActivityClass) {
            mSdkCallBackParams.permissonSetActivityClass = permissionSetActivityClass;
            return this;
        }

        /**
         * 宿主App启动界面
         * 
         * @param launcherActivityClass
         * @return
         */
        public Builder setLauncherActivity(Class<?> launcherActivityClass) {
            mSdkCallBackParams.launcherActivityClass = launcherActivityClass;
            return this;
        }

        /**
         * 是否SSL验证， 当SSL验证时，平台需要用https方式进行访问
         * 
         * @param isSslVerify
         * @return
         */
        public Builder setSSLVerify(boolean isSslVerify) {
            // Only records the flag; nothing in this setter checks that the platform address uses
            // https.
            mSdkCallBackParams.isSslVerify = isSslVerify;
            return this;
        }

        /**
         * 是否用隧道包装流量（需要平台支持所有端口的转发）
         * 
         * @param isUseTunnel
         * @return
         */
        public Builder setUseTunnel(boolean isUseTunnel) {
            mSdkCallBackParams.isUseTunnel = isUseTunnel;
            return this;
        }

        /**
         * 是否用MD5字段验证（项目无sso请使用）
         * 
         * @param isUseMd5Verify
         * @return
         */
        public Builder setUseMd5Verify(boolean isUseMd5Verify) {
            mSdkCallBackParams.isUseMd5Verify = isUseMd5Verify;
            return this;
        }

        /**
         * 是否为多网关模式
         * 
         * @param multiMode
         * @return
         */
        public Builder setMultiMode(boolean multiMode) {
            mSdkCallBackParams.multiMode = multiMode;
            return this;
        }

        /**
         * 安全文档默认阅读器
         */
        public Builder setFileReaderType(int fileReaderType) {
            // Any int is accepted without a range check.
            mSdkCallBackParams.fileReaderType = fileReaderType;
            return this;
        }

        /**
         * 是否使用iMDM
         * 
         * @param isUseIcMDM
         * @return
         */
        public Builder setUseIcMDM(Boolean isUseIcMDM) {
            // Takes a boxed Boolean, unlike the other flag setters, so a null argument compiles.
            mSdkCallBackParams.isUseIcMDM = isUseIcMDM;
            return this;
        }

        /**
         * 产品类型(EMMProductType)
         */
        public Builder setEMMProductType(int emmProductType) {
            // Expects a code such as EMMProductType.KLB.getValue(), which stores 3;
            // EMMProductType.getProductType maps any code outside 1 to 12 back to APPIRON.
            mSdkCallBackParams.emmProductType = emmProductType;
            return this;
        }

        /**
         * 是否升级检查 true:检查 false:不检查
         */
        public Builder setCheckUpdate(boolean isCheckUpdate) {
            mSdkCallBackParams.isCheckUpdate = isCheckUpdate;
            return this;
        }

        /**
         * 是否升级检查用户信息 true:检查 false:不检查
         */
        public Builder setCheckUser(boolean isCheckUser) {
            mSdkCallBackParams.isCheckUser = isCheckUser;
            return this;
        }

        /**
         * 是否禁止管理员卸载 true:禁止 false:不禁止
         */
        public Builder setBanUninstall(boolean isBanUninstall) {
            mSdkCallBackParams.isBanUninstall = isBanUninstall;
            return this;
        }

        /**
         * 是否跳转主页面 true:跳转 false:不跳转
         */
        public Builder setControlJumpMainPage(boolean isControlJumpMainPage) {
            mSdkCallBackParams.isControlJumpMainPage = isControlJumpMainPage;
            return this;
        }

        /**
         * 锁加密方式(EMMVAEncryptType)
         */
        public Builder setEMMVAEncryptType(int vaEncryptType) {
            // Pass EMMVAEncryptType.X.getValue(): DEFAULT is 0, CONTENT_ENCRYPTION 1, FILE_SYSTEM
            // 2; no check here rejects other ints.
            mSdkCallBackParams.vaEncryptType = vaEncryptType;
            return this;
        }

        /**
         * The only point where settings leave the Builder; it can be called more than once, each
         * time applying the current params and returning a new, empty EMMSDKConfig.
         */
        public EMMSDKConfig create() {
            EMMSDKConfig config = new EMMSDKConfig();
            // The controller is fetched here rather than in the constructor, so creating a Builder
            // alone never touches it.
            mSdkCallBackController = EMMCallbackController.getInstance();
            // All setter calls must come before this line for their values to be part of this
            // apply call.
            mSdkCallBackParams.apply(mSdkCallBackController);
            // The returned object carries no data of its own.
            return config;
        }

    }
}
