/*
 * On every start, the Application subclass records itself for static access and sets up the save
 * directories. It initializes the EMM sandbox, the security authentication SDK, the chat kit and
 * push registration only once consent has been recorded. onCreate checks the cached agreement
 * flag; without it, a later caller must invoke initSdk. The class also holds static badge counters
 * for the news page and the "mine" page, where clearing one "mine" category also subtracts it from
 * the total.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.brimetec.chat.kit.WfcUIKit;

import com.cydevio.security.sdk.CydevioSDK;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox.EMMInitActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox.EMMPermissionsAccessibilityActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.sandbox.PendingAuditActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.impl.EMMActionImpl;
import com.lanretia.impl.EMMActivityLifecycImpl;
import com.lanretia.impl.EMMUIActionImpl;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.third.push.util.PushUtil;

/**
 * 应用入口。用户同意隐私政策后（闪屏页的同意按钮，或以前已同意）才初始化各 SDK：
 * EMM 安全沙箱、安全认证 SDK、即时通讯和推送。推送角标计数也放在这里。
 */
public class MyApp extends Application {

    // 安全认证服务地址
    private static final String SECURITY_SERVER_URL = "https://sec.example/";

    /**
     * Set in onCreate, so instance() and getContext() return null before that runs.
     */
    private static MyApp instance;
    /**
     * Checked and set only inside the synchronized initSdk, so repeated calls from onCreate and
     * from the splash consent initialize the SDKs once.
     */
    private boolean sdkInited;

    // 动态页角标：资讯、工作动态、内部新闻、内部通知
    public static int NewsCount = 0;
    public static int WorksCount = 0;
    public static int InnerNewsCount = 0;
    public static int InnerNoticeCount = 0;

    // 我的页角标：全部、任务、诉求、日程
    public static int mineAllCount = 0;
    public static int mineTaskCount = 0;
    public static int mineAppealCount = 0;
    public static int mineScheduleCount = 0;

    public static MyApp instance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the consent check, so the directory paths exist even when SDK setup is
        // deferred.
        Config.init(this);
        // 已同意隐私政策，直接初始化；否则等闪屏页同意后调用 initSdk
        if (!TextUtils.isEmpty(ACache.get(this, "dialog").getAsString("agreed"))) {
            initSdk();
        }
    }

    public synchronized void initSdk() {
        if (sdkInited) {
            return;
        }
        // Set before any SDK call, so if one of them throws, a later call still returns early
        // instead of retrying.
        sdkInited = true;
        Mlog.d("MyApp initSdk");

        // EMM 沙箱和策略：SDK 的对话框与策略处理、EMM 动作、回到前台时的应用锁验证；MDM 走 server.xml 的 MDM 端口长连接
        EMMSDKConfig config = new EMMSDKConfig.Builder()
                .setLauncherActivity(SplashActivity.class)
                .setMainActivityClass(MainActivity.class)
                .setLoginActivityClass(LoginActivity.class)
                .setInitActivityClass(EMMInitActivity.class)
                .setPendingAuditActivityClass(PendingAuditActivity.class)
                .setPermissionSetActivityClass(EMMPermissionsAccessibilityActivity.class)
                .setEMMUIAction(new EMMUIActionImpl())
                .setEMMActionCallback(new EMMActionImpl())
                .setEMMLifecycRecevierCallback(EMMActivityLifecycImpl.INST)
                .setUseIcMDM(false)
                .create();
        // The config names the app's own Activities for each EMM stage (launcher, main, login,
        // init, pending audit, permission setup), so the SDK can route to them.
        EMMClient.getInstance().init(this, config);

        // 安全认证：激活、短信验证码、令牌、扫码登录电脑端
        CydevioSDK.init(this, SECURITY_SERVER_URL, getPackageName());

        // 即时通讯客户端和聊天界面组件
        WfcUIKit.getWfcUIKit().init(this);

        // 消息推送
        PushUtil.registEMMPush(this);
    }

    public static int getMineAllCount() {
        return mineAllCount;
    }

    public static int getMineTaskCount() {
        return mineTaskCount;
    }

    public static int getMineAppealCount() {
        return mineAppealCount;
    }

    public static int getMineScheduleCount() {
        return mineScheduleCount;
    }

    public static void clearMineTaskCount() {
        // Subtracts the task count from the total before zeroing it, with a floor of 0. For
        // example, all=5 and task=3 give all=2 and task=0; all=2 and task=3 give all=0.
        mineAllCount = Math.max(0, mineAllCount - mineTaskCount);
        mineTaskCount = 0;
    }

    public static void clearMineAppealCount() {
        // Same subtraction and floor as clearMineTaskCount, applied to appeals.
        mineAllCount = Math.max(0, mineAllCount - mineAppealCount);
        mineAppealCount = 0;
    }

    public static void clearMineScheduleCount() {
        // Same subtraction and floor as clearMineTaskCount, applied to schedule items.
        mineAllCount = Math.max(0, mineAllCount - mineScheduleCount);
        mineScheduleCount = 0;
    }
}
