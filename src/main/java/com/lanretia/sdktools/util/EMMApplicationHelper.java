package com.lanretia.sdktools.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.listener.EMMActionCallback;
import com.lanretia.base.listener.IEMMActivityLifecycCallback;
import com.lanretia.base.modulecontrol.IEMMAppVitrualControl;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMCallbackController;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.base.util.EMMPrivateActionUtil;
import com.lanretia.base.util.EMMStyleUtil;
import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.EMMServerConfigUtil;
import com.lanretia.config.util.ServerConfig;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.pin.service.PINManager;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.service.EMMUploadErrorLogService;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.third.push.util.PushUtil;
import com.lanretia.tunnel.EMMTunnelUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * SDK 运行时：读取服务器配置（assets/server.xml）、初始化沙箱、跟踪 Activity（退到后台时记下离开时间）、接收 EMM 动作广播，
 * 以及登出、退出、会话失效等会话处理
 */
public class EMMApplicationHelper {
    private static final String TAG = "EMMApplicationHelper";
    private static EMMApplicationHelper mInstance;
    private Application mApplication;
    private Application initialized;

    public static synchronized EMMApplicationHelper getInstance() {
        if (mInstance == null) {
            mInstance = new EMMApplicationHelper();
        }
        return mInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 初始化接入方注册的虚拟应用模块；虚拟空间的存储根目录为应用 files 下的 vpStorageRootPath
     */
    public void initVirtualApp(Application application) {
        mApplication = application;
        VirtualAppContants.setVpStorageRootPath(application, new File(application.getFilesDir(),
                EMMInitSettingUtil.getInstance().getInitSettings().getVpStorageRootPath()).getAbsolutePath());
        IEMMAppVitrualControl control = EMMModuleControlManager.getInstance().getAppVirtualControl();
        if (control != null) {
            control.initialize(application);
        }
    }

    public void init(Application application) {
        mApplication = application;
        if (initialized == application) {
            return;
        }
        initialized = application;
        try {
            EMMServerConfigUtil.getInst().copyAndBuildConfig(application, new File(application.getFilesDir(), "server.xml"));
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "server.xml", e);
        }
        ErrorCode.init(application);
        EMMInternalUtil.initSandbox(application);
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.EMMAction.LOGOUT);
        filter.addAction(Constants.EMMAction.QUIT);
        filter.addAction(Constants.EMMAction.SESSION_OUT_OF_DATE);
        filter.addAction(Constants.EMMAction.CHECK_PERMISSION);
        filter.addAction(Constants.EMMAction.DIALOG_NOTICE);
        filter.addAction(Constants.EMMAction.MESSAGE_NOTICE);
        filter.addAction(Constants.EMMAction.EMAIL_IDENTITY_FAILURE);
        filter.addAction(Constants.EMMAction.FINISH_ACTIVITY);
        LocalBroadcastManager.getInstance(application).registerReceiver(new ActionReceiver(), filter);
    }

    public void setEMMStyle(Application application) {
        EMMStyleUtil.getInstance().getStyleSettings();
    }

    /**
     * 主进程：注册推送，上传上次崩溃的日志
     */
    public void initInMainProcess(Application application) {
        if (EMMInitSettingUtil.getInstance().getInitSettings().isPushOpen()) {
            PushUtil.registEMMPush(application);
        }
        application.startService(new Intent(application, EMMUploadErrorLogService.class));
    }

    /**
     * MDM 上传设备信息后：按设备状态处理（待审核、拒绝、黑名单、锁定）；状态正常时由接入方的 UI 动作
     * 重新拉取安全策略和安全事件（策略只在设备状态正常时执行），策略检查的结果交给策略处理
     */
    public void checkDeviceState() {
        EMMPolicyActionUtil.getInstance().checkDeviceState(mApplication);
        IEMMUIAction uiAction = EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction();
        if (uiAction != null && MDMUtils.getDeviceState(mApplication) == DeviceState.Normal) {
            EMMPolicyUtil.getInstance(mApplication).init(new PolicyCheck());
            uiAction.requestPolicyAndEvent(mApplication);
        }
    }

    /**
     * 解析隧道网关地址并初始化隧道，随后做隧道鉴权、启动本应用的代理
     */
    public void initTunnel(final Context context) {
        if (!EMMInitSettingUtil.getInstance().getInitSettings().isNeedTunnel()
                || TextUtils.isEmpty(ServerConfig.getInstance().emmTunnelHost)) {
            return;
        }
        new Thread("emm-tunnel") {
            @Override
            public void run() {
                String ip = EMMIpUtil.getInetAddress(ServerConfig.getInstance().emmTunnelHost);
                if (TextUtils.isEmpty(ip)) {
                    return;
                }
                EMMTunnelUtil.initialization(context.getApplicationContext(), ip, Integer.parseInt(ServerConfig.getInstance().emmTunnelPort));
                EMMPrivateActionUtil.getInstance().getAction().initTunnelAuth(context.getApplicationContext(), null);
            }
        }.start();
    }

    public void logout() {
        logout(true);
    }

    /**
     * 本地登出：置为未登录、清除 token，通知接入方并关闭所有页面；killApp 时结束进程
     */
    public void logout(boolean killApp) {
        if (mApplication != null) {
            EMMLoginDataUtil.getInstance(mApplication).setLoginState(false);
            EMMInternalUtil.setToken("");
        }
        notifyHost(Constants.EMMAction.LOGOUT, new Intent(Constants.EMMAction.LOGOUT));
        EMMActivityManagerUtil.getInstance().finishAllActivity();
        if (killApp) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 退出 EMM：交给接入方处理（默认关闭所有页面）
     */
    public void quit() {
        send(Constants.EMMAction.QUIT);
    }

    /**
     * 结束应用
     */
    public void exit() {
        EMMActivityManagerUtil.getInstance().finishAllActivity();
        Process.killProcess(Process.myPid());
    }

    /**
     * 服务器会话失效：置为未登录并通知接入方
     */
    public void sessionOut() {
        if (mApplication != null) {
            EMMLoginDataUtil.getInstance(mApplication).setLoginState(false);
        }
        send(Constants.EMMAction.SESSION_OUT_OF_DATE);
    }

    /**
     * 第三方调用时验证：未登录则打开接入方的登录页
     */
    public void verifyThirdpartApp() {
        Class<?> login = EMMInitSettingUtil.getInstance().getInitSettings().getLoginActivityClass();
        if (mApplication != null && login != null && !EMMLoginDataUtil.getInstance(mApplication).isLogined()) {
            mApplication.startActivity(new Intent(mApplication, login).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void send(String action) {
        if (mApplication != null) {
            LocalBroadcastManager.getInstance(mApplication).sendBroadcast(new Intent(action));
        }
    }

    private void notifyHost(String action, Intent intent) {
        EMMActionCallback callback = EMMCallbackController.getInstance().getCallback();
        if (callback != null && mApplication != null) {
            callback.onEMMAction(action);
            callback.onEMMAction(mApplication, action, intent);
        }
    }

    /**
     * EMM 动作广播：登出时执行本地登出（extra emm_is_kill_app 为 false 时不结束进程），
     * 其它动作交给接入方的 EMMActionCallback
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.EMMAction.LOGOUT.equals(action)) {
                logout(intent.getBooleanExtra(Constants.EMMAction.IS_KILL_APP, true));
            } else {
                notifyHost(action, intent);
            }
        }
    }

    /**
     * 安全策略检查的结果交给策略处理（提示框、管控、水印等）
     */
    private class PolicyCheck implements PolicyCheckCallback {
        @Override
        public void action(PolicyCheckType checkType, PolicyActionType actionType, String msg) {
            EMMPolicyActionUtil.getInstance().handleDialog(mApplication, checkType, actionType, msg, null);
        }

        @Override
        public void actionAllTip(PolicyCheckType checkType, PolicyActionType actionType, List<HashMap<String, String>> tips) {
            EMMPolicyActionUtil.getInstance().handleDialog(mApplication, checkType, actionType, null, tips);
        }

        @Override
        public void checkSuccess() {
        }
    }

    /**
     * 记录打开的页面，并转给接入方的生命周期回调
     */
    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private int started;

        private IEMMActivityLifecycCallback host() {
            return EMMCallbackController.getInstance().getLifecycCallback();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            EMMActivityManagerUtil.getInstance().pushActivity(activity);
            if (host() != null) {
                host().onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            if (host() != null) {
                host().onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (host() != null) {
                host().onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (host() != null) {
                host().onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // 最后一个页面退到后台：记下离开的时间，回到前台时按免验证时长判断是否验证应用锁
            if (--started == 0) {
                PINManager.getInstance(activity).saveCloseTime(System.currentTimeMillis());
            }
            if (host() != null) {
                host().onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (host() != null) {
                host().onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            EMMActivityManagerUtil.getInstance().popActivity(activity);
            if (host() != null) {
                host().onActivityDestroyed(activity);
            }
        }
    }
}
