package com.lanretia.base.action;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;

import com.lanretia.base.listener.EMMDeviceUploadListener;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.UpdateCallback;

import java.util.List;
import java.util.Map;

/**
 * ClassName: IEMMAction
 * Description: EMM功能操作接口
 */
public interface IEMMAction {

    /**
     * 添加监听
     *
     * @param listener
     */
    void addDeviceUploadListenter(EMMDeviceUploadListener listener);

    /**
     * 移除监听
     *
     * @param listener
     */
    void removeDeviceUploadListenter(EMMDeviceUploadListener listener);

    /**
     * 获取监听
     */
    List<EMMDeviceUploadListener> getDeviceUploadListenters();

    /**
     * 登录
     *
     * @param context
     * @param name
     * @param pwd
     */
    void login(Context context, boolean isCheckUpdate, String name, String pwd,
               String ip, String address, EMMStateCallback stateCallback);

    /**
     * 心安登录，用于认证的接口方式
     *
     * @param stateCallback
     */
    void xinanLogin(Context context, String name, String pwd, String ip, EMMStateCallback stateCallback);

    /**
     * 简单认证
     *
     * @param context       Activity上下文
     * @param stateCallback 操作回调
     */
    void loginSimplify(Context context, String name, String pwd, EMMStateCallback stateCallback);

    /**
     * 登出操作
     */
    void logout(Context context, EMMStateCallback stateCallback);

    /**
     * Takes the same arguments as the other login, plus loginInfors, a String-to-String map passed
     * alongside name and pwd.
     */
    void login(Context context, boolean isCheckUpdate, String name, String pwd, String ip, String address,
               Map<String, String> loginInfors, EMMStateCallback stateCallback);

    /**
     * 检测更新
     *
     * @param context        Activity上下文
     * @param updateCallback 升级回调
     * @return
     */
    AsyncTask checkEMMUpdate(Context context, UpdateCallback updateCallback);

    /**
     * 连接MDM服务
     */
    void connectMDMServer(Context context, IEMMMDMConnectionStateCallback callback);

    /**
     * 断开连接MDM服务
     */
    void disConnectMDMServer(Context context, boolean autoReconnect);

    /**
     * 设备信息上传并验证设备状态
     */
    void uploadDeviceInfo(Context context, IEMMMDMConnectionStateCallback iConnectionStateCallback, boolean waitFlag);

    /**
     * 检测设备状态
     */
    void checkDeviceState(Context context);

    /**
     * 设置私有应用锁
     *
     * @param context
     * @param lockType
     * @param status
     */
    void setAppLock(final Context context, String isenumber, final int lockType, boolean status, final EMMStateCallback stateCallback);

    /**
     * 修改应用锁密码
     *
     * @param context
     * @param password
     * @param lockType
     */
    void modifyAppLock(final Context context, String isenumber, final String password, final int lockType,
                       final EMMStateCallback stateCallback);

    /**
     * 验证应用锁密码
     *
     * @param context
     * @param status
     * @param lockType
     */
    void verifyAppLock(final Context context, String isenumber, final boolean status, final int lockType,
                       final EMMStateCallback stateCallback);

    /**
     * 简单的验证应用锁的密码，只传递成功失败
     *
     * @param context
     * @param stateCallback
     */
    void verifyAppLockSimplify(final Context context, final EMMStateCallback stateCallback);

    /**
     * 配置语言变换
     *
     * @param context
     */
    void configurationChanged(Context context, Configuration newConfig);

    /**
     * 设置锁的白名单
     * @param packageName
     * @return
     */
    List<String> setLockWhiteList(String ... packageName);
}
