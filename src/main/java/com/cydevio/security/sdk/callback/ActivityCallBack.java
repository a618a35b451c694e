/*
 * Callback for SDK screens that delivers either an int action code or a data string, together with
 * the Activity involved.
 */
package com.cydevio.security.sdk.callback;

import android.app.Activity;

/**
 * SDK界面的回调: 动作码(如8003未设置手势, 8004未设置指纹)和数据(令牌、验证时间)
 */
public interface ActivityCallBack {
    void onActivityHandler(int type, Activity activity);

    void onDataCallBack(String data, Activity activity);
}
