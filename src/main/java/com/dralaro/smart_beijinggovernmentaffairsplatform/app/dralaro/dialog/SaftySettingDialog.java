/*
 * Wraps a non-cancelable AlertDialog, built once in the constructor, that shows a fixed prompt
 * about expired fingerprint and gesture verification. Its single confirm button forwards to an
 * ItemOnClickListener. setListener must be called before the button can be pressed, because the
 * click handler calls the listener directly.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class SaftySettingDialog {
    AlertDialog.Builder builder;
    private AlertDialog dlg;

    private SaftySettingDialog notifiyDialog;

    public interface ItemOnClickListener{
        void onClick();
    }

    private ItemOnClickListener listener;

    /**
     * Returns the instance cached in this object's field and builds it with the context only on
     * the first call.
     */
    public SaftySettingDialog Instance(Context context) {
        if (notifiyDialog == null) {
            notifiyDialog = new SaftySettingDialog(context);
            return notifiyDialog;
        } else {
            return notifiyDialog;
        }
    }

    public void setListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public SaftySettingDialog(Context context) {
        builder=new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("系统检测到您的指纹和手势验证已过期，请使用短信验证登录系统，重新设置指纹和手势！");
        // An AlertDialog closes itself after a positive-button press, so the listener runs while
        // the dialog is being dismissed.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();

            }
        });
        dlg=builder.create();
    }

    public void show(){
        dlg.show();
    }

    public void dismiss(){
        dlg.dismiss();
    }

}
