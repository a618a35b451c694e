/*
 * Judges Build.VERSION.RELEASE against the version ranges set by setOsScope, falling back to the
 * check item's own bounds. A version that is not allowed is reported for immediate prompting.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.List;

/**
 * 系统版本检测：Android 版本落在禁止范围，或不在任何允许范围内时禁止使用。没有下发范围时
 * 按检测项的最低/最高版本判断
 */
public class OsVersionCheckTask extends BasicPolicyTask {
    private List<SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity> osScope;

    public OsVersionCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    public void setOsScope(List<SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity> osScope) {
        this.osScope = osScope;
    }

    @Override
    public boolean check() {
        // The result goes out as message BASIC_CHECK and returns false, so it is prompted at once
        // rather than counted.
        if (!isAllowed(Build.VERSION.RELEASE)) {
            return TaskResults.now(mTaskManager, TaskResults.failure(PolicyCheckType.VERSION_NOT_ALLOW, PolicyActionType.EXIT_APP,
                    PolicyLogType.VERSION_CHECK, Build.VERSION.RELEASE), TaskResults.BASIC_CHECK);
        }
        return false;
    }

    boolean isAllowed(String version) {
        boolean hasAllowRange = false;
        boolean inAllowRange = false;
        for (int i = 0; osScope != null && i < osScope.size(); i++) {
            SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity scope = osScope.get(i);
            // Only entries with iostype 1 apply; all others are skipped.
            if (!"1".equals(scope.iostype)) {
                continue;
            }
            boolean inRange = inRange(version, scope.strstartver, scope.strendver);
            // A forbidden range returns at once, overriding any allow range: a version allowed in
            // 9 to 12 but forbidden in 10 to 10 is rejected when it is 10.
            if ("1".equals(scope.iallow)) {
                hasAllowRange = true;
                inAllowRange |= inRange;
            } else if (inRange) {
                return false;
            }
        }
        // With at least one allow range the version must fall in one of them, and the item's own
        // bounds are then ignored.
        if (hasAllowRange) {
            return inAllowRange;
        }
        // With no item data every version passes, and empty bounds also pass.
        return mData == null || inRange(version, mData.strandminversion, mData.strandmaxversion);
    }

    private static boolean inRange(String version, String min, String max) {
        // Both ends are inclusive and optional: min 8 with an empty max accepts any version
        // comparing at or above 8.
        return (TextUtils.isEmpty(min) || PackageUtil.compareVersion(version, min) >= 0)
                && (TextUtils.isEmpty(max) || PackageUtil.compareVersion(version, max) <= 0);
    }
}
