package com.lanretia.sdktools.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.base.action.IEMMAction;
import com.lanretia.base.action.IEMMMDMConnectionStateCallback;
import com.lanretia.base.action.IEMMPrivateAction;
import com.lanretia.base.entity.EMMEntity;
import com.lanretia.base.listener.EMMDeviceUploadListener;
import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.listener.UpdateCallback;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLockExemptUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMPrivateActionUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.mdm.service.MDMConnectionService;
import com.lanretia.mdm.task.impl.NewUploadDeviceInfoTask;
import com.lanretia.pin.service.PINManager;
import com.lanretia.pin.service.PatternManager;
import com.lanretia.pin.service.api.EMMPatternApi;
import com.lanretia.pin.service.callback.EMMPatternCallback;
import com.lanretia.pin.service.entity.AppUpdateInfo;
import com.lanretia.pin.service.entity.Status;
import com.lanretia.pin.service.listener.PINActionListener;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sdktools.util.EMMPolicyActionUtil;
import com.lanretia.sdktools.util.EMMSdkLoginUtil;
import com.lanretia.sdktools.util.MDMConnectionHelper;
import com.lanretia.tools.EMMAPPUpdate;
import com.lanretia.tools.EMMDeviceManager;
import com.lanretia.tools.callback.EMMCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * EMM 功能操作的实现：登录经 EMMSdkLoginUtil（身份认证、授权控制、消息注册与版本检测），
 * 登录成功后开启 MDM 连接、取推送 token；设备注销、版本检测、MDM 连接与设备信息上传，以及应用锁
 */
public class EMMActionImpl implements IEMMAction {

    private final List<EMMDeviceUploadListener> uploadListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addDeviceUploadListenter(EMMDeviceUploadListener listener) {
        if (listener != null && !uploadListeners.contains(listener)) {
            uploadListeners.add(listener);
        }
    }

    @Override
    public void removeDeviceUploadListenter(EMMDeviceUploadListener listener) {
        uploadListeners.remove(listener);
    }

    @Override
    public List<EMMDeviceUploadListener> getDeviceUploadListenters() {
        return uploadListeners;
    }

    @Override
    public void login(Context context, boolean isCheckUpdate, String name, String pwd, String ip, String address,
                      EMMStateCallback stateCallback) {
        login(context, isCheckUpdate, name, pwd, ip, address, null, stateCallback);
    }

    /**
     * ip、address 为客户端的登录地址与所在位置，和 loginInfors 一起随登录请求上送
     */
    @Override
    public void login(Context context, boolean isCheckUpdate, String name, String pwd, String ip, String address,
                      Map<String, String> loginInfors, EMMStateCallback stateCallback) {
        EMMInitSettingUtil.getInstance().getInitSettings().setCheckUpdate(isCheckUpdate);
        Map<String, String> params = new HashMap<>();
        if (loginInfors != null) {
            params.putAll(loginInfors);
        }
        if (!TextUtils.isEmpty(ip)) {
            params.put("loginIp", ip);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("loginAddress", address);
        }
        if (params.isEmpty()) {
            EMMSdkLoginUtil.getInstance().login(context, false, name, pwd, null, null, null, afterLogin(context, stateCallback));
        } else {
            EMMSdkLoginUtil.getInstance().login(context, false, name, pwd, null, null, null, params, afterLogin(context, stateCallback));
        }
    }

    @Override
    public void xinanLogin(Context context, String name, String pwd, String ip, EMMStateCallback stateCallback) {
        login(context, false, name, pwd, ip, null, stateCallback);
    }

    @Override
    public void loginSimplify(Context context, String name, String pwd, EMMStateCallback stateCallback) {
        EMMSdkLoginUtil.getInstance().login(context, false, name, pwd, null, null, null, afterLogin(context, stateCallback));
    }

    /**
     * 登录成功先回调接入方，再做登录后的初始化（设备管理器检查、MDM 连接，设备信息上传后拉取策略）、取推送 token
     */
    private static EMMStateCallback afterLogin(final Context context, final EMMStateCallback stateCallback) {
        return new EMMStateCallback() {
            @Override
            public void onStart() {
                if (stateCallback != null) {
                    stateCallback.onStart();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (stateCallback != null) {
                    stateCallback.onSuccess(data);
                }
                Context app = context.getApplicationContext();
                IEMMPrivateAction action = EMMPrivateActionUtil.getInstance().getAction();
                action.loginedInit(app);
                action.pushToken(app);
            }

            @Override
            public void onFail(int code, String msg) {
                if (stateCallback != null) {
                    stateCallback.onFail(code, msg);
                }
            }
        };
    }

    /**
     * 注销设备：服务器注销成功后本地置为未登录
     */
    @Override
    public void logout(final Context context, final EMMStateCallback stateCallback) {
        EMMDeviceManager.requestDeviceLogout(context, EMMInternalUtil.getDeviceID(context), Constants.EMMPhoneType.PHONE_TYPE,
                new EMMCallback() {
                    @Override
                    public void onStart() {
                        if (stateCallback != null) {
                            stateCallback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(EMMEntity emmEntity) {
                        EMMLoginDataUtil.getInstance(context).setLoginState(false);
                        if (stateCallback != null) {
                            stateCallback.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (stateCallback != null) {
                            stateCallback.onFail(-1, message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (stateCallback != null) {
                            stateCallback.onFail(code, msg);
                        }
                    }
                });
    }

    @Override
    public AsyncTask checkEMMUpdate(Context context, UpdateCallback updateCallback) {
        return EMMAPPUpdate.checkUpdate(context, updateCallback);
    }

    @Override
    public void connectMDMServer(Context context, IEMMMDMConnectionStateCallback callback) {
        MDMUtils.initMDM(context.getApplicationContext(), new MDMConnectionHelper(callback), true);
    }

    /**
     * 断开 MDM 长连接；autoReconnect 时随即重新连接
     */
    @Override
    public void disConnectMDMServer(Context context, boolean autoReconnect) {
        MDMConnectionService.stopMDMConnectionService(context.getApplicationContext());
        if (autoReconnect) {
            MDMConnectionService.startMDMConnectionService(context.getApplicationContext());
        }
    }

    /**
     * 上传设备信息；结果交给回调和设备上传监听者。waitFlag 为 true 时结果在请求线程直接回调
     */
    @Override
    public void uploadDeviceInfo(Context context, IEMMMDMConnectionStateCallback iConnectionStateCallback, boolean waitFlag) {
        new NewUploadDeviceInfoTask(context.getApplicationContext(), new MDMConnectionHelper(iConnectionStateCallback) {
            @Override
            public void onUploadDeviceInfoCompleted(boolean isSuccess, boolean isSocketConnected, int errCode) {
                super.onUploadDeviceInfoCompleted(isSuccess, isSocketConnected, errCode);
                for (EMMDeviceUploadListener listener : uploadListeners) {
                    if (isSuccess) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                }
            }
        }).upload(waitFlag);
    }

    @Override
    public void checkDeviceState(Context context) {
        EMMPolicyActionUtil.getInstance().checkDeviceState(context);
    }

    /**
     * 开启或关闭应用锁：开启时保存锁类型并打开接入方的密码设置页，关闭时清除密码
     */
    @Override
    public void setAppLock(Context context, String isenumber, int lockType, boolean status, EMMStateCallback stateCallback) {
        PINManager pinManager = PINManager.getInstance(context);
        if (status) {
            pinManager.saveLockType(lockType);
            startLockPage(context, EMMInitSettingUtil.getInstance().getInitSettings().getPinSetActivityClass(), isenumber, lockType);
        } else {
            pinManager.clearAll();
        }
        if (stateCallback != null) {
            stateCallback.onSuccess("");
        }
    }

    /**
     * 修改应用锁密码：服务器修改成功后保存新密码与锁类型
     */
    @Override
    public void modifyAppLock(final Context context, String isenumber, final String password, final int lockType,
                              final EMMStateCallback stateCallback) {
        EMMPatternApi.requestModifyPatternPwd(context, PINManager.getInstance(context).getPIN(), password, new EMMPatternCallback() {
            @Override
            public void onSuccess() {
                PINManager.getInstance(context).saveLockType(lockType);
                PINManager.getInstance(context).savePIN(password);
                PINManager.getInstance(context).saveSetTime(System.currentTimeMillis());
                if (stateCallback != null) {
                    stateCallback.onSuccess("");
                }
            }

            @Override
            public void onFailure(int expiringDays, String strPwdSetDetails) {
                if (stateCallback != null) {
                    stateCallback.onFail(expiringDays, strPwdSetDetails);
                }
            }

            @Override
            public void onStart() {
                if (stateCallback != null) {
                    stateCallback.onStart();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (stateCallback != null) {
                    stateCallback.onFail(errorCode, message);
                }
            }
        });
    }

    /**
     * 验证应用锁：status 为 true 时打开接入方的验证页，验证结果回调；否则直接成功
     */
    @Override
    public void verifyAppLock(Context context, String isenumber, boolean status, int lockType, EMMStateCallback stateCallback) {
        Class<?> page = EMMInitSettingUtil.getInstance().getInitSettings().getVerifyActivityClass();
        if (status && page != null) {
            awaitPinResult(stateCallback);
            startLockPage(context, page, isenumber, lockType);
        } else if (stateCallback != null) {
            stateCallback.onSuccess("");
        }
    }

    /**
     * 回到前台时的验证：设置了密码且离开超过免验证时长时打开验证页，验证结果回调；否则直接成功
     */
    @Override
    public void verifyAppLockSimplify(Context context, EMMStateCallback stateCallback) {
        PINManager pinManager = PINManager.getInstance(context);
        boolean needVerify = !TextUtils.isEmpty(pinManager.getPIN()) && pinManager.isPassLimitTime();
        verifyAppLock(context, null, needVerify, pinManager.getLockType(), stateCallback);
    }

    /**
     * 等待验证页的结果：验证成功为 onSuccess，取消、次数用尽或忘记密码为 onFail（code 为状态序号）
     */
    private static void awaitPinResult(final EMMStateCallback stateCallback) {
        PatternManager.getInstance().addPINActionListener(new PINActionListener() {
            @Override
            public void onPINAction(Status status) {
                switch (status) {
                    case VERIFY_SUCCESS:
                    case VERIFY_SUCCESS_FIRST:
                        PatternManager.getInstance().removePINActionListener(this);
                        if (stateCallback != null) {
                            stateCallback.onSuccess("");
                        }
                        break;
                    case CANCEL:
                    case CANCEL_WITH_EMPTY_PIN:
                    case NO_VERIFY:
                    case FORGET:
                        PatternManager.getInstance().removePINActionListener(this);
                        if (stateCallback != null) {
                            stateCallback.onFail(status.ordinal(), status.name());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateEMM(AppUpdateInfo appUpdateInfo) {
            }
        });
    }

    @Override
    public void configurationChanged(Context context, Configuration newConfig) {
        EMMPrivateActionUtil.getInstance().getAction().onLocalChange(context, newConfig);
    }

    @Override
    public List<String> setLockWhiteList(String... packageName) {
        return EMMLockExemptUtil.setLockWhiteList(packageName);
    }

    private static void startLockPage(Context context, Class<?> page, String isenumber, int lockType) {
        if (page == null) {
            return;
        }
        Intent intent = new Intent(context, page);
        intent.putExtra("isenumber", isenumber);
        intent.putExtra("lockType", lockType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
