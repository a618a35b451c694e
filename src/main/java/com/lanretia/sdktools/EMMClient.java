package com.lanretia.sdktools;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.lanretia.base.action.IEMMAction;
import com.lanretia.base.action.IEMMErrorCodeAction;
import com.lanretia.base.action.IEMMPrivateAction;
import com.lanretia.base.action.IEMMVirtaulAction;
import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.base.util.EMMActionUtil;
import com.lanretia.base.util.EMMDataContainerUtil;
import com.lanretia.base.util.EMMErrorCodeActionUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMPrivateActionUtil;
import com.lanretia.base.util.EMMProcessUtil;
import com.lanretia.base.util.RootDetectorTool;
import com.lanretia.sdktools.hook.ClipboardHook;
import com.lanretia.sdktools.impl.EMMActionImpl;
import com.lanretia.sdktools.impl.EMMDataContainerImpl;
import com.lanretia.sdktools.impl.EMMErrorCodeActionImpl;
import com.lanretia.sdktools.impl.EMMPrivateActionImpl;
import com.lanretia.sdktools.impl.EMMVirtualActionImpl;
import com.lanretia.sdktools.util.EMMApplicationHelper;
import com.velnevik.hook.AppIronHook;

/**
 * Process-wide entry point. Call init once before any getter, because the getters return whatever
 * the util singletons were given in init.
 */
public class EMMClient {

    private static EMMClient mInstance;
    private String SANDBOX_PATH;

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null.
     */
    public static EMMClient getInstance() {
        if (mInstance == null) {
            synchronized (EMMClient.class) {
                if (mInstance == null) {
                    mInstance = new EMMClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers the implementations first, so the helpers and hooks that follow can reach them
     * through the util singletons.
     */
    public void init(Application application, EMMSDKConfig config) {
        RootDetectorTool.init(application);
        EMMActionUtil.getInstance().setSdkAction(new EMMActionImpl());
        EMMErrorCodeActionUtil.getInstance().setErrorCodeAction(new EMMErrorCodeActionImpl());
        EMMDataContainerUtil.getInstance().setAction(EMMDataContainerImpl.getInstance(application.getApplicationContext()));
        //private api
        EMMPrivateActionUtil.getInstance().setAction(new EMMPrivateActionImpl());
        // Must follow setAction above, because getAction returns the implementation just
        // registered.
        EMMPrivateActionUtil.getInstance().getAction().initClient(application);

        //虚拟应用初始化
        EMMApplicationHelper.getInstance().initVirtualApp(application);
        EMMApplicationHelper.getInstance().init(application);
        //样式设置
        EMMApplicationHelper.getInstance().setEMMStyle(application);
        //如果是应用主进程才去做内容保护
        if (EMMProcessUtil.isMainProcess(application.getApplicationContext())) {
            ClipboardHook.hookService(application);
            // Creates and destroys a WebView once, before the hooks are enabled. A failure is only
            // logged, so init carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    WebView webView = new WebView(application);
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            EMMApplicationHelper.getInstance().initInMainProcess(application);
            //初始化
            AppIronHook.getInstance().init(application, EMMInitSettingUtil.getInstance().getInitSettings().getVAEncryptionType());
            // Enabled only after init has received the encryption type from the init settings.
            AppIronHook.getInstance().enableHook();
            //保存沙箱路
            SANDBOX_PATH = AppIronHook.getInstance().getSandboxRootPath();
        }
    }

    public IEMMAction getAction() {
        return EMMActionUtil.getInstance().getSdkAction();
    }

    public IEMMPrivateAction getPrivateAction() {
        return EMMPrivateActionUtil.getInstance().getAction();
    }

    public IEMMErrorCodeAction getErrorCodeAction() {
        return EMMErrorCodeActionUtil.getInstance().getErrorCodeAction();
    }

    public IEMMVirtaulAction getVirtualAction() {
        return EMMVirtualActionImpl.getInstance();
    }

    public void disableEMMControl(Context context, boolean disable) {
        EMMLoginDataUtil.getInstance(context).setEmmDisableEmmControl(disable);
    }

    /**
     * Stays null unless init ran in the main process.
     */
    public String getSandboxRootPath() {
        return SANDBOX_PATH;
    }
}
