/*
 * Base for checks that hand back a PolicyCheckResult instead of queueing it; it holds the context,
 * task manager and check item fixed at construction for subclasses.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;

import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.SecpolicyBean;

/**
 * 只做检测、把结果交回调用方的本地检测（结果是否提示由调用方决定）
 */
public abstract class PolicyCheckTask {
    protected final Context context;
    protected final EMMPolicyTaskManager taskManager;
    protected final SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity checkItem;

    public PolicyCheckTask(Context context, EMMPolicyTaskManager taskManager,
                           SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity checkItem) {
        this.context = context;
        this.taskManager = taskManager;
        this.checkItem = checkItem;
    }

    /**
     * Implementations return a result object rather than a flag, so registering or prompting is
     * left to the caller.
     */
    public abstract PolicyCheckResult check();
}
