/*
 * Lazily creates one shared holder for EMMHook and ActivityTaskHook, and hookAms installs both of
 * their hooks. isHook is a static switch read by EMMHook's proxy handler on every launch.
 */
package com.lanretia.sdktools.hook;

import android.content.Context;

/**
 * 描述：Emm对于文件以及剪切板的hook，这个用来初始化
 */
public class EMMHookUtil {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static EMMHookUtil mInstance;
    private EMMHook mEMMHook;
    private ActivityTaskHook taskHook;

    /**
     * 默认开启 hook功能
     */
    public static boolean isHook = true;

    private EMMHookUtil() {
    }

    private EMMHookUtil(Context context) {
        mEMMHook = new EMMHook(context);
        taskHook = new ActivityTaskHook(context);
    }

    /**
     * Only the context from the first call is kept, and later contexts are ignored.
     */
    public static EMMHookUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (EMMHookUtil.class) {
                if (mInstance == null) {
                    mInstance = new EMMHookUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * hook 接入
     */
    public void hookAms() {
        // EMMHook's proxy is installed before ActivityTaskHook.hookService runs.
        if (null != mEMMHook) mEMMHook.hookAms();
        if (taskHook != null) taskHook.hookService();
    }

}
