/*
 * Runs the root check only when the policy item enables it, and reports a rooted device for an
 * immediate prompt through message BASIC_CHECK.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.RootDetectorTool;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

/**
 * Root 检测：策略要求检测 root（ichkroot 为 1）且设备已 root 时退出应用
 */
public class SecureCheckTask extends BasicPolicyTask {

    public SecureCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    @Override
    public boolean check() {
        // Short-circuit order keeps the root probe from running when mData is null or ichkroot is
        // off.
        if (mData != null && "1".equals(mData.ichkroot) && RootDetectorTool.isRooted()) {
            // now returns false, so the result is prompted at once but not counted like queued
            // results.
            return TaskResults.now(mTaskManager, TaskResults.failure(PolicyCheckType.ROOT, PolicyActionType.EXIT_APP,
                    PolicyLogType.ROOT, null), TaskResults.BASIC_CHECK);
        }
        return false;
    }
}
