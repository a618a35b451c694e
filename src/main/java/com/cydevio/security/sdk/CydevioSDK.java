/*
 * A single entry point that must be set up through the static init call before other calls are
 * made. init stores the Application, the caller's app id and a server URL ending in a slash,
 * prepares the ApiV1 environment, registers an activity lifecycle listener and configures
 * RetrofitClient. Instance methods from getInstance check their arguments and report bad input
 * through the callback's error method, mostly with code -5004. Otherwise they forward to one of
 * two lazily created presenters: one for account, token and session requests, and one for screens,
 * local protection data and files. The user id saved under ShareUtils.USERID_KEY links clearSDK,
 * isUserInit and onKeyInvalidation, and encryption and device-id calls go straight to ApiV1 with
 * the stored context.
 */
package com.cydevio.security.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cydevio.security.sdk.activitymanager.CydevioActLife;
import com.cydevio.security.sdk.bean.ProptiesInfo;
import com.cydevio.security.sdk.bean.SessionList;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.bean.CydevioCheckUserInfo;
import com.cydevio.security.sdk.bean.CydevioFindUserApp;
import com.cydevio.security.sdk.bean.TrusfrotEtoken;
import com.cydevio.security.sdk.bean.UserAppPermission;
import com.cydevio.security.sdk.bean.WaterMark;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.callback.FileOperateCallBack;
import com.cydevio.security.sdk.callback.KeyInvalidationCallBack;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;
import com.cydevio.security.sdk.exception.OTPTIME;
import com.cydevio.security.sdk.exception.CydevioSDKException;
import com.cydevio.cytavio.sdk.ApiV1;

import java.util.List;

/**
 * 这是sdk的入口,要使用sdk必须调用init方法进行初始化
 */
public class CydevioSDK {


    /**
     * Fixed id passed to ApiV1.initEnv in init; the app id the caller passes to init is kept
     * separately in mAppid.
     */
    public static final String APPID = "com.example.demo";
    /**
     * Account type codes. activeByPhoneOrEmail and getVerifyCode accept 1 or 2 when no employee
     * number is given, and 4 or 5 when one is; checkUserInfo accepts only 4 or 5.
     */
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_TYPE_EMPLOYEE_AND_PHONE = 4;//工号手机号
    public static final int TYPE_TYPE_EMPLOYEE_AND_EMAIL = 5;//工号邮箱
    /**
     * Set only by the four-argument init, so it stays null when the three-argument overload is the
     * only one called; nothing in this class reads it.
     */
    public static List<Class> waterActList;
    public static String mAppid;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly built instance.
     */
    private volatile static CydevioSDK cydevioSDK;
    /**
     * Optional listener; onKeyInvalidation calls it on the main thread after clearSDK, and skips
     * it when it is null.
     */
    private KeyInvalidationCallBack keyInvalidationCallBack;
    /**
     * The Application from init, kept statically so getContext, isUserInit and the ApiV1 calls
     * share one context that outlives any single activity.
     */
    private static Application ctx;
    /**********************************参数配置**********************************************/
    public static String serverUrl;

    /**
     * Only written by setDebug and read by getDebug here; defaults to false.
     */
    private static boolean isDebug;
    /**
     * Built on first use by getCydevioPresent and then reused for the life of the singleton;
     * cydevioViewPresent follows the same pattern.
     */
    private CydevioPresent cydevioPresent;
    private CydevioViewPresent cydevioViewPresent;
    /**
     * Public and passed unchanged to setWaterMarkAndScreenSecure, so it stays null unless a caller
     * assigns it first.
     */
    public WaterMark waterMark;


    /**
     * Stores the activity list before the three-argument init runs, so the list is in place before
     * the lifecycle listener is registered.
     */
    public static void init(Application application, String sUrl, String appid, List<Class> acts) {
        waterActList = acts;
        init(application, sUrl, appid);
    }


    /**
     * 设置连接超时和读取超时的时间
     *
     * @param connectTimeOut 连接超时
     * @param readTimeOut    读取超时
     */
    public static void setNetWork(int connectTimeOut, int readTimeOut) {
        // The static timeouts are written first so that any client built afterwards uses them. If
        // init already stored a server URL, the client is rebuilt right away; otherwise the values
        // wait for init's own RetrofitClient call.
        RetrofitClient.CONNECT_TIME_OUT = connectTimeOut;
        RetrofitClient.READ_TIME_OUT = readTimeOut;
        if (!TextUtils.isEmpty(serverUrl)) {
            RetrofitClient.getInstance().init(serverUrl);
        }
    }

    /**
     * sdk初始化的地方,必须要先调用
     *
     * @param context      上下文
     * @param server       服务器地址
     * @param appid        应用id
     */
    public static void init(Application context, String server, String appid) {
        LogUtils.info("调用init方法 ： " + server + "====" + appid);

        try {
            if (context == null) {
                throw new CydevioSDKException("init context为空");
            }
            if (TextUtils.isEmpty(server)) {
                throw new CydevioSDKException("init url为空");
            }
            if (TextUtils.isEmpty(appid)) {
                throw new CydevioSDKException("appid 为空");
            }

        } catch (CydevioSDKException e) {
            e.printStackTrace();
        }

        // The context and app id are stored before ApiV1.initEnv and listener registration, so
        // code reached from those steps can already use getContext and mAppid.
        ctx = context;

        mAppid = appid;

        // Passes the fixed APPID constant, not the appid argument.
        ApiV1.initEnv(context, APPID);

        // Each call to init registers another CydevioActLife instance with the application.
        context.registerActivityLifecycleCallbacks(new CydevioActLife());

        if (server != null) {
            if (!server.endsWith("/"))
                server += "/";
            serverUrl = server;
            LogUtils.info("retrofit init " + server);
            RetrofitClient.getInstance().init(server);
        }

    }

    /**
     * 设置日志输出
     *
     * @param debug true为开启调试，false为关闭调试
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * 获取日志模式
     *
     * @return false or true
     */
    public static boolean getDebug() {
        return isDebug;
    }


    /**
     * Returns the Application stored by init. Before init it prints a stack trace and returns
     * null.
     */
    public static Context getContext() {
        try {
            if (ctx == null) {
                throw new CydevioSDKException("未调用TrusfortSDK的init方法或传入的context为null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctx;
    }


    /**
     * Private so the only instance comes from getInstance.
     */
    private CydevioSDK() {

    }

    /**
     * 单例
     *
     * @return
     */
    public static CydevioSDK getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, made
        // while holding the lock, stops a second thread that was waiting from creating another
        // instance.
        if (cydevioSDK == null) {
            synchronized (CydevioSDK.class) {
                if (cydevioSDK == null)
                    cydevioSDK = new CydevioSDK();
            }
        }

        return cydevioSDK;
    }

    public void setKeyInvalidationCallBack(KeyInvalidationCallBack keyInvalidationCallBack) {
        this.keyInvalidationCallBack = keyInvalidationCallBack;
    }

    /**
     * Posted to the main looper, so clearSDK and the listener run on the UI thread whatever thread
     * reports the invalidation. clearSDK runs first, so the listener sees the stored user id
     * already removed.
     */
    public void onKeyInvalidation(final String msg) {
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                clearSDK();
                if (keyInvalidationCallBack != null)
                    keyInvalidationCallBack.onKeyInvalidation(msg);
            }
        });
    }


    /******************************************* Cydevio *****************************************************/

    /**
     * 清除sdk数据,如果需要删除用户的应用数据,请手动调用方法
     */
    public void clearSDK() {
        // The stored user id is read and passed to ApiV1.deactivateUser before its key is removed;
        // swapping these steps would deactivate with an empty account.
        String account = ShareUtils.getValue(ShareUtils.USERID_KEY);
        ApiV1.deactivateUser(getContext(), account);
        ShareUtils.removeValue(ShareUtils.USERID_KEY);
    }


    /**
     * Returns false without calling ApiV1 when no user id is stored, and otherwise asks ApiV1
     * about that account using ctx directly.
     */
    public boolean isUserInit() {
        String account = ShareUtils.getValue(ShareUtils.USERID_KEY);
        if (TextUtils.isEmpty(account))
            return false;

        return ApiV1.isUserInitialized(ctx, account);
    }

    /**
     * Private lazy getter; every account and token method below reaches the presenter only through
     * it.
     */
    private CydevioPresent getCydevioPresent() {
        if (cydevioPresent == null) {
            cydevioPresent = new CydevioPresent();
        }

        return cydevioPresent;
    }

    /**
     * Public lazy getter, so callers can also reach the view presenter directly.
     */
    public CydevioViewPresent getCydevioViewPresent() {
        if (cydevioViewPresent == null) {
            cydevioViewPresent = new CydevioViewPresent();
        }

        return cydevioViewPresent;
    }

    /**
     * 获取激活方式
     *
     * @param account
     * @param back
     */
    public void getActiveMode(String account, CydevioCallBack<ProptiesInfo> back) {
        // Forwards unchanged with no local checks.
        getCydevioPresent().getActiveMode(account, back);
    }


    /**
     * 工号和密码激活
     *
     * @param employeenum 员工工号
     * @param password    密码
     * @param back        结果回调
     */
    public void activeByEmployeenum(String employeenum, String password, CydevioCallBack<String> back) {
        // Logs only the employee number, not the password, then delegates with no original-account
        // token.
        LogUtils.info("activeByEmployeenum params:userno ===" + employeenum);
        activeByEmployeenum(employeenum, password, null, back);
    }

    /**
     * 工号和密码激活
     *
     * @param employeenum     员工工号
     * @param password        密码
     * @param oriAccountToken 原用户激活鉴权
     * @param back            结果回调
     */
    public void activeByEmployeenum(String employeenum, String password, String oriAccountToken, CydevioCallBack<String> back) {
        LogUtils.info("用户调用activeByEmployeenum方法");

        // Checks run only when a callback is given; with a null callback the presenter receives
        // the arguments unchecked. The name is checked first, so if both values are empty only the
        // empty-name error is reported.
        if (back != null) {
            if (TextUtils.isEmpty(employeenum)) {
                back.error(-5004, "用户名为空");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                back.error(-5004, "密码为空");
                return;
            }
        }

        getCydevioPresent().activeByEmployeenum(employeenum, password, oriAccountToken, back);
    }

    /**
     * 手机号激活或邮箱激活
     *
     * @param account    账号名
     * @param verifyCode 验证码
     * @param type       激活类型 {@link #TYPE_EMAIL} {@link #TYPE_PHONE}
     * @param back       结果回调
     */
    public void activeByPhoneOrEmail(String account, String verifyCode, int type, String employeenum, CydevioCallBack<String> back) {
        // Same as the full overload with a null original-account token.
        activeByPhoneOrEmail(account, verifyCode, type, employeenum, null, back);
    }

    /**
     * 手机号激活或邮箱激活
     *
     * @param account         账号名
     * @param verifyCode      验证码
     * @param type            激活类型 {@link #TYPE_EMAIL} {@link #TYPE_PHONE}
     * @param oriAccountToken 原用户激活鉴权
     * @param back            结果回调
     */
    public void activeByPhoneOrEmail(String account, String verifyCode, int type, String employeenum, String oriAccountToken, CydevioCallBack<String> back) {
        // Checked in order: account, verification code, then type. The allowed types depend on the
        // employee number: with "E01" and type 2 the call fails, and with type 4 it passes; with
        // no employee number, type 4 fails and type 1 or 2 passes. All failures use -5004 and stop
        // before the presenter is called.
        if (back != null) {
            if (TextUtils.isEmpty(account)) {
                back.error(-5004, "用户名为空");
                return;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                back.error(-5004, "验证码为空");
                return;
            }

            if (TextUtils.isEmpty(employeenum)) {
                if (type != TYPE_PHONE && type != TYPE_EMAIL) {
                    back.error(-5004, "传入激活类型错误");
                    return;
                }
            } else {
                if (type != TYPE_TYPE_EMPLOYEE_AND_PHONE && type != TYPE_TYPE_EMPLOYEE_AND_EMAIL) {
                    back.error(-5004, "传入激活类型错误");
                    return;
                }
            }

        }

        getCydevioPresent().activeByPhoneOrEmail(account, verifyCode, type, employeenum, oriAccountToken, back);
    }

    /**
     * 检查用户信息
     *
     * @param employeenum 员工工号
     * @param password    密码
     * @param type
     * @param back        结果回调
     */
    public void checkUserInfo(String employeenum, String password, int type, CydevioCallBack<CydevioCheckUserInfo> back) {
        // Unlike activation, the type here must be 4 or 5 even though employeenum is required.
        if (back != null) {
            if (TextUtils.isEmpty(employeenum)) {
                back.error(-5004, "用户名为空");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                back.error(-5004, "密码为空");
                return;
            }

            if (type != TYPE_TYPE_EMPLOYEE_AND_PHONE && type != TYPE_TYPE_EMPLOYEE_AND_EMAIL) {
                back.error(-5004, "传入激活类型错误");
                return;
            }

        }
        getCydevioPresent().checkUserInfo(employeenum, password, type, back);
    }


    /**
     * 获取消息推送列表
     *
     * @param back
     */
    public void getPushList(CydevioCallBack<CydevioAuthInfo> back) {
        // Forwards to the presenter with no local checks, like refreshToken and getToken below.
        getCydevioPresent().getPushList(back);
    }


    /**
     * 刷新token
     *
     * @param back
     */
    public void refreshToken(CydevioCallBack<Boolean> back) {
        getCydevioPresent().refreshToken(back);
    }


    /**
     * 获取token
     *
     * @param back
     */
    public void getToken(CydevioCallBack<String> back) {
        getCydevioPresent().getToken(back);
    }


    /**
     * 获取验证码
     *
     * @param account
     * @param type
     * @param back
     */
    public void getVerifyCode(String account, int type, String employeenum, CydevioCallBack<Boolean> back) {
        // Same account and type rules as activeByPhoneOrEmail, without the verification code
        // check.
        if (back != null) {
            if (TextUtils.isEmpty(account)) {
                back.error(-5004, "用户名为空");
                return;
            }

            if (TextUtils.isEmpty(employeenum)) {
                if (type != TYPE_PHONE && type != TYPE_EMAIL) {
                    back.error(-5004, "传入激活类型错误");
                    return;
                }
            } else {
                if (type != TYPE_TYPE_EMPLOYEE_AND_PHONE && type != TYPE_TYPE_EMPLOYEE_AND_EMAIL) {
                    back.error(-5004, "传入激活类型错误");
                    return;
                }
            }
        }

        getCydevioPresent().getVerifyCode(account, type, employeenum, back);
    }


    /**
     * 获取eToken
     *
     * @param priority 获取方式
     * @param back
     */
    public void getEToken(int priority, CydevioCallBack<TrusfrotEtoken> back) {
        // The priority value is passed through unchecked.
        getCydevioPresent().getEToken(priority, back);
    }


    /**
     * 同步eToken
     *
     * @param back
     */
    public void syncEToken(CydevioCallBack<Boolean> back) {
        getCydevioPresent().syncEToken(back);
    }


    /**
     * 扫描二维码
     *
     * @param qrContent 二维码内容
     */
    public void scanQrCode(String qrContent, CydevioCallBack<String> back) {
        // An empty or null QR content is rejected with -5004 only when a callback is present.
        if (back != null) {
            if (TextUtils.isEmpty(qrContent)) {
                back.error(-5004, "二维码信息为空");
                return;
            }
        }

        getCydevioPresent().scanQrCode(qrContent, back);
    }


    /**
     * 解析push信息
     */
    public void authInfo(String pushToken, CydevioCallBack<CydevioAuthInfo> back) {
        // The push token must be non-empty when a callback is given.
        if (back != null) {
            if (TextUtils.isEmpty(pushToken)) {
                back.error(-5004, "参数token为空");
                return;
            }
        }
        getCydevioPresent().authInfo(pushToken, back);
    }

    /**
     * No checks here; the activity, the seconds value and the callback go straight to the
     * presenter.
     */
    public void startCountDown(Activity activity, int second, CydevioCallBack<Boolean> back) {
        getCydevioPresent().startCountDown(activity, second, back);
    }

    /**
     * 检测token
     *
     * @param token token
     * @param type  1 或 2
     * @param back
     */
    public void checkToken(String token, int type, CydevioCallBack<Boolean> back) {
        // type must be 1 or 2, the same numbers as TYPE_EMAIL and TYPE_PHONE; any other value is
        // rejected with -5004.
        if (back != null) {
            if (TextUtils.isEmpty(token)) {
                back.error(-5004, "参数token为空");
                return;
            }

            if (type != 1 && type != 2) {
                back.error(-5004, "传入激活类型错误");
                return;
            }
        }

        getCydevioPresent().checkToken(token, type, back);
    }

    /**
     * 获取配置信息
     *
     * @param back
     */
    public void getUserAppPermission(CydevioCallBack<UserAppPermission> back) {
        // Forwards to the presenter with no local checks.
        getCydevioPresent().getUserAppPermission(back);
    }


    /**
     * 发送短信验证码
     *
     * @param phone
     * @param back
     */
    public void sendSms(String phone, CydevioCallBack<String> back) {
        // This check does not test whether back is null and reports code 9001 instead of -5004.
        if (TextUtils.isEmpty(phone)) {
            back.error(9001, "手机号不能为空");
            return;
        }

        getCydevioPresent().sendSms(phone, back);
    }


    /**
     * 用户修改密码
     *
     * @param phone  手机号
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param back
     */
    public void modifyPwd(String phone, String oldPwd, String newPwd, CydevioCallBack<String> back) {
        // Only the phone number is checked; both passwords are forwarded as given.
        if (TextUtils.isEmpty(phone)) {
            back.error(9001, "手机号不能为空");
            return;
        }


        getCydevioPresent().modifyPwd(phone, oldPwd, newPwd, back);
    }


    /**
     * 获取用户会话信息
     *
     * @param back
     */
    public void sessionList(CydevioCallBack<List<SessionList>> back) {
        // Forwards to the presenter with no local checks.
        getCydevioPresent().sessionList(back);
    }

    /**
     * 终止用户会话
     *
     * @param sessionId 会话id
     * @param back
     */
    public void terminateSession(String sessionId, CydevioCallBack<String> back) {
        // sessionId is forwarded without checking.
        getCydevioPresent().terminateSession(sessionId, back);
    }


    /**
     * 同步人脸数据
     *
     * @param images   图片数据
     * @param username 用户姓名
     * @param idcNo    用户id
     * @param phone    手机号
     * @param email    邮箱
     * @param ssoToken 单点登陆token
     * @param back     结果回调
     */
    public void syncFace(List<String> images, String username, String idcNo, String phone, String email, String ssoToken, CydevioCallBack<Boolean> back) {
        // The token is checked before the images. When a callback is given, images must not be
        // null, because isEmpty is called on it. The name, id number, phone and email are not
        // checked.
        if (back != null) {
            if (TextUtils.isEmpty(ssoToken)) {
                back.error(-5004, "参数token为空");
                return;
            }

            if (images.isEmpty()) {
                back.error(-5004, "传入图片数据错误");
                return;
            }
        }

        getCydevioPresent().syncFace(images, username, idcNo, phone, email, ssoToken, back);
    }


    /**
     * 获取应用列表
     *
     * @param back
     */
    public void getUserApps(CydevioCallBack<List<CydevioFindUserApp>> back) {
        // Forwards to the presenter with no local checks.
        getCydevioPresent().getUserApps(back);
    }

    /**
     * 根据应用ID,用户ID获取jwttoken信息
     *
     * @param clientId 应用ID
     * @param userid   用户ID
     * @param back
     */
    public void getProxyAppToken(String clientId, String userid, CydevioCallBack<String> back) {
        // clientId and userid are forwarded without checking.
        getCydevioPresent().getProxyAppToken(clientId, userid, back);
    }


    /**
     * 方法 ：停用指定设备
     *
     * @param back
     */
    public void deleteBind(CydevioCallBack<Boolean> back) {
        // Forwards to the presenter with no local checks.
        getCydevioPresent().deleteBind(back);
    }

    /**
     * 获取用户token信息(单点登陆使用)
     *
     * @param callBack
     */
    public void getUserToken(CydevioCallBack<String> callBack) {
        // Same as the two-argument overload with a null user id.
        getUserToken(null, callBack);
    }


    /**
     * 获取用户token信息(单点登陆使用)
     *
     * @param callBack
     */
    public void getUserToken(String userId, CydevioCallBack<String> callBack) {
        getCydevioPresent().getUserToken(userId, callBack);
    }


    /**********************************CydeVioOptPage操作************************************/


    /**
     * ************************回调界面需要注册***************************************************
     */
    public void registerActivityCallBack(ActivityCallBack back) {
        // Kept by the view presenter until unRegisterActivityCallBack is called.
        getCydevioViewPresent().registerActivityCallBack(back);
    }


    /**
     * ************************回调界面需要注销***********************************************
     */
    public void unRegisterActivityCallBack() {
        getCydevioViewPresent().unRegisterActivityCallBack();
    }


    /**
     * 打开首页
     *
     * @param activity
     */
    public void openIndexAct(Activity activity) {
        // Forwards the activity to the view presenter's startIndexAct.
        getCydevioViewPresent().startIndexAct(activity);
    }


    /**
     * 清除手势
     */
    public void clearGesture() {
        // Forwards to the view presenter with no arguments.
        getCydevioViewPresent().clearGesture();
    }

    /**
     * 清除指纹
     */
    public void clearFinger() {
        getCydevioViewPresent().clearFinger();
    }

    /**
     * 清除所有信息
     */
    public void clearLoaclData() {
        // Forwards to the view presenter's clearLocalData, which may remove more than clearSDK
        // does.
        getCydevioViewPresent().clearLocalData();
    }


    /**
     * 是否支持使用指纹
     *
     * @return
     */
    public boolean isFingerCanUse() {
        // Returns the view presenter's isFingerCanUser result unchanged.
        return getCydevioViewPresent().isFingerCanUser();
    }


    /**
     * 保护类型
     *
     * @return
     */
    public int protectTypeSetting() {
        // Returns the view presenter's int code unchanged.
        return getCydevioViewPresent().protectTypeSetting();
    }

    /**
     * 验证成功
     *
     * @param token
     * @param activity
     */
    public void verifySuccess(String token, Activity activity) {
        getCydevioViewPresent().verifySuccess(token, activity);
    }

    /**
     * 加密数据
     *
     * @param value
     */
    public String encryptValue(String value) {
        // Uses getContext, so it needs init to have run first; the same holds for decrypValue and
        // getDeviceId.
        return ApiV1.commonEncryptData(getContext(), value);
    }

    /**
     * 解密数据
     *
     * @param value
     */
    public String decrypValue(String value) {
        return ApiV1.commonDecryptData(getContext(), value);
    }

    /**
     * 获取设备id
     *
     * @return
     */
    public String getDeviceId() {
        return ApiV1.getDeviceId(getContext());
    }

    /**
     * 跳转到手势设置界面
     *
     * @param activity
     * @param type
     */
    public void openGestureAct(Activity activity, GestureType type) {
        // The GestureType value is passed through to the view presenter unchanged.
        getCydevioViewPresent().toGestureAct(activity, type);
    }

    /**
     * 跳转到指纹设置界面
     *
     * @param activity
     * @param type
     */
    public void openFingerAct(Activity activity, FingerType type) {
        getCydevioViewPresent().toFingerAct(activity, type);
    }


    /**
     * 跳转到授权界面
     *
     * @param activity
     * @param pushToken
     */
    public void openAuthAct(Activity activity, String pushToken) {
        getCydevioViewPresent().toAuthAct(activity, pushToken);
    }


    /**
     * 跳转到otp生成界面
     *
     * @param activity
     * @param type
     */
    public void openOTPAct(Activity activity, OTPTIME type) {
        // Maps OTPTIME.TIME_30 to 30 and any other value, including null, to 60 before opening the
        // screen.
        getCydevioViewPresent().toOTPAct(activity, type == OTPTIME.TIME_30 ? 30 : 60);
    }


    /**
     * 跳转处理跳转回调
     *
     * @param type
     * @param activity
     */
    public void handlerAction(int type, Activity activity) {
        // The int action type is forwarded without checking.
        getCydevioViewPresent().handlerAction(type, activity);
    }


    /**
     * 激活特定的token类型
     *
     * @param type
     * @param activity
     */
    public void activeToken(String type, Activity activity) {
        // The type string is forwarded without checking.
        getCydevioViewPresent().activeToken(type, activity);
    }


    /**
     * 设置水印和截屏保护
     */
    public void setWaterMarkAndScreenSecure(String watermarkText) {
        // Sends the public waterMark field together with the given text.
        getCydevioViewPresent().setWaterMarkAndScreenSecure(waterMark, watermarkText);
    }


    /**
     * 控制是否允许截屏
     */
    public void openOrCloseScreenShot() {
        // Forwards to the view presenter with no arguments.
        getCydevioViewPresent().openOrCloseScreenShot();
    }

    /**
     * 文件加密
     *
     * @param srcFilePath  源文件地址
     * @param destFilePath 生成文件地址
     * @param back         结果回调
     */
    public void encryptFile(String srcFilePath, String destFilePath, FileOperateCallBack back) {
        // Paths are forwarded without checking; results come through the FileOperateCallBack.
        getCydevioViewPresent().encryptFile(srcFilePath, destFilePath, back);
    }


    /**
     * 文件解密
     *
     * @param srcFilePath  源文件地址
     * @param destFilePath 生成文件地址
     * @param back         结果回调
     */
    public void decryptFile(String srcFilePath, String destFilePath, FileOperateCallBack back) {
        // Mirrors encryptFile, sending the source and destination paths to the view presenter's
        // decryptFile.
        getCydevioViewPresent().decryptFile(srcFilePath, destFilePath, back);
    }


}
