/*
 * Captures one policy request's arguments through init and performs the request by id when run.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;

import com.lanretia.secure.policy.EMMPolicyRequest;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;

/**
 * 排队执行的单条策略获取（首次进入 EMM 时经 RequestTaskQueue 依次请求）
 */
public class PolicyUpdateTask implements Runnable {
    private Context context;
    private String policyId;
    private String versionCode;
    private PolicyCheckCallback callback;

    /**
     * Must precede run; only the application context is kept, so an activity passed in is not
     * retained.
     */
    public void init(Context context, String policyId, String versionCode, PolicyCheckCallback callback) {
        this.context = context.getApplicationContext();
        this.policyId = policyId;
        this.versionCode = versionCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The id, versionCode and callback are passed through unchanged.
        EMMPolicyRequest.requestPolicyById(context, policyId, versionCode, callback);
    }
}
