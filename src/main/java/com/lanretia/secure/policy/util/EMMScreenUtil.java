/*
 * Decides whether screenshots are blocked for a given package name. isBanScreen first honours a
 * global ban flag from the init settings, then checks the stored comma-separated allow and forbid
 * package lists. A non-empty allow list takes precedence there, and the forbid list is consulted
 * only when the allow list is empty. isAppScreenBanScreen loads the app-screen policy and the
 * workplan map and hands them to resolveAppScreenBan. That method applies the allow list and then
 * the forbid list, but only while the policy's schedule is inside the workplan. Both methods
 * return false for an empty package name.
 */
package com.lanretia.secure.policy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.entity.SecpolicyBean.AppScreenEntity;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity;
import com.lanretia.secure.policy.entity.WorkplanInfo;

import java.util.Map;

public class EMMScreenUtil {

    private static final String TAG = "EMMScreenUtil";

    /**
     * Returns true when screenshots must be blocked for the package. An exception thrown while
     * reading the settings or the lists is caught and logged, and result keeps its last assigned
     * value, which is false if none was set yet.
     */
    public static boolean isBanScreen(Context context, String actionPackageName) {

        boolean result = false;
        try {
            if (TextUtils.isEmpty(actionPackageName)) {
                DebugLogger.log(Log.DEBUG, TAG, "isBanScreen pkgName is null:");
                return result;
            }
            // 安全控制策略(任何截屏都禁止了)
            if (EMMInitSettingUtil.getInstance().getInitSettings().isNeedBanScreenshot()) {
                DebugLogger.log(Log.DEBUG, TAG, "安全控制策略或时间地理围栏禁止截屏");
                result = true;
            } else {
                String pkgName = actionPackageName;
                String allowAppScreen = EMMPolicyDataUtil.getAllowAppScreen(context);
                String forbidAppScreen = EMMPolicyDataUtil.getForbidAppScreen(context);
                if (!TextUtils.isEmpty(allowAppScreen)) {
                    DebugLogger.log(Log.DEBUG, TAG, "isBanScreen allowAppScreen:" + allowAppScreen + ",pkgName:" + pkgName);
                    // Wrapping both sides in commas matches whole entries only: with
                    // allowAppScreen "a.b,c.d", "c.d" is found as ",c.d," but "c" is not. A
                    // package absent from a non-empty allow list is banned.
                    if (("," + allowAppScreen + ",").contains("," + pkgName + ",")) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    // Reached only when the allow list is empty; the forbid list then decides, and
                    // an empty forbid list allows screenshots.
                    DebugLogger.log(Log.DEBUG, TAG, "isBanScreen forbidAppScreen:" + (TextUtils.isEmpty(forbidAppScreen) ? "" : forbidAppScreen) + ",pkgName:" + pkgName);
                    if (!TextUtils.isEmpty(forbidAppScreen)) {
                        if (("," + forbidAppScreen + ",").contains("," + pkgName + ",")) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, TAG, "isBanScreen Exception:" + e.getMessage());
        }
        DebugLogger.log(Log.DEBUG, TAG, "pkgName:" + actionPackageName + " isBanScreen 是否禁止截屏:" + result);

        return result;
    }

    /**
     * 判断当前应用在应用截屏中是否被域策略控制是否可用
     */
    public static boolean isAppScreenBanScreen(Context context, String actionPackageName) {
        EMMPolicyUtil emmPolicyUtil = EMMPolicyUtil.getInstance(context);
        SecpolicylistEntity policy = emmPolicyUtil.getPolicy(PolicyType.APP_SCREEN.getValue());
        Map<String, WorkplanInfo> workplanInfo = EMMWorkplanDataUtil.getWorkplanInfo(context);
        // The policy and workplan are read again on every call and passed in, so
        // resolveAppScreenBan itself touches no stored state.
        return resolveAppScreenBan(context, policy, workplanInfo, actionPackageName);
    }

    /**
     * 判断当前应用在应用截屏中是否被域策略控制是否可用
     */
    private static boolean resolveAppScreenBan(Context context, SecpolicylistEntity policy, Map<String, WorkplanInfo> workplanList,
                                               String actionPackageName) {
        // banScreen is never set to true; a ban is reported only through the early returns below,
        // so every path that falls through yields false.
        boolean banScreen = false;
        if (TextUtils.isEmpty(actionPackageName)) {
            DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 打开应用包名为空");
            return false;
        }
        if (policy != null) {
            String uidScheduleId = "";
            // Only the schedule id of the first secpolicyinfo entry counts. A null or empty info
            // list passes "" to isInWorkplan.
            uidScheduleId = (policy.secpolicyinfo == null || policy.secpolicyinfo.isEmpty()) ? "" : policy.secpolicyinfo.get(0).uidscheduleid;
            // Outside the workplan neither list is applied and the result is false.
            if (EMMPolicyTaskManager.isInWorkplan(uidScheduleId, workplanList)) {
                if (policy.allowAppList != null && policy.allowAppList.size() > 0) {
                    // Listed package names are joined with commas, e.g. "a.b,c.d", skipping null
                    // entries. The check below matches a whole entry of this joined string.
                    StringBuilder sb = new StringBuilder();
                    for (SecpolicyBean.AppScreenEntity allowApp : policy.allowAppList) {
                        if (allowApp == null) {
                            continue;
                        }
                        if (sb.toString().length() > 0) {
                            sb.append(",");
                        }
                        sb.append(allowApp.strpackagename);
                    }
                    if (sb.toString().length() > 0) {
                        if (!TextUtils.isEmpty(actionPackageName)) {
                            // A package missing from a non-empty allow list is banned at once,
                            // without consulting the forbid list. If every allow entry was null,
                            // sb stays empty and this check is skipped.
                            if (!("," + sb.toString() + ",").contains("," + actionPackageName + ",")) {
                                return true;
                            }
                        }
                    } else {
                        DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 允许截屏配置包名为空");
                    }
                } else {
                    DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 允许截屏列表为空");
                }
                // Reached when the allow list is absent or empty, or when it contains the package,
                // so the forbid list can still ban a package that the allow list permits.
                if (policy.forbidAppList != null && policy.forbidAppList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (AppScreenEntity forbidApp : policy.forbidAppList) {
                        if (forbidApp == null) {
                            continue;
                        }
                        if (sb.toString().length() > 0) {
                            sb.append(",");
                        }
                        sb.append(forbidApp.strpackagename);
                    }

                    if (sb.toString().length() > 0) {
                        if (!TextUtils.isEmpty(actionPackageName)) {
                            // Same whole-entry match as the allow check: with forbid entries "x.y"
                            // and "p.q", "p.q" returns true and "p" does not.
                            if (("," + sb.toString() + ",").contains("," + actionPackageName + ",")) {
                                return true;
                            }
                        }
                    } else {
                        DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 禁止截屏配置包名为空");
                    }
                } else {
                    DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 禁止截屏列表为空");
                }
            } else {
                DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 应用截屏控制策略不在时间工作计划内");
            }
        } else {
            DebugLogger.log(Log.DEBUG, TAG, "isAppScreenBanScreen 应用截屏控制策略为空");
        }
        return banScreen;
    }

}
