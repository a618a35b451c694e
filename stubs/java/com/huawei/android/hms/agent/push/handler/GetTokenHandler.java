/*
 * Stand-in for HMSAgent's token request handler (Huawei HMSAgent source kit, not served by a
 * registry).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rst);
}
