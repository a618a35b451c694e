package com.lanretia.base.listener;

import android.app.Application;

/**
 * 接入方的 Activity 生命周期回调
 */
public interface IEMMActivityLifecycCallback extends Application.ActivityLifecycleCallbacks {
}
