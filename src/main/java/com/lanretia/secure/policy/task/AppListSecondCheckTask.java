/*
 * Checks the blacklist entries of the same app list and queues one failure naming every
 * blacklisted package found installed. It reuses the parent's packages and report helpers.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;

import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用黑名单检测：装了黑名单（itype 1）中的应用即不合规（iblackcontrol 为 1 时退出，否则只记录）
 */
public class AppListSecondCheckTask extends AppListCheckTask {

    public AppListSecondCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    @Override
    public boolean check() {
        List<String> installed = new ArrayList<>();
        for (String pkg : packages("1")) {
            // Each listed package is probed individually, so the cost grows with the blacklist
            // rather than with the installed apps.
            if (PackageUtil.isInstalled(mContext, pkg)) {
                installed.add(pkg);
            }
        }
        if (installed.isEmpty()) {
            return false;
        }
        // Sign 8 tags the blacklist result, separate from the whitelist's 7; when nothing matches,
        // false is returned and nothing is counted.
        return report(PolicyCheckType.BLACK_LIST, PolicyLogType.BLACK_LIST, mData != null && "1".equals(mData.iblackcontrol), installed, 8);
    }
}
