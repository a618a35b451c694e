/*
 * Implements the EMM UI action interface by forwarding each call to a helper. Dialogs and toasts
 * go to EMMDialog and DialogUtil, policy dialogs to EMMPolicyDialogUtil, updates to EMMUpdateUtil,
 * file viewing to EMMFileReaderUtil and runtime permissions to DexterActivity. Login and exit go
 * through EMMActivityManagerUtil, while policy and secure-event requests go through their own
 * singletons built from the application context. Several interface methods have empty bodies and
 * return without doing anything, and the class keeps no state of its own.
 */
package com.lanretia.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.listener.EMMClickListener;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.ui.permissions.dexter.DexterActivity;
import com.lanretia.base.ui.util.DialogUtil;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.base.ui.util.EMMPolicyDialogUtil;
import com.lanretia.base.ui.util.EMMUpdateUtil;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.filereader.EMMFileReaderUtil;
import com.lanretia.secure.event.EMMSecureEventUtil;
import com.lanretia.secure.policy.EMMPolicyUtil;

import java.util.HashMap;
import java.util.List;

public class EMMUIActionImpl implements IEMMUIAction {
    @Override
    public void openEMMLauncher(Context context) {

    }

    @Override
    public void openThirdpartApp(Context context, App app, String packageName) {

    }

    @Override
    public void onMDMConntectResult(boolean isConnect) {

    }

    @Override
    public void handleDialog(Context context, PolicyCheckType policyCheckType, PolicyActionType policyActionType, String content, List<HashMap<String, String>> hashMaps, String operationName, String operationParam, boolean isAutoDisplay) {
        // The arguments are reordered for the policy helper: content and the map list come first,
        // then the check and action types, the operation name and parameter, and last the
        // auto-display flag.
        EMMPolicyDialogUtil.getInstance(context).handleDialog(content, hashMaps, policyCheckType, policyActionType, operationName, operationParam, isAutoDisplay);
    }

    @Override
    public void login(Context context, Class aClass) {
        Intent intent = new Intent(context,aClass);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the activity. CLEAR_TOP finishes any activities above an existing instance of the
        // target in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Only an Activity context can be finished. For any other context, nothing is closed here.
        if (context instanceof Activity) ((Activity) context).finish();
        // The target's simple class name is passed to the activity manager's filtered finish,
        // which runs after the new activity has been started.
        EMMActivityManagerUtil.getInstance().onFilterFinishActivity(aClass.getSimpleName());
    }

    @Override
    public void exit(Context context) {
        //退出所有的activity
        EMMActivityManagerUtil.getInstance().finishAllActivity();
    }

    @Override
    public Intent createHookIntent(Context context) {
        // This returns a blank Intent with no action, component or data. The log line only records
        // that it was built.
        Intent mHookIntent = new Intent();
        Log.e("HookUtil","************  createHookIntent");
        return mHookIntent;
    }

    @Override
    public Intent createWpsIntent(Context context, Uri uri){
        return EMMFileReaderUtil.getInstance(context).getWpsIntent(uri);
    }

    @Override
    public Intent createPicIntent(Context context, Uri uri){
        return EMMFileReaderUtil.getInstance(context).getPicBrowserIntent(uri);
    }

    /**
     * 原生对话框
     *
     * @param context
     * @param message
     * @param clickListener
     * @return
     */
    @Override
    public Dialog showDialog(Context context, String message, DialogInterface.OnClickListener clickListener, boolean isGravity) {
        // The Dialog is returned so the caller can dismiss it later.
        return EMMDialog.showDialog(context, message, clickListener, isGravity);
    }

    @Override
    public void showProgressDialog(Context context, String msg) {
        // Showing and cancelling both go through DialogUtil.getInstance(), which is why
        // cancelProgressDialog takes no context or dialog argument.
        DialogUtil.getInstance().showProgressDialog(context, msg);
    }

    /**
     * 操作异常的提示
     *
     * @param context
     * @param errorNo
     * @param errorMessage
     */
    @Override
    public void showFailurePromptDialog(Context context, int errorNo, String errorMessage) {
        EMMDialog.showFailurePromptDialog(context, errorNo, errorMessage);
    }

    @Override
    public void cancelProgressDialog() {
        DialogUtil.getInstance().cancelProgressDialog();
    }

    /**
     * 流量提醒
     *
     * @param context
     */
    @Override
    public void showFlowTipDialog(Context context, View.OnClickListener onClickListener, boolean isGravity) {
        EMMDialog.showFlowTipDialog(context, onClickListener, isGravity);

    }

    @Override
    public void showActionDialog(Context context,String title, String msg,
                                 String left, String right, DialogInterface.OnClickListener leftListener,
                                 DialogInterface.OnClickListener rightListener, boolean isGravity) {
        EMMDialog.showActionDialog(context, title, msg, left, right, leftListener, rightListener, isGravity);
    }

    @Override
    public void showMsgDialog(Context context, String message, String title, String back, String cancel,
                              DialogInterface.OnClickListener backListener, EMMClickListener clickListener, boolean isGravity) {
        EMMDialog.showMsgDialog(context, message, title, back, cancel, backListener, clickListener, isGravity);
    }

    @Override
    public void showCallNotice(Context context, String number) {

    }

    @Override
    public void closeCallNotice() {

    }

    @Override
    public void showToast(Context context, String message) {
        DialogUtil.showToast(context, message);
    }

    /**
     * 访问限制
     *
     * @param context
     */
    @Override
    public void accessCheck(Context context) {
        // When getSecureControl returns null, the access check is skipped and nothing happens.
        if (EMMModuleControlManager.getInstance().getSecureControl() != null) {
            EMMModuleControlManager.getInstance().getSecureControl().accessCheck(context);
        }
    }

    /**
     * 请求策略和事件
     *
     * @param context
     */
    @Override
    public void requestPolicyAndEvent(Context context) {
        // Both helpers get the application context rather than the caller's own, whatever kind of
        // context was passed in.
        EMMPolicyUtil.getInstance(context.getApplicationContext()).requestPolicy();
        // Secure events are requested only when the init settings enable them, while the policy
        // request is always made first.
        if(EMMInitSettingUtil.getInstance().getInitSettings().isNeedSecureEvent()){
            EMMSecureEventUtil.getInstance(context.getApplicationContext()).requestAllEvent();
        }
    }

    @Override
    public void showAuthenticateDialog(Context context, View.OnClickListener listener) {

    }

    @Override
    public void securityAudit(Context context) {

    }

    @Override
    public void checkPersonAddress(Context context) {

    }

    @Override
    public void notifyUpdate(Context context, EMMInfo appInfo, DialogInterface.OnClickListener onClickListener) {
        EMMUpdateUtil.notifyUpdate(context, appInfo, onClickListener);
    }

    @Override
    public AsyncTask checkEMMUpdate(Context context, UpdateCallback updateDialog) {
        // The AsyncTask from the post-login update check is returned so the caller can track or
        // cancel it.
        return EMMUpdateUtil.checkUpdateAfterLogin(context);
    }


    @Override
    public void uninstallVirtualAllapp(Context context) {

    }

    @Override
    public void checkPermission(Activity context, String[] permissions, CompositeMultiplePermissionsListener listener) {
        // This needs an Activity rather than a plain Context, and the permission results reach the
        // composite listener.
        DexterActivity.checkPermissions(context, permissions, listener);
    }
}
