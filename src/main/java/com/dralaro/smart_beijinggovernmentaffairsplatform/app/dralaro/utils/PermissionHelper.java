/*
 * Builds the dialogs shown around a runtime permission request made through PermissionUtils. The
 * explain dialog comes before the request and the rationale dialog after a denial. Each hands the
 * user's choice back to the library's ShouldRequest callback, so the request goes on or stops. The
 * settings dialog is a plain prompt that can send the user to this app's system details page.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * 权限申请时的说明与引导对话框
 */
public class PermissionHelper {

    /** 申请前说明用途; 同意后继续申请, 取消则不再申请 */
    public static void showExplainDialog(Activity activity, String title, String msg,
                                         PermissionUtils.OnExplainListener.ShouldRequest shouldRequest) {
        // Not cancelable, so back or outside taps can't close it without a choice, and the dialog
        // closes only through a button that calls start. Without this, start could be left
        // uncalled.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> shouldRequest.start(true))
                .setNegativeButton("取消", (d, w) -> shouldRequest.start(false))
                .show();
    }

    /** 被拒绝后再次说明; 确定后重新申请 */
    public static void showRationaleDialog(Context context, String feature,
                                           PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Same pattern for a repeat request: again(true) asks once more, again(false) gives up.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您已拒绝" + feature + "所需的权限, 是否重新授权?")
                .setCancelable(false)
                .setPositiveButton("确定", (d, w) -> shouldRequest.again(true))
                .setNegativeButton("取消", (d, w) -> shouldRequest.again(false))
                .show();
    }

    /** 权限被拒绝, 引导到应用设置中开启 */
    public static void showOpenAppSettingDialog(Activity activity, String feature, String permission) {
        // Cancelable, and the negative button has no listener, so dismissing only closes the
        // dialog. Only the positive button acts: it opens the app details settings through
        // PermissionUtils.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("使用「" + feature + "」需要" + permission + ", 请在设置中开启")
                .setPositiveButton("去设置", (d, w) -> PermissionUtils.launchAppDetailsSettings())
                .setNegativeButton("取消", null)
                .show();
    }
}
