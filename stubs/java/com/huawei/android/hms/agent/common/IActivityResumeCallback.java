/*
 * Stand-in for HMSAgent's activity-resume callback (Huawei HMSAgent source kit, not served by a
 * registry).
 */
package com.huawei.android.hms.agent.common;

import android.app.Activity;

public interface IActivityResumeCallback {

    void onActivityResume(Activity activity);
}
