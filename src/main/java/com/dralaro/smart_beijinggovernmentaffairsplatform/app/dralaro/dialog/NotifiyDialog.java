/*
 * Builds a non-cancelable AlertDialog from the check_notifiy_dialog layout in its constructor. The
 * layout's one button opens the notification permission settings through
 * NotificationPermissonUtils. show and dismiss only forward to that prebuilt dialog.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.NotificationPermissonUtils;

public class NotifiyDialog {
    AlertDialog.Builder builder;
    private AlertDialog dlg;
    private NotifiyDialog notifiyDialog;


    /**
     * Returns the NotifiyDialog stored in this object's own field and creates it with the given
     * context on the first call only. Later calls ignore their context argument.
     */
    public NotifiyDialog Instance(Context context) {
        if (notifiyDialog == null) {
            notifiyDialog = new NotifiyDialog(context);
            return notifiyDialog;
        } else {
            return notifiyDialog;
        }
    }


    public NotifiyDialog(Context context) {
        builder = new AlertDialog.Builder(context,R.style.cai_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.check_notifiy_dialog, null);

        builder.setView(view);
        // The back key and outside taps do not cancel the dialog, so it stays until dismiss() is
        // called.
        builder.setCancelable(false);

        view.findViewById(R.id.btn_setNotifify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does not dismiss the dialog, so it stays open after the settings
                // screen is launched.
                NotificationPermissonUtils.openPermissionSetting(context);
            }
        });
        dlg = builder.create();
    }


    public void show() {
        dlg.show();
    }


    public void dismiss() {
        dlg.dismiss();
    }


}
