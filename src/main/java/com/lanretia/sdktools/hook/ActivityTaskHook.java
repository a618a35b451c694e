package com.lanretia.sdktools.hook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.lanretia.base.util.EMMInitSettingUtil;

/**
 * 截屏管控：禁止截屏时，之后打开的页面创建即加上 FLAG_SECURE（已打开的页面由
 * EMMPolicyActionUtil.setAddFlags 处理）
 */
public class ActivityTaskHook {
    private final Application application;
    private boolean hooked;

    public ActivityTaskHook(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public void hookService() {
        if (hooked) {
            return;
        }
        hooked = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (EMMInitSettingUtil.getInstance().getInitSettings().isNeedBanScreenshot()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
