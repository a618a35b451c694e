/*
 * Stand-in for HMSAgent's activity-pause callback (Huawei HMSAgent source kit, not served by a
 * registry).
 */
package com.huawei.android.hms.agent.common;

import android.app.Activity;

public interface IActivityPauseCallback {

    void onActivityPause(Activity activity);
}
