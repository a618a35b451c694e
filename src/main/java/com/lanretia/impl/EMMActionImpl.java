/*
 * Reacts to named action strings by closing activities, showing event notice dialogs or opening
 * the launcher. The one-argument onEMMAction finishes every tracked activity for both
 * "emm_out_of_date" and "emm_quit". The three-argument form reads its inputs from Intent extras
 * and branches on the action name. Action names not listed in either switch have no effect.
 */
package com.lanretia.impl;

import android.content.Context;
import android.content.Intent;

import com.lanretia.base.listener.EMMActionCallback;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.globalization.R;
import com.lanretia.secure.event.EventType;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

public class EMMActionImpl implements EMMActionCallback {

    private static final String EMM_OUT_OF_DATA_ACTION = "emm_out_of_date";
    private static final String EMM_QUIT_ACTION = "emm_quit";

    public EMMActionImpl() {
    }

    @Override
    public void onEMMAction(String action) {
        switch (action) {
            case EMM_OUT_OF_DATA_ACTION:
                EMMActivityManagerUtil.getInstance().finishAllActivity();
                break;
            case EMM_QUIT_ACTION:
                EMMActivityManagerUtil.getInstance().finishAllActivity();
                break;
        }
    }

    @Override
    public void onEMMAction(Context context, String action, Intent intent) {
        switch (action) {
            case "emm_dialog_notice":
                // Only the value "event" shows a dialog, and the extra must be present because
                // equals is called on it.
                if (intent.getStringExtra("emm_dialog_notice").equals("event")) {
                    String message = "";
                    // Each event type picks one entry of the event_tip array: ROOT uses 0,
                    // BLACK_LIST 1, WHITE_LIST 2, NETWORK_FLOW 3, HARDWARE_CHANAGE 4. The two list
                    // types format the "data" extra into their entry.
                    switch ((EventType) intent.getSerializableExtra("event_type")) {
                        case BLACK_LIST:
                            intent.putExtra("event_type", EventType.BLACK_LIST);
                            message = String.format(context.getResources().getStringArray(R.array.event_tip)[1], intent.getStringExtra("data"));
                            break;
                        case WHITE_LIST:
                            intent.putExtra("event_type", EventType.WHITE_LIST);
                            message = String.format(context.getResources().getStringArray(R.array.event_tip)[2], intent.getStringExtra("data"));
                            break;
                        case NETWORK_FLOW:
                            intent.putExtra("event_type", EventType.NETWORK_FLOW);
                            message = context.getResources().getStringArray(R.array.event_tip)[3];
                            break;
                        case HARDWARE_CHANAGE:
                            intent.putExtra("event_type", EventType.HARDWARE_CHANAGE);
                            message = context.getResources().getStringArray(R.array.event_tip)[4];
                            break;
                        case ROOT:
                            intent.putExtra("event_type", EventType.ROOT);
                            message = context.getResources().getStringArray(R.array.event_tip)[0];
                            break;
                    }
                    // A type not listed above leaves message as "", and the dialog is still shown.
                    EMMDialog.showDialog(context, message, true).show();
                }
                break;
            case "check_permission":
                // The launcher opens only when all three hold: the launcher policy is on,
                // extra_key is true (the default is false), and a UI action is configured.
                boolean isSessionInvalid = intent.getBooleanExtra("extra_key", false);
                if (EMMPolicyDataUtil.isOpenLauncher(context.getApplicationContext()) && isSessionInvalid && EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
                    EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().openEMMLauncher(context);
                }
                break;
            case "emm_finish_activity":
                if (intent.hasExtra("extra_key")) {
                    // In this action extra_key carries the name of the activity to finish; without
                    // the extra nothing happens.
                    String className = intent.getStringExtra("extra_key");
                    EMMActivityManagerUtil.getInstance().finishActivity(className);
                }
                break;
        }
    }
}
