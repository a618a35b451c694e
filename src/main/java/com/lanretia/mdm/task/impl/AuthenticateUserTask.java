/*
 * Checks the EMM user with EMMInternalUtil on the thread that runs execute, then posts the result
 * to the callback through the handler's thread. The two flags are worked out separately. A stored
 * username with no login gives exist true and success false, with errCode -1. close() clears all
 * references, so a closed task does nothing.
 */
package com.lanretia.mdm.task.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.task.MDMTask;
import com.lanretia.mdm.task.handler.TaskMessageHandler;
import com.lanretia.sandbox.EMMInternalUtil;

/**
 * 确认设备上的 EMM 用户：有用户名为存在，用户名与 token 都在为认证通过
 */
public class AuthenticateUserTask implements MDMTask {
    private Context context;
    private IMDMStateCallback callback;
    private TaskMessageHandler handler;

    public AuthenticateUserTask(Context context, IMDMStateCallback callback, TaskMessageHandler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void execute() {
        // Local copies keep the posted Runnable working even if close() nulls the fields before it
        // runs.
        final Context ctx = context;
        final IMDMStateCallback cb = callback;
        // After close() every field is null, so the task returns without calling back.
        if (ctx == null || cb == null || handler == null) {
            return;
        }
        final boolean exist = !TextUtils.isEmpty(EMMInternalUtil.getUsername(ctx));
        final boolean success = EMMInternalUtil.isLoginEMM(ctx);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The error code comes only from success: 0 when logged in, -1 otherwise.
                cb.onAuthenticateUserCompleted(success, exist, success ? 0 : -1);
            }
        });
    }

    @Override
    public void close() {
        // Dropping the Context and callback lets them be collected while the task object lingers
        // in the scheduler.
        context = null;
        callback = null;
        handler = null;
    }
}
