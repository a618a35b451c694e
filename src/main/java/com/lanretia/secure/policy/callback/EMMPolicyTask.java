/*
 * One queued security check, comparable with other tasks, carrying a priority and a sequence
 * number.
 */
package com.lanretia.secure.policy.callback;

import com.lanretia.secure.policy.entity.Priority;

/**
 * 安全检测队列中的一项检测。check 返回 true 表示结果已放入结果列表、待队列结束后统一提示
 */
public interface EMMPolicyTask extends Comparable<EMMPolicyTask> {

    boolean check();

    void setPriority(Priority priority);

    Priority getPriority();

    void setSequence(int sequence);

    int getSequence();
}
