/*
 * Adapts a result-returning Wi-Fi check to the queued task model: it delegates the check and
 * queues a failed result under sign 9.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;

import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.List;

/**
 * 队列中的 Wi-Fi 黑白名单检测：由 WifiCheckTask 检测，不合规时待统一提示
 */
public class WifiCheckTask2 extends BasicPolicyTask {
    private final WifiCheckTask wifiCheckTask;

    public WifiCheckTask2(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
        // The inner check shares this task's context, manager and item; its list is set only
        // through setWifiList.
        wifiCheckTask = new WifiCheckTask(context, manager, data);
    }

    public void setWifiList(List<SecpolicyBean.SecpolicylistEntity.MobileWifiEntity> list) {
        wifiCheckTask.setWifiList(list);
    }

    @Override
    public boolean check() {
        PolicyCheckResult result = wifiCheckTask.check();
        // Short-circuit: a passing result is not queued and returns false, while a failure is
        // queued and returns true.
        return !result.isResult() && TaskResults.queue(mTaskManager, result, 9);
    }
}
