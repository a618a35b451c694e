/*
 * Lazily created process-wide singleton that resets the current policy-check round. It stops the
 * running task queue, if there is one, and clears the manager's pending result list.
 */
package com.lanretia.secure.policy.controller;

import android.content.Context;

import com.lanretia.secure.policy.EMMPolicyTaskManager;

/**
 * 当前一轮安全检测的状态：重置时停止正在执行的检测队列并丢弃待提示的结果
 */
public class PolicyStateController {
    private static PolicyStateController instance;
    private final Context context;

    private PolicyStateController(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PolicyStateController getInstance(Context context) {
        if (instance == null) {
            instance = new PolicyStateController(context);
        }
        return instance;
    }

    public void reset() {
        EMMPolicyTaskManager manager = EMMPolicyTaskManager.getInstance(context);
        // The queue can be absent when no round has started, so stop is guarded.
        if (manager.getQueue() != null) {
            manager.getQueue().stop();
        }
        manager.getList().clear();
    }
}
