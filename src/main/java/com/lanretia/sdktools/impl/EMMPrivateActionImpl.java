/*
 * Turns the SDK's private action interface into calls on shared helper utilities for startup,
 * sandbox, tunnel, MDM, push, locale and session handling. initClient fills the shared
 * EMMInitSettings singleton from values registered on EMMCallbackController, then sets up logging
 * and locale, and registers push only when the push flag in those settings is on. Sandbox
 * certificate setup, tunnel authentication and post-login MDM startup are separate entry points
 * that the caller triggers. MDM connection results come back as messages on a static Handler
 * shared by every instance and are passed to the UI action stored in the settings. Locale helpers
 * cache the system language and convert Locale objects to and from JSON with Gson.
 */
package com.lanretia.sdktools.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.action.IEMMPrivateAction;
import com.lanretia.base.entity.EMMInitSettings;
import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.util.EMMCallbackController;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLocalUtils;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.util.EMMLogContants;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.pin.service.PINManager;
import com.lanretia.pin.service.entity.EMMLockType;
import com.lanretia.sandbox.callback.EMMSandboxInitCallback;
import com.lanretia.sandbox.util.EMMInternalData;
import com.lanretia.sandbox.util.P12Util;
import com.lanretia.sdktools.util.EMMApplicationHelper;
import com.lanretia.sdktools.util.EMMPermissionCheckUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.third.push.util.PushUtil;
import com.lanretia.tools.EMMAuth;
import com.lanretia.tunnel.EMMTunnelUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Mostly thin delegation; the logic that matters is the order of setup steps and the flags written
 * into the shared settings object.
 */
public class EMMPrivateActionImpl implements IEMMPrivateAction {
    private static final String TAG = EMMPrivateActionImpl.class.getSimpleName();
    // MDM 连接状态消息：1、7 已连接，2、3 未连接，4 检查设备状态
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                case 3:
                    onMDMConnect(false);
                    break;
                case 1:
                    onMDMConnect(true);
                    break;
                case 7:
                    onMDMConnect(true);
                    break;
                case 4:
                    // Code 4 only delegates a device state check and reports nothing to the UI
                    // action.
                    EMMApplicationHelper.getInstance().checkDeviceState();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initClient(Application application) {
        // Must run first: the push check below and later MDM result forwarding both read the
        // settings object that this call fills.
        initEMMSetting(application);
        initLog(application);
        initLocal(application);
        if (EMMInitSettingUtil.getInstance().getInitSettings().isPushOpen()) {
            initPush(application);
        }
    }

    @Override
    public void requestBaseConfig(Context context, final EMMStateCallback callback) {
        EMMRequestUtil.onRequestBaseConfig(context, callback);
    }

    @Override
    public void initSanbox(Context mContext, final EMMStateCallback successCallback) {
        initP12(mContext, new EMMSandboxInitCallback() {
            @Override
            public void onSuccess() {
                if (EMMInternalData.pin != null) {
                    // The keystore is loaded only when a PIN is held in EMMInternalData; without
                    // one the caller is still told it succeeded.
                    P12Util.init(mContext, EMMInternalData.pin);
                } else {
                    DebugLogger.log(Log.DEBUG, "EMMPrivateActionImpl", "initSanbox initP12 EMMInternalData.pin is null");
                }
                if (successCallback != null) {
                    successCallback.onSuccess("");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // 未下载证书也不影响 app 的正常使用
            }
        });
    }

    /**
     * If the certificate file already exists, success is reported at once; otherwise the same
     * callback is handed to the download, so the P12 setup in initSanbox runs only after a
     * download succeeds.
     */
    private void initP12(Context mContext, final EMMSandboxInitCallback successCallback) {
        // 判断p12证书文件，如果存在则直接初始化变量
        File p12File = new File(P12Util.getCertFilePath(mContext));
        if (p12File.exists()) {
            // 初始化 p12 配置
            if (EMMInternalData.pin == null) {
                DebugLogger.log(Log.DEBUG, "EMMPrivateActionImpl", "initP12 EMMInternalData.pin is null");
            }
            if (successCallback != null) {
                successCallback.onSuccess();
            }
        } else {
            EMMAuth.downlaodCertFile(mContext, successCallback);
        }

    }

    private void initDeviceManager(Context context) {
        // Activation is requested only when the settings enable the device-manager check and the
        // app is not already an active device manager, so repeated calls do not prompt again.
        if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck() && !MDMUtils.isDeviceManagerActivated(context)) {
            MDMUtils.activateDeviceManager(context);
        }
    }

    // 启动 mdm 服务
    private void startMdmService(Context context) {
        // Uses the application context and the shared static handler, so connection state changes
        // end up in handleMessage above.
        MDMUtils.initMDM(context.getApplicationContext(), new MDMConnection(mHandler), false);
    }

    /**
     * Static because the static handler calls it; if no UI action was registered in the settings,
     * the result is dropped.
     */
    private static void onMDMConnect(boolean success) {
        if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
            EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().onMDMConntectResult(success);
        }
    }

    @Override
    public void initTunnelAuth(final Context context, final EMMStateCallback callback) {
        // On successful auth, a proxy is started for each gateway entry whose app name equals this
        // package, and the callback succeeds once after the loop, even if no entry matched.
        EMMTunnelUtil.authTunnel(context, new AuthTunnelCallback() {
            @Override
            public void onSuccess() {
                Map<String, GatewayConfig> gatewayConfigMap = EMMTunnelUtil.getConfigMap();
                if (gatewayConfigMap != null && !gatewayConfigMap.isEmpty()) {
                    Set<String> keys = gatewayConfigMap.keySet();
                    for (String key : keys) {
                        GatewayConfig gatewayConfig = gatewayConfigMap.get(key);
                        if (gatewayConfig != null) {
                            String appName = gatewayConfig.getAppName();
                            if (context.getPackageName().equals(appName)) {
                                // The returned state is only logged; a failing start does not stop
                                // the loop or change the callback result.
                                int startProxyServerState = EMMTunnelUtil.startProxyServer(gatewayConfig.getServerName());
                                StringBuilder ip = null;
                                ip = new StringBuilder(gatewayConfig.getServerIP());
                                ip.append(":").append(gatewayConfig.getServerPort());
                                // 获取本地绑定端口
                                int port = EMMTunnelUtil.getBusinessBindPortByUrl(ip.toString());
                                Log.i(TAG, "startProxyServer: " + gatewayConfig.getServerName() + " state: " + startProxyServerState + " ip:" + ip.toString() + "localport:" + port);
                                DebugLogger.log(Log.DEBUG, TAG, "startProxyServer: " + gatewayConfig.getServerName() + " state: " + startProxyServerState + " ip:" + ip.toString() + "localport:" + port);
                            }
                        }

                    }
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                } else {
                    // A null or empty config map ends here without calling the callback, so the
                    // caller gets neither success nor failure.
                    DebugLogger.log(Log.DEBUG, TAG, "startProxyServer: gatewayConfigMap is null");
                }
            }

            @Override
            public void onError(int stateCode, String message) {
                if (callback != null) {
                    // Auth errors pass straight through with the tunnel's own code and message.
                    callback.onFail(stateCode, message);
                }
            }
        });
    }


    private void initEMMSetting(Application application) {
        // Changes the shared settings singleton in place; each activity class is copied only when
        // one is registered, so values already in the settings are kept otherwise.
        EMMInitSettings initSettings = EMMInitSettingUtil.getInstance().getInitSettings();
        if (EMMCallbackController.getInstance().getMainActivityClass() != null) {
            initSettings.setMainActivityClass(EMMCallbackController.getInstance().getMainActivityClass());
        }
        if (EMMCallbackController.getInstance().getInitActivityClass() != null) {
            initSettings.setInitActivityClass(EMMCallbackController.getInstance().getInitActivityClass());
        }
        if (EMMCallbackController.getInstance().getLoginActivityClass() != null) {
            initSettings.setLoginActivityClass(EMMCallbackController.getInstance().getLoginActivityClass());
        }
        if (EMMCallbackController.getInstance().getMessageActivityClass() != null) {
            initSettings.setMessageActivityClass(EMMCallbackController.getInstance().getMessageActivityClass());
        }
        if (EMMCallbackController.getInstance().getAppStroeActivityClass() != null) {
            initSettings.setAppStroeActivityClass(EMMCallbackController.getInstance().getAppStroeActivityClass());
        }
        if (EMMCallbackController.getInstance().getPinVerifyActivityClass() != null) {
            initSettings.setVerifyActivityClass(EMMCallbackController.getInstance().getPinVerifyActivityClass());
        }
        if (EMMCallbackController.getInstance().getLauncherActivityClass() != null) {
            initSettings.setLaucnherActivity(EMMCallbackController.getInstance().getLauncherActivityClass());
        }

        //是否需要页面动态密码
        initSettings.setNeedDynamicPwdPage(false);
        //是否要启动屏幕截图监控
        initSettings.setNeedBanScreenshot(true);
        //是否需要启动安全监控
        initSettings.setNeedSecureEvent(true);
        //是否需要GPS模块
        if (EMMCallbackController.getInstance().getEmmProductType() == EMMProductType.NFFUND.getValue() ||
                EMMCallbackController.getInstance().getEmmProductType() == EMMProductType.ANTON.getValue()) {
            //NFFUND产品不需要上传GPS
            initSettings.setNeedUploadGPS(false);
        } else {
            // Reached for every product type other than NFFUND and ANTON, which both turn GPS
            // upload off above.
            initSettings.setNeedUploadGPS(true);
        }
        initSettings.setNeedTunnel(EMMCallbackController.getInstance().isUseTunnel());
        initSettings.setNeedNac(true);
        //是否需要使用腾讯的X5
        //opensdk 为 false 不许要x5
        initSettings.setOpenX5WebView(false);
        //是否使用该软件进行密码打乱
        initSettings.setRandomKeyoard(true);
        //是否开启推送
        initSettings.setPushOpen(true);
        //是否启动 vpn 服务
        initSettings.setNeedVpn(true);
        //是否自动相机权限和存储权限的申请
        initSettings.setAutoPermissionSetting(false);
        // Cleared to match automatic permission requests being off just above.
        initSettings.setmPermissionSetCallback(null);

        initSettings.setShowSystemWrite(false);

        /*
         * 设置默认锁屏类型
         *  */

        if (EMMCallbackController.getInstance().getEmmProductType() == EMMProductType.NFFUND.getValue()) {
            // NFFUND defaults to fingerprint lock; all other product types default to pattern.
            initSettings.setDefaultLockType(EMMLockType.FINGERPRINT.getValue());
        } else {
            initSettings.setDefaultLockType(EMMLockType.PATTERN.getValue());
        }
        // Offline unlock is switched on only when a PIN is stored in shared preferences; otherwise
        // the flag keeps whatever value the settings already held.
        if (!TextUtils.isEmpty(PINManager.getInstance(application.getApplicationContext()).getSharePreFilePIN())) {
            initSettings.setAllowOfflineUnlock(true);
        }

        initSettings.setOpenSecondUserLogin(true);
        //是否开启悬浮窗权限检测
        initSettings.setOpenFloatingWindowCheck(true);
        //是否开启授权运营监控
        initSettings.setOpenLicense(true);
        initSettings.setOpenAutoPinCheck(false);

        // Last write wins: this false is replaced by true a few lines below, so launcher setting
        // ends enabled for every product.
        initSettings.setOpenLauncherSetting(false);
        if (EMMCallbackController.getInstance().getEmmProductType() == EMMProductType.NFFUND.getValue()) {
            // Overrides the false set above, so automatic PIN check ends enabled only for NFFUND.
            initSettings.setOpenAutoPinCheck(true);
        }

        //启动Launcher设置
        initSettings.setOpenLauncherSetting(true);
        //使用系统未读消息功能
        initSettings.setOpenLauncherMessage(true);
        //是否使用指纹锁屏
        initSettings.setOpenFingerprintLock(true);

        // Fixed assist version string written for every product.
        initSettings.setMdmAssistVersion("1.2");

        initSettings.setAllowShortcut(false);

        if (EMMCallbackController.getInstance().getEmmProductType() == EMMProductType.APPIRON.getValue()) {
            // Call notice is switched on only for APPIRON; other products keep the settings'
            // existing value.
            initSettings.setOpenCallNotice(true);
        }

        // Replaces the earlier setNeedVpn(true), so the VPN flag ends false.
        initSettings.setNeedVpn(false);

        //是否需要SSL校验开关
        initSettings.setSSLVerify(EMMCallbackController.getInstance().isSslVerify());
        //是否需要打开权限设置页面
        initSettings.setShowPermissionSetPage(EMMCallbackController.getInstance().isShowPermissionSetPage());
        initSettings.setShowAllPage(EMMCallbackController.getInstance().isShowAllPage());

        initSettings.setNeedWattermarkClass(EMMCallbackController.getInstance().getNeedWattermarkClass());
        initSettings.setNeedWattermarkChildClass(EMMCallbackController.getInstance().getNeedWattermarkChildClass());
        initSettings.setUnNeedWattermarkClass(EMMCallbackController.getInstance().getUnNeedWattermarkClass());
        // This UI action is the one onMDMConnect reads when forwarding MDM connection results.
        initSettings.setIEMMUIAction(EMMCallbackController.getInstance().getUIAction());
        initSettings.setEMMActionCallback(EMMCallbackController.getInstance().getCallback());
        initSettings.setLifecycCallback(EMMCallbackController.getInstance().getLifecycCallback());
        initSettings.setPendingAuditActivityClass(EMMCallbackController.getInstance().getPendingAuditActivityClass());
        initSettings.setPinSetActivityClass(EMMCallbackController.getInstance().getPinSetActivityClass());
        initSettings.setPinVerifyActivityClass(EMMCallbackController.getInstance().getPinVerifyActivityClass());
        initSettings.setMessageDialogActivityClass(EMMCallbackController.getInstance().getMessageDialogActivity());
        initSettings.setPermissonSetActivityClass(EMMCallbackController.getInstance().getPermissonSetActivityClass());
        // Fixed storage root name, the same for every product.
        initSettings.setVpStorageRootPath("va_sdcard");
        initSettings.setUseICMDM(EMMCallbackController.getInstance().isUseIcMDM());
        initSettings.setEnableApiV1(EMMCallbackController.getInstance().isUseMd5Verify());
        initSettings.setMuiltMode(EMMCallbackController.getInstance().isMulitMode());
        initSettings.setEMMProductType(EMMCallbackController.getInstance().getEmmProductType());
        initSettings.setFileReaderType(EMMCallbackController.getInstance().getFileReaderType());

        /**
         * 设置检测是否更新
         */
        initSettings.setCheckUpdate(EMMCallbackController.getInstance().isCheckUpdate());

        /**
         * 设置是否检测用户
         */
        initSettings.setCheckUser(EMMCallbackController.getInstance().isCheckUser());

        /**
         * 设置是否启用禁止卸载功能
         */
        initSettings.setBanUninstall(EMMCallbackController.getInstance().isBanUninstall());

        /**
         * 设置是否控制跳转首页
         */
        initSettings.setControlJumpMainPage(EMMCallbackController.getInstance().isControlJumpMainPage());

        /**
         * 设置加密类型
         */
        initSettings.setVAEncryptionType(EMMCallbackController.getInstance().getVAEncryptType());

    }

    private void initLog(Context context) {
        EMMLogContants.init(context);
    }

    /**
     * 初始化国际化
     *
     * @param context
     */
    @Override
    public void initLocal(Context context) {
        // When the user has not chosen a locale, the current system language is cached first; the
        // null locale is still passed on to the update and default calls below.
        Locale locale = EMMLocalUtils.getUserLocale(context);
        if (locale == null) {
            setSystemLanguage(context, context.getResources().getConfiguration());
        }
        EMMLocalUtils.updateLocale(context, locale);
        EMMLocalUtils.setDefaultLocale(context, locale);
    }

    @Override
    public void onLocalChange(Context context, Configuration configuration) {
        // The system language is cached on every configuration change; the user's chosen locale is
        // applied only when one exists.
        Locale mLocale = EMMLocalUtils.getUserLocale(context);
        setSystemLanguage(context, configuration);
        if (mLocale != null) {
            Locale.setDefault(mLocale);
            // Works on a copy, so the Configuration passed in by the caller is not changed.
            Configuration config = new Configuration(configuration);
            // setLocale exists from API 17; older releases set the public locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(mLocale);
            } else {
                config.locale = mLocale;
            }
            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        }
    }

    // 本地缓存系统语言
    private void setSystemLanguage(Context context, Configuration config) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list; entry 0 is the primary language.
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        // The cached value is what later locale lookups compare against, so it must reflect the
        // system setting rather than the user's choice.
        EMMLocalUtils.saveLastLocale(context, locale);
    }

    private void initPush(Application application) {
        // Push registers only from the process whose name equals the package name, i.e. the main
        // process; a secondary process such as "pkg:remote" does not match and skips it.
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // A null or empty process list means no registration at all.
        if (infos != null && !infos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
                if (processInfo.processName.equals(application.getPackageName())) {
                    PushUtil.registDevice(application);
                    // Returns right after the first match, so registration happens at most once
                    // per call.
                    return;
                }
            }
        }

    }

    @Override
    public void loginedInit(Context context) {
        // Device-manager activation is requested before the MDM service starts, both only after
        // login.
        initDeviceManager(context);
        startMdmService(context);
    }

    @Override
    public void pushToken(Context context) {
        // A token is requested only when the user is logged in and push is enabled in the
        // settings; otherwise nothing happens.
        if (EMMLoginDataUtil.getInstance(context).isLogined() && EMMInitSettingUtil.getInstance().getInitSettings().isPushOpen()) {
            PushUtil.getPushToken(context);
        }
    }

    @Override
    public void setThirdpartDatas(Map<String, String> thirdpartDatas) {
        EMMInitSettingUtil.getInstance().setThirdpartDatas(thirdpartDatas);
    }

    @Override
    public void initTunnel(Context context) {
        EMMApplicationHelper.getInstance().initTunnel(context);
    }

    @Override
    public void logout() {
        EMMApplicationHelper.getInstance().logout();
    }

    @Override
    public void quit() {
        EMMApplicationHelper.getInstance().quit();
    }

    @Override
    public void exit() {
        EMMApplicationHelper.getInstance().exit();
    }

    @Override
    public void sessionOut() {
        EMMApplicationHelper.getInstance().sessionOut();
    }

    @Override
    public String local2String(Locale locale) {
        // A null locale gives an empty string; otherwise Gson serializes the Locale's fields to
        // JSON.
        String locale2JSONString = "";
        if (locale != null) {
            Gson gson = new Gson();
            locale2JSONString = gson.toJson(locale);
        }
        return locale2JSONString;
    }

    @Override
    public Locale string2Locale(String localStr) {
        // Reverses local2String: a null or empty string gives null, anything else is parsed as
        // Locale JSON.
        Locale locale = null;
        if (!TextUtils.isEmpty(localStr)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the Locale type for Gson's parser.
            locale = gson.fromJson(localStr,
                    new TypeToken<Locale>() {
                    }.getType());
        }
        return locale;
    }

    @Override
    public boolean isOpenLauncher(Context context) {
        // Whether the launcher is open is decided by the stored policy data, not by the launcher
        // flag in the init settings.
        return EMMPolicyDataUtil.isOpenLauncher(context);
    }

    @Override
    public void verifyThirdpartApp() {
        EMMApplicationHelper.getInstance().verifyThirdpartApp();
    }

    @Override
    public boolean isAllAllowPermission(Context context) {
        // Result comes entirely from the permission check utility; nothing here caches it.
        return EMMPermissionCheckUtil.isAllAllowPermission(context);
    }
}
