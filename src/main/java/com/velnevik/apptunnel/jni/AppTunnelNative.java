/*
 * Bridges Java and the native proxy library. The native declarations set certificates, logging,
 * gateway and session data, start, rebuild or close the local proxy, and report bound ports. The
 * static notify methods turn integer results into Android Handler messages. Tunnel and link-limit
 * results go to AppTunnelUtil.getHandler(), and third-party login results go to
 * AppTunnelUtil.getThirdServiceHandler(), some after being translated into AppTunnelStatusCode
 * values. Each notify method that posts a message drops it when its target handler is null.
 */
package com.velnevik.apptunnel.jni;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.entity.AppTunnelStatusCode;

public class AppTunnelNative {
    static {
        System.loadLibrary("crypto_1_1");
        System.loadLibrary("ssl_1_1");
        System.loadLibrary("emmproxy");
    }

    /**
     * 获取沙箱密钥和第三方token
     */
    public static native void AuthASTokenGetBoxKeyAndThirdToken();

    /**
     * 初始化local proxy
     *
     * @return int
     */
    public static native int localProxyInit();

    /**
     * 重新初始化
     *
     * @return 错误码
     */
    public static native int localProxyRecreate();

    /**
     * 第三方信息初始化
     *
     * @param token       token
     * @param gatewayIp   网关ip
     * @param gatewayPort 网关端口
     * @param secret      秘钥
     * @param sessionId   sessionId
     * @return int
     */
    public static native int LGWSendConfigInfo(String token, String gatewayIp, String gatewayPort, String secret, String sessionId, int connectTimeOut, int readTimeOut, int authType, int iAsSdk);

    /**
     * localproxy权限验证信息初始化
     *
     * @param uaasUrl      单点认证地址
     * @param userName     第三方用户名
     * @param userPassword 第三方登录密钥
     * @param appId        第三方appId
     * @return 错误码
     */
    public static native int localProxyAuthInfoInit(String uaasUrl, String userName, String userPassword, String appId);

    /**
     * java到底层设置日志模式
     *
     * @param mLogLevel 日志级别
     */
    public static native void setProxyTunnleLog(int mLogLevel);

    /**
     * 设置证书格式
     *
     * @param certType 证书格式
     */
    public static native void setProxyTunnleVersion(int certType);

    /**
     * 证书路径
     *
     * @param pri_key 私钥
     * @param pub_key 公钥
     */
    public static native void setCertPath(String pri_key, String pub_key, String caPath);

    /**
     * 国密证书路径
     */
    public static native void setGMCertPath(String di_pri_key, String di_pub_key, String en_pri_key, String en_pub_key, String caPath);

    /**
     * 证书数据
     *
     * @param pri_key 私钥
     * @param pub_key 公钥
     */
    public static native void setCertDatas(byte[] pri_key, byte[] pub_key, byte[] caData);

    /**
     * 国密证书数据
     */
    public static native void setGMCertDatas(byte[] di_pri_key, byte[] di_pub_key, byte[] en_pri_key, byte[] en_pub_key, byte[] caData);

    /**
     * 证书密钥
     *
     * @param keyPass 密钥
     */
    public static native void setKeyPass(String keyPass);

    /**
     * 日志记录地址
     *
     * @param logPath 日志记录地址
     */
    public static native void setLogPath(String logPath);

    /**
     * 设置TLS类型
     *
     * @param verificationLevel 参数
     */
    public static native void setProxyTunnleTLSType(int verificationLevel);

    /**
     * 设置SSL类型
     *
     * @param verificationLevel 参数
     */
    public static native void setProxyTunnleSSLType(int verificationLevel);

    /**
     * 设置android端类型
     *
     * @param verificationLevel 参数
     */
    public static native void setProxyTunnleAndroidType(int verificationLevel);

    /**
     * 设置目标服务器地址
     *
     * @param ip   代理ip
     * @param port 代理端口
     */
    public static native void setProxyAddr(String ip, int port);

    /**
     * 设置session
     *
     * @return int
     */
    public static native int setProxySession(String session);

    /**
     * 设置远程代理
     *
     * @param ip   ip
     * @param port 端口
     */
    public static native void setThirdServerAddr(String ip, int port);

    /**
     * 设置三方项目appId和secret
     *
     * @param appId  appId
     * @param secret 秘钥
     */
    public static native void setThirdInfo(String appId, String secret);

    /**
     * 获取隧道信息
     *
     * @return 隧道
     */
    public static native String getTunnelInfo();

    /**
     * 关闭服务
     */
    public static native void closeServer();

    /**
     * 获取端口信息
     *
     * @param businessName 信息
     * @return port 端口
     */
    public static native int getBusinessBindPort(String businessName);

    /**
     * Returns the port the native layer reports for a URL, as a counterpart to the lookup by
     * business name above.
     */
    public static native int getBusinessBindPortByUrl(String url);

    /**
     * Posts msgId as the what of an empty message on the tunnel handler. It logs at ERROR level
     * first, even for non-error codes. If no handler is set, the code is only logged.
     */
    public static void notifyAndroid(final int msgId) {
        DebugLogger.log(EMMLogLevel.ERROR, "AppTunnelNative", "notifyAndroid " + msgId);
        if (AppTunnelUtil.getHandler() != null)
            AppTunnelUtil.getHandler().sendEmptyMessage(msgId);
    }

    /**
     * Delivers the same way as notifyAndroid, but also writes a logcat line, so tunnel errors show
     * up without DebugLogger.
     */
    public static void notifyAndroidTunnelError(final int msgId) {
        Log.i("notifyAndroidTunnelError", "code:" + msgId);
        DebugLogger.log(EMMLogLevel.ERROR, "AppTunnelNative", "notifyAndroidTunnelError " + msgId);
        if (AppTunnelUtil.getHandler() != null)
            AppTunnelUtil.getHandler().sendEmptyMessage(msgId);
    }


    /**
     * 与第三方交互时的错误
     */
    public static void notifyAndroidThirdRequestError(final int msgId) {
        // Translates the native error number into an AppTunnelStatusCode before posting it to the
        // third-party handler. For example, 7004 becomes ERROR_THIRD_DATA (10011) and 6046 becomes
        // ERROR_THIRD_ASTOKEN_EXPIRE (10016).
        Log.i("AppTunnelNative", "NotifyAndroidThirdRequestError " + msgId);
        // Stays 0 for any number not in the switch, and 0 is still posted, so the handler receives
        // what == 0 for unmapped errors.
        int localCode = 0;
        switch (msgId) {
            case 7003:
                localCode = AppTunnelStatusCode.ERROR_THIRD_SSL;
                break;
            case 7004:
                localCode = AppTunnelStatusCode.ERROR_THIRD_DATA;
                break;
            case 6001:
                localCode = AppTunnelStatusCode.ERROR_THIRD_PARAMETERS;
                break;
            case 6043:
                localCode = AppTunnelStatusCode.ERROR_THIRD_TOKEN_GET;
                break;
            case 6044:
                localCode = AppTunnelStatusCode.ERROR_THIRD_ASTOKEN_DECRYPT;
                break;
            case 6045:
                localCode = AppTunnelStatusCode.ERROR_THIRD_ASTOKEN_INVALID;
                break;
            case 6046:
                localCode = AppTunnelStatusCode.ERROR_THIRD_ASTOKEN_EXPIRE;
                break;
        }
        // Posts only the translated code; the original msgId is kept only in the log lines.
        if (AppTunnelUtil.getThirdServiceHandler() != null)
            AppTunnelUtil.getThirdServiceHandler().sendEmptyMessage(localCode);

        DebugLogger.log(EMMLogLevel.ERROR, "AppTunnelNative", "NotifyAndroidThirdRequestError:" + msgId);
    }

    /**
     * 回调到java
     *
     * @param thirdToken token
     * @param boxKey     密钥
     * @param ssoToken   single sign-on token
     */
    public static void notifyAndroidThirdRequest(String thirdToken, String boxKey, String ssoToken) {
        // Message.obtain takes an instance from the global message pool instead of allocating a
        // new one.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // Each value is stored only when it is non-null and non-empty, so the receiver must treat
        // a missing key as absent data. If all three are empty, it still gets a message with an
        // empty bundle.
        if (!TextUtils.isEmpty(thirdToken)) {
            bundle.putString("third_token", thirdToken);
        }
        if (!TextUtils.isEmpty(boxKey)) {
            bundle.putString("sandbox_key", boxKey);
        }
        if (!TextUtils.isEmpty(ssoToken)) {
            bundle.putString("sso_token", ssoToken);
        }

        message.setData(bundle);
        // The what is set to SUCCESS_GET_PARAMETERS (20000), which separates this result from the
        // error codes notifyAndroidThirdRequestError posts to the same handler.
        message.what = AppTunnelStatusCode.SUCCESS_GET_PARAMETERS;
        if (AppTunnelUtil.getThirdServiceHandler() != null) {
            AppTunnelUtil.getThirdServiceHandler().sendMessage(message);
        }
    }

    /**
     * 日志记录
     *
     * @param msg 日志内容
     */
    public static void writeAndroidLog(String msg) {
        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // passing null to the logger.
        DebugLogger.log(EMMLogLevel.INFO, "AppTunnelNative", "" + msg);
    }

    /**
     * 连接限制回调
     *
     * @param info      路由信息
     */
    public static void notifyErrorLinkLimit(String info, int errorCode) {
        // Reason 2 becomes ERROR_APP_LIMIT (10007) and 3 becomes ERROR_SESSION_LIMIT (10008). Any
        // other errorCode leaves code at 0, which is still posted.
        int code = 0;
        //连接限制特殊处理
        switch (errorCode) {
            case 2:
                //并发限制
                code = AppTunnelStatusCode.ERROR_APP_LIMIT;

                break;
            case 3:
                //sid 限制
                code = AppTunnelStatusCode.ERROR_SESSION_LIMIT;

                break;
        }
        // Goes to the tunnel handler, not the third-party one; info appears only in the log line
        // below.
        if (AppTunnelUtil.getHandler() != null)
            AppTunnelUtil.getHandler().sendEmptyMessage(code);
        Log.i("AppTunnelNative", "notifyErrorLinkLimit " + info + " " + errorCode);
    }

    /**
     * Returns without using its arguments, so data passed here is discarded.
     */
    public static void notifyAnalysisData(String msg, int port, int seq) {
    }

    public static void notifyAnalysisResponseData(String msg, int msgId, int seq) {

    }

}
