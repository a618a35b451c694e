/*
 * Turns an instant-messaging status change into an MDM logout command: on UNLOGIN it sends an
 * in-process local broadcast with action MDM_COMMANDS, RESULT_TYPE LOGOUT and a boolean true
 * RESULT_PARAM, the same action and extras the device-info upload task uses for its commands;
 * every other status code is ignored.
 */
package com.lanretia.mdm.net.client.impl;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.log.DebugLogger;
import com.velnevik.icolleague2.imservice.JQIMStatusCodeObserver;
import com.velnevik.icolleague2.imservice.bean.StatusCode;

public class MDMUserStatusImpl implements JQIMStatusCodeObserver {

    @Override
    public void onEvent(StatusCode statusCode) {
        switch (statusCode) {
            case UNLOGIN: {
                DebugLogger.log(Log.DEBUG, "MDMStatusImpl", "UNLOGIN");
                Application application = EMMActivityManagerUtil.getInstance().getApplication();
                // No broadcast is sent while the application object is unavailable, so a logout
                // arriving that early is dropped.
                if (application != null) {
                    Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_COMMANDS");
                    intent.putExtra("RESULT_TYPE", "LOGOUT");
                    intent.putExtra("RESULT_PARAM", true);

                    LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(intent);
                }
            }
            break;
            default:
                break;
        }
    }
}
