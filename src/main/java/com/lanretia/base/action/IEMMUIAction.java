package com.lanretia.base.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.EMMInfo;
import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.listener.EMMClickListener;
import com.lanretia.base.listener.UpdateCallback;

import java.util.HashMap;
import java.util.List;

/**
 * ClassName: IEMMUIAction
 * Description: 基础弹框和方法提供
 */
public interface IEMMUIAction {

    /**
     * 自定义的EMM提供的弹出菜单
     *
     * @param context
     * @param policy  是否处理菜单逻辑
     */
    void handleDialog(final Context context, PolicyCheckType policy, PolicyActionType actionType, String content, List<HashMap<String, String>> hashMapList, String operationName, String operationParam, boolean isAutoDisplay);

    /**
     * 弹出Dialog提示
     *
     * @param context
     * @param action           button
     */
    Dialog showDialog(final Context context, String action, DialogInterface.OnClickListener onClickListener, boolean cancellable);

    /**
     * 基本对话框
     *
     * @param context
     * @param message
     */
    void showMsgDialog(Context context, String title, String message, String actionLeft, String actionRight, DialogInterface.OnClickListener onActionLeft, EMMClickListener onActionRight, boolean autoFinish);

    /**
     * 基本对话框
     *
     * @param context
     * @param message
     */
    void showActionDialog(Context context, String title, String message, String actionLeft, String actionRight, DialogInterface.OnClickListener onActionLeft, DialogInterface.OnClickListener onActionRight, boolean autoFinish);

    /**
     * 进度条
     *
     * @param message
     */
    void showProgressDialog(Context context, String message);

    /**
     * 取消进度条
     */
    void cancelProgressDialog();

    /**
     * toast提示接口
     *
     * @param context
     * @param message
     */
    void showToast(Context context, String message);

    /**
     * 自动更新检测
     *
     * @param context
     * @param callback
     * @return
     */
    AsyncTask checkEMMUpdate(Context context, UpdateCallback callback);

    /**
     * 基本的风险提示框(身份认证)
     *
     * @param context
     */
    void showAuthenticateDialog(Context context, View.OnClickListener okListener);

    /**
     * 基本的风险提示框(流量)
     *
     * @param context      Activity上下文
     * @param listener
     * @param isFirstToast
     */
    void showFlowTipDialog(Context context, View.OnClickListener listener, boolean isFirstToast);

    /**
     * 自动升级提示
     *
     * @param emmInfo
     */
    void notifyUpdate(Context context, EMMInfo emmInfo, DialogInterface.OnClickListener onForceUpdateListener);

    /**
     * 退出程序的通知
     */
    void exit(Context context);

    /**
     * 心安系统相关的接口调用方法
     *
     * @param context
     */
    void securityAudit(Context context);

    /**
     * 进行应用的调用操作
     *
     * @param context
     * @param mapApplication
     * @param version
     */
    void openThirdpartApp(Context context, App mapApplication, String version);

    /**
     * 访问验证
     *
     * @param context 禁止使用application，解决startactivityforresult问题
     */
    void accessCheck(Context context);

    /**
     * 进行重新策略和消息拉取操作
     */
    void requestPolicyAndEvent(Context context);

    /**
     * 显示通话提示
     *
     * @param context
     * @param phoneNo
     */
    void showCallNotice(Context context, String phoneNo);

    /**
     * 关闭通话提示
     */
    void closeCallNotice();

    /**
     * Takes only a Context, so the implementation chooses which apps it acts on.
     */
    void uninstallVirtualAllapp(Context context);

    /**
     * status is an int passed with the message. final on interface parameters binds no
     * implementation and has no effect on callers.
     */
    void showFailurePromptDialog(final Context context, int status, final String message);

    /**
     * 统一检查通讯录是否存在，如果不存在提示用户前往设置
     *
     * @param context
     */
    void checkPersonAddress(final Context context);

    /**
     * 判断是否获取权限
     *
     * @param activity
     * @param permission
     * @param listener
     */
    void checkPermission(Activity activity, String[] permission, CompositeMultiplePermissionsListener listener);

    /**
     * 打开EMM的桌面
     *
     * @param context
     */
    void openEMMLauncher(Context context);

    /**
     * 重新连接MDM的结果显示
     *
     * @param resule true =连接成功，false = 连接失败
     */
    void onMDMConntectResult(boolean resule);

    /**
     * 登录界面的跳转
     *
     * @param context
     * @param classz
     */
    void login(final Context context, Class classz);

    /**
     * Wps open file intent
     *
     * @param context
     * @param uri
     * @return
     */
    Intent createWpsIntent(Context context, Uri uri);

    /**
     * Pic open file intent
     *
     * @param context
     * @param uri
     * @return
     */
    Intent createPicIntent(Context context, Uri uri);

    /**
     * Hook application intent
     *
     * @param context
     * @return
     */
    Intent createHookIntent(Context context);
}
