/*
 * Maps the device's MDM state to an action and sends it straight to the task manager's callback on
 * the main thread, bypassing the result list. Only the Lock, Logout, Blacklist and Refused states
 * produce an action; any other state reports nothing.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.SecpolicyBean;

/**
 * 终端状态检测（iterminalcheck 为 1）：设备被锁定时锁屏，被注销或拉黑时登出，被拒绝接入时
 * 禁止使用
 */
public class DeviceStateCheckTask extends BasicPolicyTask {

    public DeviceStateCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    @Override
    public boolean check() {
        if (mData == null || !"1".equals(mData.iterminalcheck)) {
            return false;
        }
        // The state is read fresh on every check, so a device unlocked on the server stops
        // triggering on the next run.
        DeviceState state = MDMUtils.getDeviceState(mContext);
        final PolicyActionType action;
        if (state == DeviceState.Lock) {
            action = PolicyActionType.LOCK_SCREEN;
        } else if (state == DeviceState.Logout || state == DeviceState.Blacklist) {
            action = PolicyActionType.LOGOUT;
        } else if (state == DeviceState.Refused) {
            action = PolicyActionType.DISABLE_USE;
        } else {
            return false;
        }
        final PolicyCheckCallback callback = mTaskManager.getCallback();
        if (callback != null) {
            // The callback is posted to the main looper, so it runs after check has returned and
            // on the UI thread, whichever thread ran the check.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.action(PolicyCheckType.DEVICE_STATE, action, null);
                }
            });
        }
        // False in every path: the action goes through the callback instead of the queued results,
        // so the runner never counts this task.
        return false;
    }
}
