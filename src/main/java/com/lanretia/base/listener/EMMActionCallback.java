/*
 * Declares two onEMMAction overloads: one takes only the action String, and the other also takes
 * the Context and Intent of a broadcast.
 */
package com.lanretia.base.listener;

import android.content.Context;
import android.content.Intent;

/**
 * 宿主app代码执行回调
 *
 * Global发送广播接收器广播后回调,如果应用是广播接收器,同时也会回调
 */

public interface EMMActionCallback {

    void onEMMAction(String action);

    void onEMMAction(Context context, String action, Intent intent);
}
