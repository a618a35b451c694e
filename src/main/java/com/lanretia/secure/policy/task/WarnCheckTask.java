/*
 * Checks the system lock screen and the app lock against the policy item. It queues up to two
 * independent failures, under sign 4 and sign 5, for the combined prompt.
 */
package com.lanretia.secure.policy.task;

import android.app.KeyguardManager;
import android.content.Context;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.pin.service.PINManager;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

/**
 * 告警检测：要求系统锁屏密码（ichklockscrpwd）而设备未设置；要求应用锁（ilockcode）而未设置或
 * 类型不合规。不合规且策略要求禁止登录时为禁止使用，否则提示
 */
public class WarnCheckTask extends BasicPolicyTask {

    public WarnCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    @Override
    public boolean check() {
        if (mData == null) {
            return false;
        }
        boolean queued = false;
        KeyguardManager keyguard = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // isDeviceSecure is true when a PIN, pattern or password is set; when the keyguard service
        // is missing, this check is skipped.
        if ("1".equals(mData.ichklockscrpwd) && keyguard != null && !keyguard.isDeviceSecure()) {
            queued = TaskResults.queue(mTaskManager, TaskResults.failure(PolicyCheckType.SYS_PWD,
                    "1".equals(mData.ipwdnorulenologin) ? PolicyActionType.DISABLE_USE : PolicyActionType.TIP,
                    PolicyLogType.SYS_LOCK, null), 4);
        }
        PINManager pin = PINManager.getInstance(mContext);
        // Either an empty PIN or an illegal lock type is enough to fail.
        if ("1".equals(mData.ilockcode) && (pin.isPINEmpty() || !pin.isLegalLockType(mContext))) {
            // The |= keeps true if the first failure was queued; both checks can queue in the same
            // run.
            queued |= TaskResults.queue(mTaskManager, TaskResults.failure(PolicyCheckType.EMM_PIN_PWD,
                    "1".equals(mData.icodemaxvalidnologin) ? PolicyActionType.DISABLE_USE : PolicyActionType.TIP,
                    PolicyLogType.EMM_LOCK, null), 5);
        }
        // True when at least one failure was queued.
        return queued;
    }
}
