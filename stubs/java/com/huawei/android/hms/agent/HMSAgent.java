/*
 * Stand-in for Huawei's HMSAgent (a source kit shipped with the HMS push SDK, not served by a
 * registry). A device service is not rebuilt: init reports that HMS is not available, and the Push
 * calls answer their handler with the HMS "not connected" result.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** HMS result code: the agent is not connected to HMS on this device */
    public static final int RESULT_NOT_CONNECTED = -1005;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        HMSAgentLog.d("init: HMS is not available on this device");
        return false;
    }

    public static boolean init(Activity activity) {
        return init(activity.getApplication());
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_NOT_CONNECTED);
            }
        }

        public static void deleteToken(String token, Object handler) {
            HMSAgentLog.d("deleteToken: HMS is not available on this device");
        }

        public static void enableReceiveNotifyMsg(boolean enable, Object handler) {
            HMSAgentLog.d("enableReceiveNotifyMsg: HMS is not available on this device");
        }
    }
}
