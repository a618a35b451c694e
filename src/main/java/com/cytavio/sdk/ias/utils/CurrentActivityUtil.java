/*
 * Tracks the fully qualified class name of the most recently resumed Activity by registering
 * lifecycle callbacks on the Application. init must run before getCurrentActivityName returns
 * anything but the initial empty string. Only onActivityResumed writes the field, so the name
 * stays set after that Activity pauses or is destroyed.
 */
package com.cytavio.sdk.ias.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录当前处于前台的 Activity 名称
 */
public class CurrentActivityUtil {

    /**
     * Volatile so that a read from any thread sees the latest name written by the lifecycle
     * callback.
     */
    private static volatile String currentActivityName = "";

    /**
     * Each call registers another callback set, so calling init twice leaves two listeners writing
     * the same field.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivityName = activity.getClass().getName();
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

    public static String getCurrentActivityName() {
        return currentActivityName;
    }
}
