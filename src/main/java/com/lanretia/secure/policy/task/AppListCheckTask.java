/*
 * Checks installed apps against the policy's app whitelist and, on a breach, queues a failure
 * result for the combined prompt. check reads the whitelist entries through packages, scans the
 * installed packages, and hands any outsiders to report, which builds the result and queues it
 * under a sign. The blacklist subclass reuses packages and report, so both rely on setAppList
 * having been called before check runs.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用白名单检测：有白名单（itype 2）时，装了名单外的第三方应用即不合规（iwhilecontrol 为 1 时退出，
 * 否则只记录）
 */
public class AppListCheckTask extends BasicPolicyTask {
    protected List<SecpolicyBean.SecpolicylistEntity.MobilecheckapplistEntity> appList;

    public AppListCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    public void setAppList(List<SecpolicyBean.SecpolicylistEntity.MobilecheckapplistEntity> appList) {
        this.appList = appList;
    }

    @Override
    public boolean check() {
        // An empty whitelist, including when setAppList was never called, means no restriction, so
        // nothing is reported.
        List<String> white = packages("2");
        if (white.isEmpty()) {
            return false;
        }
        List<String> outside = new ArrayList<>();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            // A package counts as a system package only when its application info carries
            // FLAG_SYSTEM; packages without application info are treated as third-party.
            boolean system = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // The host app itself is never flagged, even when the whitelist omits it.
            if (!system && !info.packageName.equals(mContext.getPackageName()) && !white.contains(info.packageName)) {
                outside.add(info.packageName);
            }
        }
        if (outside.isEmpty()) {
            return false;
        }
        // Sign 7 tags the queued whitelist result; check returns true here so the runner counts
        // it.
        return report(PolicyCheckType.WHITE_LIST, PolicyLogType.WHITE_LIST, mData != null && "1".equals(mData.iwhilecontrol), outside, 7);
    }

    /**
     * Collects strpackagename of each entry whose itype equals type, in list order; duplicates are
     * kept, and a null list yields an empty result.
     */
    List<String> packages(String type) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; appList != null && i < appList.size(); i++) {
            if (type.equals(appList.get(i).itype)) {
                packages.add(appList.get(i).strpackagename);
            }
        }
        return packages;
    }

    boolean report(PolicyCheckType checkType, PolicyLogType logType, boolean exit, List<String> apps, int sign) {
        String names = android.text.TextUtils.join(",", apps);
        // Package names are joined with commas, so a.b and c.d become "a.b,c.d". The joined string
        // serves as both the message and the app name.
        PolicyCheckResult result = TaskResults.failure(checkType, exit ? PolicyActionType.EXIT_APP : PolicyActionType.ONLY_LOG, logType, names);
        result.setAppName(names);
        return TaskResults.queue(mTaskManager, result, sign);
    }
}
