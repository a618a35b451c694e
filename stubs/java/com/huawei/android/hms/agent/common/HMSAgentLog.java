/*
 * Stand-in for HMSAgent's log helper (Huawei HMSAgent source kit, not served by a registry).
 */
package com.huawei.android.hms.agent.common;

import android.util.Log;

public final class HMSAgentLog {

    private HMSAgentLog() {
    }

    public static void d(String msg) {
        Log.d("HMSAgent", msg);
    }
}
