/*
 * Builds and shows the app's modal dialogs, using CustomDialog.Builder or, for the flow tip, a
 * plain Dialog. Chains of static overloads fill in defaults and each ends in one of a few full
 * versions: showActionDialog has two buttons, showDialog has one, showAllTipsDialog adds a list,
 * and showMsgDialog handles forwarded messages. In the builder-based versions an empty title or
 * label falls back to a string resource, and except in showMsgDialog a null click listener becomes
 * one that only dismisses. When a system window is needed, the window type is picked from the SDK
 * level before show(). The failure and fatal prompts add button handlers that send local
 * broadcasts so other components can react to expiry or logout.
 */
package com.lanretia.base.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.listener.EMMClickListener;
import com.lanretia.base.ui.adapter.EMMSecureMessageAdapter;
import com.lanretia.base.ui.view.CustomDialog;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;

import java.util.HashMap;
import java.util.List;

public class EMMDialog {

    /**
     * Two-button dialog with the default title. It passes false for the system-window flag, but
     * the full version still uses a system window when context is not an Activity.
     */
    public static Dialog showActionDialog(Context context, String message, String positiveStr, String negativeStr, DialogInterface.OnClickListener posetiveLis, DialogInterface.OnClickListener negativeLis) {
        return showActionDialog(context,message,positiveStr,negativeStr,posetiveLis,negativeLis,false);
    }

    /**
     * Full two-button version. It sets no title-less path, so an empty title, positive label or
     * negative label becomes a string resource. setCancelable(false) and
     * setCanceledOnTouchOutside(false) stop the back key and outside touches from closing it.
     * Unlike showDialog, it has no main-thread check and does not catch exceptions from show().
     */
    public static Dialog showActionDialog(Context context, String title, String message, String positiveStr, String negativeStr, DialogInterface.OnClickListener posetiveLis, DialogInterface.OnClickListener negativeLis,boolean mIsSystemWindow) {
        CustomDialog.Builder builer = new CustomDialog.Builder(context);
        title = TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title) : title;
        builer.setTitle(title);
        builer.setMessage(message);
        builer.setGravity(Gravity.CENTER);
        positiveStr = TextUtils.isEmpty(positiveStr) ? context.getString(R.string.sure) : positiveStr;
        negativeStr = TextUtils.isEmpty(negativeStr) ? context.getString(R.string.cancel) : negativeStr;

        posetiveLis = posetiveLis == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : posetiveLis;
        negativeLis = negativeLis == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : negativeLis;

        builer.setPositiveButton(positiveStr, posetiveLis);
        builer.setNegativeButton(negativeStr, negativeLis);
        CustomDialog dialog = builer.create();

        // A non-Activity context has no activity window to attach to, so the dialog goes into a
        // system-level window. mIsSystemWindow forces the same even for an Activity.
        if(!(context instanceof Activity) || mIsSystemWindow) {
            // Window type by SDK level: 26 and up use TYPE_APPLICATION_OVERLAY, 19 to 23 use
            // TYPE_TOAST, and anything else, for example 24 or 25, keeps TYPE_PHONE.
            int type = WindowManager.LayoutParams.TYPE_PHONE;
            if (Build.VERSION.SDK_INT >= 26) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else if (Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 19) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            // Set before show() so the window is added with this type.
            dialog.getWindow().setType(type);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    /**
     * 显示带有确定/取消动作的Dialog。
     */
    public static Dialog showActionDialog(Context context, String message, String okLabel, String cancelLabel, DialogInterface.OnClickListener ok,
        DialogInterface.OnClickListener cancel, boolean mIsSystemWindow) {
        // A null title makes the full version use the dialog_title resource.
        return showActionDialog(context,null,message,okLabel,cancelLabel,ok,cancel,mIsSystemWindow);
    }

    /**
     * 显示带有确定/取消动作的Dialog。
     */
    public static Dialog showActionDialog(Context context, String message, DialogInterface.OnClickListener ok,boolean mIsSystemWindow) {
        // The null labels and null cancel listener become the sure and cancel texts and a
        // dismiss-only negative button.
        return showActionDialog(context, message, null, null, ok, null,mIsSystemWindow);
    }

    /**
     * 显示带有确定/取消动作的Dialog。
     */
    public static Dialog showActionDialog(Context context, String message, String okLabel, DialogInterface.OnClickListener ok,boolean mIsSystemWindow) {
        return showActionDialog(context, message, okLabel, null, ok, null,mIsSystemWindow);
    }

    /**
     * 显示带有确定/取消动作的Dialog。
     */
    public static Dialog showActionDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        // Flag is false here, yet a non-Activity context still gets a system window in the full
        // version.
        return showActionDialog(context, message, null, null, ok, null,false);
    }

    //可以展示全量安全策略的消息
    public static Dialog showAllTipsDialog(Context context, List<HashMap<String,String>> mLists,String title, String message, String okLabel, DialogInterface.OnClickListener ok,boolean mIsSystemWindow){
        // Off the main thread it logs and returns null without building anything, so callers must
        // expect a null result.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugLogger.log(Log.DEBUG,"EMMDialog", "showDialog Looper.myLooper() != Looper.getMainLooper()");
            return null;
        }

        CustomDialog.Builder builer = new CustomDialog.Builder(context);

        title = TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title) : title;

        // List mode: an adapter over mLists is given to the builder and only a positive button is
        // set. EMMPolicyDialogUtil's listener treats any which other than BUTTON_POSITIVE as an
        // index into the same list.
        builer.setIsAllSecurePolicyNotice(true);
        EMMSecureMessageAdapter adapter = new EMMSecureMessageAdapter(context, R.layout.emm_secure_check_pilicy_tips_item,mLists);
        builer.setAdapter(adapter);

        builer.setTitle(title);
        builer.setMessage(message);
        builer.setGravity(Gravity.CENTER);
        okLabel = TextUtils.isEmpty(okLabel) ? context.getString(R.string.sure) : okLabel;

        ok = ok == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : ok;

        builer.setPositiveButton(okLabel, ok);
        CustomDialog dialog = builer.create();
        // Only the flag selects a system window here. A non-Activity context with the flag false
        // is shown as an ordinary dialog.
        if(mIsSystemWindow){
            int type = WindowManager.LayoutParams.TYPE_PHONE;
            if (Build.VERSION.SDK_INT >= 26) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else if (Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 19) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            dialog.getWindow().setType(type);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A failing show() is logged rather than thrown. The dialog object is still returned even
        // though it may not be on screen.
        try {
            dialog.show();
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG,EMMDialog.class.getSimpleName(), "showDialog has a error", e);
        }
        return dialog;
    }

    //带title的dialog
    public static Dialog showDialog(Context context, String title, String message, String okLabel, DialogInterface.OnClickListener ok,boolean mIsSystmeWindow)
    {
        // Same main-thread guard as showAllTipsDialog; a null return means no dialog was built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugLogger.log(Log.DEBUG,"EMMDialog", "showDialog Looper.myLooper() != Looper.getMainLooper()");
            return null;
        }
        CustomDialog.Builder builer = new CustomDialog.Builder(context);

        title = TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title) : title;

        builer.setTitle(title);
        builer.setMessage(message);
        builer.setGravity(Gravity.CENTER);
        okLabel = TextUtils.isEmpty(okLabel) ? context.getString(R.string.sure) : okLabel;

        // Default handler so the single button still closes the dialog when no listener is given.
        ok = ok == null?
        new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }:ok;

        builer.setPositiveButton(okLabel, ok);
        CustomDialog dialog = builer.create();
        // As in showAllTipsDialog, only the flag decides the system window, not the context type.
        if(mIsSystmeWindow){
            int type = WindowManager.LayoutParams.TYPE_PHONE;
            if (Build.VERSION.SDK_INT >= 26) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else if (Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 19) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            dialog.getWindow().setType(type);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Show failures are logged; the caller still receives the dialog object.
        try {
            dialog.show();
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG,EMMDialog.class.getSimpleName(), "showDialog has a error", e);
        }
        return dialog;
    }

    /**
     * 转发控制MDM消息展示
     */
    public static Dialog showMsgDialog(Context context, String title, String message, String contentTypes, String okLabel, DialogInterface.OnClickListener ok, EMMClickListener linkLis, boolean mIsSystmeWindow)
    {
        // Main-thread guard; a null return means nothing was built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugLogger.log(Log.DEBUG,"EMMDialog", "showMsgDialog Looper.myLooper() != Looper.getMainLooper()");
            return null;
        }
        CustomDialog.Builder builer = new CustomDialog.Builder(context);

        title = TextUtils.isEmpty(title) ? context.getString(R.string.dialog_title) : title;

        builer.setTitle(title);

        // contentTypes picks how the body is shown. "2" switches the builder to web view mode with
        // message passed unchanged. "3" replaces message with the emm_mdm_have_new_hyperlink_text
        // resource so the link text is not displayed. Any other value, including null, shows
        // message as given.
        if ("2".equals(contentTypes)) {
            //展示URL直连
            builer.setIsWebView(true);
        } else if ("3".equals(contentTypes)) {
            //给了超链接，但是不展示消息的超链接url
            message = "" + context.getResources().getString(R.string.emm_mdm_have_new_hyperlink_text);
        }

        builer.setMessage(message);
        builer.setGravity(Gravity.CENTER);
        okLabel = TextUtils.isEmpty(okLabel) ? context.getString(R.string.sure) : okLabel;

        // ok is passed as given, with no dismiss-only fallback, and linkLis goes to the builder
        // for link clicks.
        builer.setPositiveButton(okLabel, ok);
        builer.setLinkClickListener(linkLis);
        CustomDialog dialog = builer.create();
        if(mIsSystmeWindow){
            int type = WindowManager.LayoutParams.TYPE_PHONE;
            if (Build.VERSION.SDK_INT >= 26) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else if (Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 19) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            dialog.getWindow().setType(type);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        try {
            dialog.show();
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG,EMMDialog.class.getSimpleName(), "showDialog has a error", e);
        }
        return dialog;
    }

    //可以展示全量安全策略的消息
    public static Dialog showAllTipsDialog(Context context, List<HashMap<String,String>> mLists,String message, String okLabel, DialogInterface.OnClickListener ok,boolean mIsSystemWindow){
        // A null title makes the full version fall back to dialog_title.
        return  showAllTipsDialog(context,mLists,null,message,okLabel,ok,mIsSystemWindow);
    }

    /**
     * Null title; the full version shows dialog_title.
     */
    public static Dialog showDialog(Context context, String message, String okLabel, DialogInterface.OnClickListener ok,boolean mIsSystmeWindow){
        return showDialog(context,null,message,okLabel,ok,mIsSystmeWindow);
    }

    public static Dialog showDialog(Context context, String message, DialogInterface.OnClickListener ok,boolean mIsSystmeWindow){
        // A null label becomes the sure resource in the full version.
        return showDialog(context,message,null,ok,mIsSystmeWindow);
    }

    public static Dialog showDialog(Context context, String message, DialogInterface.OnClickListener ok){
        // Normal window, so the context should be an Activity for the dialog to attach.
        return showDialog(context,message,null,ok,false);
    }

    /**
     * 转发控制MDM消息展示
     */
    public static Dialog showDialogs(Context context, String title, String message, String contentTypes, DialogInterface.OnClickListener ok, EMMClickListener listener,boolean mIsSystmeWindow){
        // A null okLabel makes the button text default to the sure resource, while ok stays
        // exactly as passed.
        return showMsgDialog(context,title,message,contentTypes,null,ok,listener,mIsSystmeWindow);
    }

    public static Dialog showDialog(Context context, String message){
        // Trace: resolves to the five-argument overload with a null label and listener, then to
        // the full version. That shows the dialog_title title, the sure label and a dismiss-only
        // button, in an ordinary window.
        return showDialog(context,message,null,null,false);
    }

    public static Dialog showDialog(Context context, String message, boolean mIsSystmeWindow){
        return showDialog(context,message,null,null,mIsSystmeWindow);
    }

    public static Dialog showDialog(Context context, String message, String okLabel){
        // Calls the full version directly with a null title and a null listener, giving a
        // dismiss-only button.
        return showDialog(context,null,message,okLabel,null,false);
    }

    public static Dialog showFatalPromptDialog(Context context, String message) {
        // This overload always asks for a system window.
        return showFatalPromptDialog(context,message,true);
    }

    /**
     * 显示过期提示的Dialog，点击后发送过期广播。
     */
    public static Dialog showFatalPromptDialog(final Context context, String message,boolean mIsSystemDoalog) {
        // Single-button dialog whose handler dismisses first and then sends the local broadcast
        // action emm_out_of_date. Only receivers registered with LocalBroadcastManager in this
        // process get it.
        return showDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("emm_out_of_date"));
            }
        },mIsSystemDoalog);
    }

    public static Dialog showFailurePromptDialog(Context context, int status, String errorMessage) {
        // Defaults to a system window and no caller callback.
        return showFailurePromptDialog(context,status,errorMessage,true);
    }

    public static Dialog showFailurePromptDialog(final Context context, int status, String errorMessage,boolean mIsSystemDoalog) {
        return showFailurePromptDialog(context,status,errorMessage,null,mIsSystemDoalog);
    }

    /**
     * 显示错误提示Dialog，根据status决定发送过期广播或登出广播。
     */
    public static Dialog showFailurePromptDialog(final Context context, int status, String errorMessage, DialogInterface.OnClickListener negativeCallBack,boolean mIsSystemDoalog) {
        // A null or empty errorMessage shows nothing and returns null.
        if (TextUtils.isEmpty(errorMessage)) return null;

        // Exit states short-circuit to the two-argument fatal prompt. That path always uses a
        // system window, whatever mIsSystemDoalog says, and ignores negativeCallBack.
        if (ResponseStatus.isExitState(status)) {
            return showFatalPromptDialog(context, errorMessage);
        }

        // nCallback ends up as the listener of the dialog's only button. A caller's callback wins.
        // Otherwise relogin states send emm_logout and reverify states send emm_out_of_date. Any
        // other status leaves it null, and showDialog then installs a dismiss-only listener.
        DialogInterface.OnClickListener nCallback = null;
        if (negativeCallBack == null) {
            if (ResponseStatus.isReloginState(status)) {
                nCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("emm_logout"));
                    }
                };
            } else if (ResponseStatus.isReVerifyState(status)) {
                nCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("emm_out_of_date"));
                    }
                };
            }
        } else {
            nCallback = negativeCallBack;
        }

        // Goes through the four-argument showDialog, then the full version, with a null title and
        // label, so the dialog shows dialog_title and sure.
        return showDialog(context, errorMessage, nCallback,mIsSystemDoalog);
    }

    /**
     * 显示流量提示的Dialog
     */
    public static void showFlowTipDialog(final Context context, final View.OnClickListener listener){
        // Defaults to a system window.
        showFlowTipDialog(context,listener,true);
    }

    public static void showFlowTipDialog(final Context context, final View.OnClickListener listener,boolean mIsSystmeWindow) {
        // Same rule as showActionDialog: use a system window when the context is not an Activity
        // or the flag is set.
        boolean mIsSysWindow = false;
        if(!(context instanceof Activity)||mIsSystmeWindow){
            mIsSysWindow = true;
        }
        try {
            // Built from a plain Dialog and its own layout rather than CustomDialog. Any exception
            // while building or showing it is caught and printed, and nothing is returned to the
            // caller.
            final Dialog dialog = new Dialog(context, R.style.Dialog_NoAnimation);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogLayout = inflater.inflate(R.layout.emm_flow_tip_dialog, null);
            TextView btnPos = dialogLayout.findViewById(R.id.right_btn);
            TextView btnNeg = dialogLayout.findViewById(R.id.left_btn);
            final CheckBox cbFlowTen = dialogLayout.findViewById(R.id.flow_ten_notip_cb);
            btnPos.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked box: stop future tips and store the current time. Unchecked: turn
                    // tips back on and reset the stored time to 0.
                    if (cbFlowTen.isChecked()) {
                        EMMLoginDataUtil.getInstance(context).setNeedFlowTip(false);
                        EMMLoginDataUtil.getInstance(context).setFlowTipTime(System.currentTimeMillis());
                    } else {
                        EMMLoginDataUtil.getInstance(context).setNeedFlowTip(true);
                        EMMLoginDataUtil.getInstance(context).setFlowTipTime(0L);
                    }

                    // The caller's listener runs before dismissal and receives the positive button
                    // view. It must not be null.
                    listener.onClick(v);
                    dialog.dismiss();
                }
            });
            // The negative button only dismisses and saves no preference.
            btnNeg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogLayout.setMinimumWidth(10000);

            // Gravity is changed on the window attributes and applied through
            // onWindowAttributesChanged.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            if(mIsSysWindow) {
                int type = WindowManager.LayoutParams.TYPE_PHONE;
                if (Build.VERSION.SDK_INT >= 26) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 19) {
                    type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                dialog.getWindow().setType(type);
            }
            dialog.onWindowAttributesChanged(lp);
            // Unlike the other dialogs here, an outside touch closes this one, and doing so skips
            // the preference update.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(dialogLayout);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
