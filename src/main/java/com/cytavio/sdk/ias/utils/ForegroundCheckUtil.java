/*
 * Decides whether the app is in the foreground by counting Activities that are between
 * onActivityStarted and onActivityStopped, using Application lifecycle callbacks. isForeground is
 * true while that count is above zero. init must be called before the count means anything.
 */
package com.cytavio.sdk.ias.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台判断：有已 start 未 stop 的 Activity 即为前台
 */
public class ForegroundCheckUtil {

    /**
     * Volatile so that isForeground sees the latest count written by the callbacks.
     */
    private static volatile int startedActivityCount = 0;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count at zero or above when a stop arrives for an Activity
                // that started before init registered the callbacks.
                if (startedActivityCount > 0) {
                    startedActivityCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isForeground() {
        return startedActivityCount > 0;
    }
}
