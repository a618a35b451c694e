package com.lanretia.base.action;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanretia.base.listener.EMMStateCallback;

import java.util.Locale;
import java.util.Map;

/**
 * ClassName: IEMMPrivateAction
 * Description: 目前EMM中提供的内部操作
 */
public interface IEMMPrivateAction {

    /**
     * 服务器会话丢失
     */
    void sessionOut();

    /**
     * 第三方APP调用验证
     */
    void verifyThirdpartApp();

    /**
     * 退出EMM
     */
    void quit();

    /**
     * 退出账号
     */
    void exit();

    /**
     * 用于接收第三方的参数，如account，role，userid等
     *
     * @param datas
     */
    void setThirdpartDatas(Map<String, String> datas);

    /**
     * 是否有全部的权限
     *
     * @param context
     * @return
     */
    boolean isAllAllowPermission(Context context);

    /**
     * 是否打开桌面应用并返回
     *
     * @return
     */
    boolean isOpenLauncher(Context context);

    /**
     * 基础配置信息请求
     */
    void requestBaseConfig(Context context, final EMMStateCallback callback);

    /**
     * application初始化配置参数
     */
    void initLocal(Context context);

    /**
     * 轻应用配置初始化
     */
    void initClient(Application application);

    /**
     * 沙箱初始化
     */
    void initSanbox(Context context, EMMStateCallback stateCallBack);

    /**
     * 初始化沙箱的tunnel请求
     *
     * @param context
     */
    void initTunnel(Context context);

    /**
     * 初始化沙箱的tunnel请求
     *
     * @param context
     */
    void initTunnelAuth(Context context, EMMStateCallback stateCallBack);

    /**
     * 国际化类名转换
     *
     * @param localeStr
     * @return
     */
    Locale string2Locale(String localeStr);

    /**
     * 国际化转换
     *
     * @param locale
     * @return
     */
    String local2String(Locale locale);

    /**
     * 更新本地用户信息
     *
     * @param context
     */
    void pushToken(Context context);

    /**
     * 登录初始化
     *
     * @param context
     */
    void loginedInit(Context context);

    /**
     * 登出
     */
    void logout();

    /**
     * 配置语言变换
     *
     * @param context
     */
    void onLocalChange(Context context, Configuration newConfig);
}
