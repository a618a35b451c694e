/*
 * Tracks whether the app is in the foreground by counting activity starts minus stops in a static
 * counter. When the count rises from 0 and the user is logged in, it asks EMMClient to run
 * verifyAppLockSimplify and logs only on success. When the count falls back to 0 it only logs the
 * move to the background. INST is the single instance, since the constructor is private.
 */
package com.lanretia.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.IEMMActivityLifecycCallback;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.sdktools.EMMClient;

/**
 * 功能描述：【Activity生命周期】【参考示例】
 */
public class EMMActivityLifecycImpl implements IEMMActivityLifecycCallback {
    private String TAG = "EMMActivityLifecycImpl";
    public final static EMMActivityLifecycImpl INST = new EMMActivityLifecycImpl();
    private EMMActivityLifecycImpl(){

    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
        // Tested before the increment, so only the first start triggers the check: with the count
        // at 0, A starting runs it and sets 1, then B starting only sets 2.
        if (count == 0){
            //程序切换到前台
            Log.i("EMMLog","[EMMActivityLifecycleCallbacks] 切到前台");
            if(EMMLoginDataUtil.getInstance(activity.getApplicationContext()).isLogined()){
                EMMClient.getInstance().getAction().verifyAppLockSimplify(activity.getApplicationContext(), new EMMStateCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String resArrayList) {
                        Log.i("EMMLog","[EMMActivityLifecycleCallbacks] 二次登录成功");
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        }
        count ++;
    }

    private static int count;

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing first means only the last stop, taking the count from 1 to 0, logs the
        // switch to the background.
        count --;
        if (count == 0){
            //程序切换到后台
            Log.i("EMMLog","[EMMActivityLifecycleCallbacks] 切到后台");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
