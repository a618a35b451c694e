/*
 * Shows at most one policy-violation dialog per PolicyCheckType through EMMDialog. When the user
 * answers, it passes the check and action types to the error-code action from
 * EMMErrorCodeActionUtil. handleDialog picks a two-button dialog when a second label is given, and
 * otherwise a one-button or list dialog. A static map keyed by check type records the open dialog;
 * new requests for that type are dropped until a click handler or removeDialog clears the entry.
 */
package com.lanretia.base.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.EMMErrorCodeActionUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略提示框工具类
 */
public class EMMPolicyDialogUtil {

    /**
     * Used for every dialog and callback. For the singleton, whichever context reaches the first
     * getInstance call is kept.
     */
    private Context mContext;

    /**
     * Public, so separate instances can exist. They all share the static dialog map.
     */
    public EMMPolicyDialogUtil(Context context) {
        this.mContext = context;
    }

    private static volatile EMMPolicyDialogUtil mDataUtil;

    private EMMPolicyDialogUtil(){

    }

    /**
     * Double-checked locking on the volatile field creates one shared instance. The context from
     * later calls is ignored.
     */
    public static EMMPolicyDialogUtil getInstance(Context context) {
        if (mDataUtil == null) {
            synchronized (EMMPolicyDialogUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new EMMPolicyDialogUtil(context);
                }
            }
        }
        return mDataUtil;
    }

    /**
     * Shared by all instances and holds at most one entry per check type. It can hold null, stored
     * when EMMDialog returns null off the main thread; a null entry does not block later requests
     * because the lookups test for null.
     */
    private static Map<PolicyCheckType,Dialog> mDialogMap = new HashMap<>();

    public void handleDialog(final String title, final List<HashMap<String,String>> mLists, final PolicyCheckType checkType, final PolicyActionType actionType, String msg, String positiveStr,boolean mIsSystemWindow){
        // Example: positiveStr "Cancel" routes to showPolicyActionDialog, where it labels the
        // negative button. Null or empty routes to the one-button or list dialog.
        if(!TextUtils.isEmpty(positiveStr)){
            showPolicyActionDialog(title, checkType, actionType, msg, positiveStr,mIsSystemWindow);
        }else{
            showPolicyDialog(title, mLists, msg, checkType, actionType,mIsSystemWindow);
        }
    }

    /**
     * 显示错误策略的dialog.
     * @param title 消息提示
     * @param msg 确定按钮文字
     * @param checkType 将要检查的策略
     * @param actionType 策略的动作判断
     */
    private void showPolicyDialog(final String title, final List<HashMap<String,String>> mLists, String msg, final PolicyCheckType checkType, final PolicyActionType actionType,boolean mIsSystemWindow) {

       // A dialog already recorded for this check type makes the request a no-op.
       Dialog mDialog = mDialogMap.get(checkType);
        if(mDialog != null){
            return;
        }

        // SECURITY_AUDIT never shows a dialog and records nothing.
        if(checkType == PolicyCheckType.SECURITY_AUDIT){
            //如果是安全审计，不再展示弹出框
            return;
        }

        // title becomes the dialog body in EMMDialog, so an empty title is logged and nothing is
        // shown.
        if (TextUtils.isEmpty(title)){
            DebugLogger.log(EMMLogLevel.ERROR,"EMMPolicyDialogUtil", "dialog msg is null");
            return;
        }

        Dialog dialog = null;

        // With a non-empty list, the showAllTipsDialog overload without a title is used. title
        // goes in as the message and msg as the OK label, and the heading falls back to
        // dialog_title.
        if(mLists != null && mLists.size()>0){
            dialog = EMMDialog.showAllTipsDialog(mContext, mLists,title, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every click dismisses the dialog and clears the map entry first, so the same
                    // check type can be shown again.
                    dialog.dismiss();
                    mDialogMap.remove(checkType);

                    // The positive button handles the dialog's own check type. Any other which is
                    // used as an index into mLists.
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        EMMErrorCodeActionUtil.getInstance().getErrorCodeAction().handlerPolicyError(mContext, checkType, actionType, false);
                        return;
                    }

                    //根据所点条目的actionType处理系统密码或PIN码策略
                    if("4".equals(mLists.get(which).get("actionType"))){
                        EMMErrorCodeActionUtil.getInstance().getErrorCodeAction().handlerPolicyError(mContext, PolicyCheckType.SYS_PWD, actionType, false);
                    }else if("5".equals(mLists.get(which).get("actionType"))){
                        EMMErrorCodeActionUtil.getInstance().getErrorCodeAction().handlerPolicyError(mContext, PolicyCheckType.EMM_PIN_PWD, actionType, false);
                    }
                }
            },mIsSystemWindow);
        }else{
            // With a null or empty list, a one-button dialog is shown where title is the message
            // and msg the button label.
            dialog = EMMDialog.showDialog(mContext, title,msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mDialogMap.remove(checkType);
                    EMMErrorCodeActionUtil.getInstance().getErrorCodeAction().handlerPolicyError(mContext, checkType, actionType, false);
                }
            },mIsSystemWindow);
        }

        // The result is recorded even when EMMDialog returned null.
        addDialog(checkType, dialog);

    }

    /**
     * 显示错误策略的dialog.
     * @param title 消息提示
     * @param checkType 将要检查的策略
     * @param actionType 策略的动作判断
     * @param msg 确定按钮文字
     * @param positiveStr 取消按钮文字
     */
    private void showPolicyActionDialog(String title, final PolicyCheckType checkType, final PolicyActionType actionType, String msg, String positiveStr,boolean mIsSystemWindow) {

       Dialog mDialog = mDialogMap.get(checkType);
        if(mDialog != null){
            return;
        }

        // The arguments shift: title becomes the message, msg the positive label and positiveStr
        // the negative label, and the heading defaults to dialog_title. Both buttons clear the map
        // entry and call handlerPolicyError, the positive with false and the negative with true.
        Dialog dialog = EMMDialog.showActionDialog(mContext,title, msg, positiveStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialogMap.remove(checkType);
                        EMMErrorCodeActionUtil.getInstance().getErrorCodeAction().handlerPolicyError(mContext, checkType, actionType, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialogMap.remove(checkType);
                        EMMErrorCodeActionUtil.getInstance().getErrorCodeAction().handlerPolicyError(mContext, checkType, actionType, true);
                    }
                },mIsSystemWindow);

        addDialog(checkType, dialog);
        return;

    }

    /**
     * Replaces any dialog already stored for the type.
     */
    public static void addDialog(PolicyCheckType checkType,Dialog dialog){
        mDialogMap.put(checkType,dialog);
    }

    /**
     * Removes by type only. The dialog argument is not used, and the dialog is not dismissed.
     */
    public static void removeDialog(PolicyCheckType checkType, Dialog dialog){
        mDialogMap.remove(checkType);
    }

}
