/*
 * Turns policy check results into error log entries and callbacks on the main thread. The message
 * code picks how the pending results are reported. Codes 1 and 3 to 9 each report only the first
 * result, while code 10 merges all of them into a list of tip entries. The results and the
 * callback both come from the policy task manager singleton. The list is cleared once it is
 * handled, so each batch is reported once. Code 10 also stops the manager's queue after passing
 * the tips to actionAllTip.
 */
package com.lanretia.secure.policy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.pin.service.PINManager;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 安全策略回调处理
 */

public class PolicyTaskHandler extends Handler {
    /**
     * Used for resource string lookups and to reach the manager, policy and PIN singletons.
     */
    private Context context;

    public PolicyTaskHandler(Context context) {
        // Binding to the main looper makes handleMessage run on the main thread, whichever thread
        // created the handler or sent the message.
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // The handler's own monitor is held while the shared result list is read, reported and
        // cleared.
        synchronized (this) {
            //安全策略任务结果
            List<PolicyCheckResult> list = EMMPolicyTaskManager.getInstance(context).getList();
            //安全策略结果回调
            PolicyCheckCallback callback = EMMPolicyTaskManager.getInstance(context).getCallback();
            // A null or empty list means nothing is pending, so the message is dropped without
            // logging or calling back.
            if (list != null && list.size() > 0) {
                DebugLogger.log(Log.DEBUG, TAG, "handleMessage：" + list.toString());
                // For every single-check code, only list.get(0) is reported and then the whole
                // list is cleared, so any other results in it are discarded.
                switch (msg.what) {
                    case 1:
                        DebugLogger.log(Log.DEBUG, TAG, "BASIC_CHECK");

                        PolicyCheckResult basicCheckResult = list.get(0);
                        StringBuilder allow = new StringBuilder();
                        String ioslogStr1 = null;
                        String ioslogStr2 = null;
                        // Only ROOT and VERSION_NOT_ALLOW set the two log texts. Any other check
                        // type is logged with both texts left null.
                        switch (basicCheckResult.getCheckType()) {
                            case ROOT:
                                ioslogStr1 = EMMResourcesUtil.getString(context, "emm_securepolicy_is_root");
                                ioslogStr2 = EMMResourcesUtil.getString(context, "emm_securepolicy_exit_application");
                                break;
                            case VERSION_NOT_ALLOW:
                                // The range text is built from the OS scope entries of the stored
                                // SECURE_CHECK policy. If no such policy is stored, no range text
                                // is built and both log texts stay null.
                                SecpolicyBean.SecpolicylistEntity entity = EMMPolicyUtil.getInstance(context).getPolicy(PolicyType.SECURE_CHECK.getValue());
                                if (null != entity) {
                                    for (SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity item : entity.mobileSecurityOSScope) {
                                        // Only entries with iostype "1" are listed. iallow "1"
                                        // gets the allowed-range label and any other value gets
                                        // the forbidden-range label. For example, an allowed entry
                                        // 5.0 to 9.0 and then a forbidden entry 4.0 to 4.4 give
                                        // allowedLabel5.0~9.0,forbiddenLabel4.0~4.4,
                                        if ("1".equals(item.iostype)) {
                                            if ("1".equals(item.iallow)) {
                                                //允许登录范围:
                                                allow.append(EMMResourcesUtil.getString(context, "emm_securepolicy_allowe_login_range"));
                                                allow.append(item.strstartver);
                                                allow.append("~" + item.strendver);
                                                allow.append(",");
                                            } else {
                                                //禁止登录范围:
                                                allow.append(EMMResourcesUtil.getString(context, "emm_securepolicy_forbidden_login_range"));
                                                allow.append(item.strstartver);
                                                allow.append("~" + item.strendver);
                                                allow.append(",");
                                            }
                                        }
                                    }
                                    //系统版本不在安全策略范围内
                                    ioslogStr1 = EMMResourcesUtil.getString(context, "emm_securepolicy_systemversion_not_within_securitypolicy");
                                    //,退出应用
                                    ioslogStr2 = EMMResourcesUtil.getString(context, "emm_securepolicy_exit_application");
                                }
                                break;
                        }
                        // The error log is written before the callback, using whatever texts the
                        // switch set.
                        EMMPolicyUtil.setPolicyErrLog(context, basicCheckResult.getErrorLogType(),
                                ioslogStr1, ioslogStr2);
                        //回调结果
                        String msgStr = null;
                        // The trailing comma is dropped, so the example becomes ...4.0~4.4. When
                        // no entry matched, msgStr stays null.
                        if (allow.length() > 0) {
                            // 移除结尾的,
                            msgStr = allow.substring(0, allow.length() - 1);
                        }
                        // The callback gets the first result's check and action types together
                        // with the range text or null.
                        callback.action(basicCheckResult.getCheckType(), basicCheckResult.getActionType(), msgStr);
                        list.clear();

                        break;
                    case 3:
                        // This check's results are only written to the debug log and discarded. No
                        // error log or callback is produced.
                        DebugLogger.log(Log.DEBUG, TAG, "GEOENCLOSURE_CHECK");
                        list.clear();
                        break;
                    case 4:
                        DebugLogger.log(Log.DEBUG, TAG, "SYSLOCK_CHECK");
                        PolicyCheckResult result = list.get(0);
                        // The error log is always written with the lock-screen texts.
                        EMMPolicyUtil.setPolicyErrLog(context, result.getErrorLogType(),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_equipmentsystem_lockscreen_notcompliant"),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_remind"));
                        // The callback runs only when the result carries an action type, and it
                        // passes the result's own message.
                        if (result.getActionType() != null) {
                            //执行结果回调
                            callback.action(result.getCheckType(), result.getActionType(), result.getMsg());
                        }
                        list.clear();
                        break;
                    case 5:
                        DebugLogger.log(Log.DEBUG, TAG, "EMMLOCK_CHECK");
                        PolicyCheckResult result1 = list.get(0);
                        EMMPolicyUtil.setPolicyErrLog(context, result1.getErrorLogType(),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_gesture_password_notcompliant"),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_remind"));
                        // The callback runs only when an action type is set, like code 4, but it
                        // always passes a null message.
                        if (result1.getActionType() != null) {
                            //执行结果回调
                            callback.action(result1.getCheckType(), result1.getActionType(), null);
                        }
                        list.clear();
                        break;
                    case 9:
                        DebugLogger.log(Log.DEBUG, TAG, "WIFI_LIST_CHECK");
                        PolicyCheckResult checkResultWifi = list.get(0);
                        // The second log text depends on the action: TIP gives the prompt text and
                        // every other action gives the sign-out text. The callback runs in every
                        // case.
                        EMMPolicyUtil.setPolicyErrLog(context, checkResultWifi.getErrorLogType(),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_wifi_black_white_list"),
                                checkResultWifi.getActionType() == PolicyActionType.TIP ? EMMResourcesUtil.getString(context, "emm_securepolicy_prompt")
                                        : EMMResourcesUtil.getString(context, "emm_securepolicy_sign_out"));
                        //执行结果回调
                        callback.action(checkResultWifi.getCheckType(), checkResultWifi.getActionType(), checkResultWifi.getMsg());
                        list.clear();
                        break;
                    case 6:
                        DebugLogger.log(Log.DEBUG, TAG, "SIM_CARD_CHECK");
                        PolicyCheckResult checkResultSim = list.get(0);
                        // The log uses fixed replacement and remind texts whatever the action
                        // type. The callback always runs with the result's message.
                        EMMPolicyUtil.setPolicyErrLog(context, checkResultSim.getErrorLogType(),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_simcard_replacement"),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_remind"));
                        //执行结果回调
                        String simMsg = null != checkResultSim ? checkResultSim.getMsg() : "";
                        callback.action(checkResultSim.getCheckType(), checkResultSim.getActionType(), simMsg);
                        list.clear();
                        break;
                    case 8:
                        DebugLogger.log(Log.DEBUG, TAG, "APP_BLACK_LIST_CHECK");
                        PolicyCheckResult checkResultAppBlack = list.get(0);
                        // App list results also pass the app name to the error log. ONLY_LOG
                        // selects the recording text and any other action selects the
                        // exit-application text.
                        EMMPolicyUtil.setPolicyErrLog(context, checkResultAppBlack.getAppName(), checkResultAppBlack.getErrorLogType(),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_check_forbidden_install_application"),
                                checkResultAppBlack.getActionType() == PolicyActionType.ONLY_LOG ? EMMResourcesUtil.getString(context, "emm_securepolicy_recording")
                                        : EMMResourcesUtil.getString(context, "emm_securepolicy_exit_application"));
                        //执行结果回调
                        callback.action(checkResultAppBlack.getCheckType(), checkResultAppBlack.getActionType(),
                                checkResultAppBlack.getMsg());
                        list.clear();
                        break;
                    case 7:
                        DebugLogger.log(Log.DEBUG, TAG, "APP_WHITE_LIST_CHECK");
                        PolicyCheckResult checkResultAppWhite = list.get(0);
                        // This is logged like code 8 but with the unspecified-application text.
                        // The callback always runs with the result's message.
                        EMMPolicyUtil.setPolicyErrLog(context, checkResultAppWhite.getAppName(), checkResultAppWhite.getErrorLogType(),
                                EMMResourcesUtil.getString(context, "emm_securepolicy_install_unspecifiedapplication"),
                                checkResultAppWhite.getActionType() == PolicyActionType.ONLY_LOG ? EMMResourcesUtil.getString(context, "emm_securepolicy_recording")
                                        : EMMResourcesUtil.getString(context, "emm_securepolicy_exit_application"));
                        //执行结果回调
                        callback.action(checkResultAppWhite.getCheckType(), checkResultAppWhite.getActionType(), checkResultAppWhite.getMsg());
                        list.clear();
                        break;
                    case 10:
                        // Each result becomes a map with a "tips" text. Signs 4, 5, 7, 8 and 9
                        // also add an "actionType" equal to the sign. Any other sign gets only an
                        // empty tip and no action type.
                        List<HashMap<String, String>> tips = new ArrayList<>();
                        for (PolicyCheckResult policyCheckResult : list) {
                            HashMap<String, String> tipItem = new HashMap<>();
                            String tip = "";
                            // getSign() selects the handling, and each tip text is taken from a
                            // fixed index of the policy_tip string array.
                            switch (policyCheckResult.getSign()) {
                                case 4:
                                    EMMPolicyUtil.setPolicyErrLog(context, policyCheckResult.getErrorLogType(),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_equipmentsystem_lockscreen_notcompliant"),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_remind"));
                                    // The result's message is inserted into the format at index 2.
                                    tip = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[2], policyCheckResult.getMsg());
                                    tipItem.put("actionType", "4");
                                    break;
                                case 5:
                                    // The tip for sign 5 is derived from the PIN manager's current
                                    // state, not from the result's message.
                                    EMMPolicyUtil.setPolicyErrLog(context, policyCheckResult.getErrorLogType(),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_gesture_password_notcompliant"),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_remind"));
                                    //验证pin码的信息是否符合安全策略的设置
                                    if (!PINManager.getInstance(context).isLegalLockType(context)) {
                                        //pin码类型不符合安全策略规定
                                        tip = EMMResourcesUtil.getStringArray(context, "policy_tip")[9];
                                    }
                                    // Each later check runs only while tip is still empty, so only
                                    // the first failing condition is reported. The order is lock
                                    // type, then minimum length, then password format, then
                                    // expiry.
                                    if (PINManager.getInstance(context).isLessThanMinLenth() && tip.isEmpty()) {
                                        //密码长度没有达到最低安全长度
                                        tip = EMMResourcesUtil.getStringArray(context, "policy_tip")[3];
                                    }
                                    if (!PINManager.getInstance(context).isLegalPassword(context) && tip.isEmpty()) {
                                        //密码格式不合法
                                        tip = EMMResourcesUtil.getStringArray(context, "policy_tip")[10];
                                    }
                                    int outOfDate = PINManager.getInstance(context).isOutOfDate();
                                    // An isOutOfDate() value of zero adds no expiry tip. A
                                    // negative value selects the expired text, and a positive
                                    // value is inserted as a day count; for example, 3 formats
                                    // index 4 with "3".
                                    if (outOfDate != 0 && tip.isEmpty()) {
                                        if (outOfDate < 0) {
                                            //密码已过期
                                            tip = EMMResourcesUtil.getStringArray(context, "policy_tip")[5];
                                        } else {
                                            //密码即将过期，带上天数
                                            tip = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[4], String.valueOf(outOfDate));
                                        }
                                    }
                                    // If every PIN check passes, the item still gets actionType 5,
                                    // with an empty tip.
                                    tipItem.put("actionType", "5");
                                    break;
                                case 7:
                                    EMMPolicyUtil.setPolicyErrLog(context, policyCheckResult.getAppName(), policyCheckResult.getErrorLogType(),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_install_unspecifiedapplication"),
                                            policyCheckResult.getActionType() == PolicyActionType.ONLY_LOG ? EMMResourcesUtil.getString(context, "emm_securepolicy_recording")
                                                    : EMMResourcesUtil.getString(context, "emm_securepolicy_exit_application"));
                                    // The white-list and black-list tips (indexes 6 and 7) insert
                                    // the result's message, and their logs include the app name.
                                    tip = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[6], policyCheckResult.getMsg());
                                    tipItem.put("actionType", "7");
                                    break;
                                case 8:
                                    EMMPolicyUtil.setPolicyErrLog(context, policyCheckResult.getAppName(), policyCheckResult.getErrorLogType(),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_check_forbidden_install_application"),
                                            policyCheckResult.getActionType() == PolicyActionType.ONLY_LOG ? EMMResourcesUtil.getString(context, "emm_securepolicy_recording")
                                                    : EMMResourcesUtil.getString(context, "emm_securepolicy_exit_application"));
                                    tip = String.format(EMMResourcesUtil.getStringArray(context, "policy_tip")[7], policyCheckResult.getMsg());
                                    tipItem.put("actionType", "8");
                                    break;
                                case 9:
                                    EMMPolicyUtil.setPolicyErrLog(context, policyCheckResult.getErrorLogType(),
                                            EMMResourcesUtil.getString(context, "emm_securepolicy_wifi_black_white_list"),
                                            policyCheckResult.getActionType() == PolicyActionType.TIP ? EMMResourcesUtil.getString(context, "emm_securepolicy_prompt")
                                                    : EMMResourcesUtil.getString(context, "emm_securepolicy_sign_out"));
                                    // The WiFi tip is a fixed text at index 8 with no message
                                    // inserted.
                                    tip = EMMResourcesUtil.getStringArray(context, "policy_tip")[8];
                                    tipItem.put("actionType", "9");
                                    break;
                            }
                            tipItem.put("tips", tip);
                            // HashMap equality compares every entry, so two results with the same
                            // sign and the same tip text produce a single item. For example, two
                            // sign 7 results with the same message collapse into one.
                            if (!tips.contains(tipItem)) {
                                tips.add(tipItem);
                            }
                        }
                        // Reporting the tips, stopping the manager's queue and clearing the list
                        // happen together, so the batch is reported once.
                        if (tips.size() > 0) {
                            //执行结果回调
                            callback.actionAllTip(PolicyCheckType.ALL_POLICY_CHECK, PolicyActionType.TIP, tips);
                            //停止任务
                            EMMPolicyTaskManager.getInstance(context).getQueue().stop();
                            //清空
                            list.clear();
                            DebugLogger.log(Log.DEBUG, TAG, "所有提示信息统一处理完毕！");
                        }
                        break;
                }
            }
        }
    }

    private final String TAG = "PolicyTaskHandler";
}
