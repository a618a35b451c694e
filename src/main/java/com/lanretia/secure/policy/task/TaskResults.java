/*
 * Builds failed check results and adds them to the manager's shared list. A result is either
 * queued under a sign for later prompting, or tagged with a message code and sent to the manager's
 * handler at once.
 */
package com.lanretia.secure.policy.task;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.PolicyLogType;

/**
 * 检测结果的登记：放入管理器的结果列表。需要立即提示的结果（基础检测）随即发出消息，
 * 其余的在队列结束后统一提示（PolicyTaskHandler 消息 10 按 sign 合并）
 */
final class TaskResults {
    /**
     * 立即提示的基础检测（root、系统版本）
     */
    static final int BASIC_CHECK = 1;

    private TaskResults() {
    }

    /**
     * Every result built here is a failure; msg may be null, as the root and warning checks pass
     * it.
     */
    static PolicyCheckResult failure(PolicyCheckType checkType, PolicyActionType actionType, PolicyLogType logType, String msg) {
        PolicyCheckResult result = new PolicyCheckResult();
        result.setResult(false);
        result.setCheckType(checkType);
        result.setActionType(actionType);
        result.setErrorLogType(logType);
        result.setMsg(msg);
        return result;
    }

    /**
     * 待统一提示；返回 true 供执行器计数
     */
    static boolean queue(EMMPolicyTaskManager manager, PolicyCheckResult result, int sign) {
        result.setSign(sign);
        // Results accumulate in the manager's list; nothing here removes or de-duplicates them.
        manager.getList().add(result);
        return true;
    }

    /**
     * 立即提示
     */
    static boolean now(EMMPolicyTaskManager manager, PolicyCheckResult result, int message) {
        result.setSign(message);
        manager.getList().add(result);
        // The message code equals the sign set above, so BASIC_CHECK sends message 1.
        manager.getHandler().sendEmptyMessage(message);
        // Returns false so tasks reporting this way are not counted as queued failures.
        return false;
    }
}
