package com.velnevik.apptunnel;

import android.content.Context;
import android.os.Handler;

import com.velnevik.apptunnel.auth.AuthTokenCallback;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.auth.TunnelErrorCallback;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.util.Map;

/**
 * Static facade over TunnelManager.getInstance(). Every call reaches the same singleton, so tunnel
 * state set here is shared process-wide. The private constructor keeps the class from being
 * instantiated.
 */
public class AppTunnelUtil {

    private static final String TAG = AppTunnelUtil.class.getSimpleName();

    private AppTunnelUtil(){}

    /**
     * 获取业务名对应的端口
     *
     * @param name 需要获取的业务名称
     * @return 业务名对应的端口
     */
    public static int getPortForBusinessName(String name) {
        return TunnelManager.getInstance().getPortForBusinessName(name);
    }

    /**
     * 初始化Handler
     *
     */
    public static void initHandler() {
        TunnelManager.getInstance().initHandler();
    }

    /**
     * 获取业务绑定的隧道端口
     *
     * @param baseUrl 业务应用的baseUrl
     * @return 隧道绑定的端口
     */
    public static int getBusinessBindPortByUrl(String baseUrl) {
        return TunnelManager.getInstance().getBusinessBindPortByUrl(baseUrl);
    }


    /**
     * 获取业务名对应的URL
     *
     * @param name 需要获取的业务名称
     * @return 业务名对应的URL
     */
    public static String getUrlForBusinessName(String name) {
        return TunnelManager.getInstance().getUrlForBusinessName(name);
    }

    /**
     * 初始化第三方需要的各种信息
     *
     * @param context   上下文
     * @param authUrl   应用接入隧道的鉴权地址
     * @param authType  应用接入隧道的鉴权类型
     * @return 初始化结果
     */
    public static int initialization(Context context, String authUrl, int authType) {
        return TunnelManager.getInstance().initialization(context, authUrl, authType);
    }

    /**
     * Same as the three-argument form, except that the timeout is also passed through unchanged.
     */
    public static int initialization(Context context, String authUrl,
                                     int authType, int timeout) {
        return TunnelManager.getInstance().initialization(context, authUrl, authType, timeout);
    }

    /**
     * 获取隧道鉴权时的URL
     *
     * @return 隧道鉴权时需要使用到的URL
     */
    public static String getAuthUrl(String context) {
        return TunnelManager.getInstance().getAuthUrl(context);
    }


    /**
     * 启动代理服务器
     *
     * @param server 配置文件中的server name
     */
    public static int startProxyServer(String server) {
        return TunnelManager.getInstance().startProxyServer(server);
    }


    /**
     * 应用发起隧道鉴权
     *
     * @param authUrl  隧道鉴权URL
     * @param params   鉴权时需要的信息
     * @param callback 鉴权结果回调
     */
    public static void authTunnel(final Context context, final String authUrl, final Map<String, String> params, final AuthTunnelCallback callback) {
        TunnelManager.getInstance().authTunnel(context, authUrl, params, callback);
    }

    /**
     * 应用发起隧道鉴权
     *
     * @param authUrl  隧道鉴权URL
     * @param params   鉴权时需要的信息
     * @param callback 鉴权结果回调
     */
    public static void authTunnelSync(Context context, String authUrl, Map<String, String> params, AuthTunnelCallback callback) {
        TunnelManager.getInstance().authTunnelSync(context, authUrl, params, callback);
    }

    /**
     * 更新隧道鉴权回调
     *
     * @param callback 隧道回调
     */
    public static void updateCallback(AuthTunnelCallback callback) {
        TunnelManager.getInstance().updateCallback(callback);
    }


    /**
     * 获取域名绑定端口的信息
     *
     * @return 端口map
     */
    public static Map<String, GatewayConfig> getConfigMap() {
        return TunnelManager.getInstance().getConfigMap();
    }

    /**
     * 设置域名绑定端口信息
     */
    public static void setConfigMap(Map<String, GatewayConfig> configMap) {
        TunnelManager.getInstance().setConfigMap(configMap);
    }

    /**
     * 获取域名列表信息
     *
     * @return 域名列表信息
     */
    public static Map<String, String> getDomainConfig() {
        return TunnelManager.getInstance().getDomainConfig();
    }

    /**
     * 设置域名列表信息
     */
    public static void setDomainConfig(Map<String, String> domainConfig) {
        TunnelManager.getInstance().setDomainConfig(domainConfig);
    }

    /**
     * 设置session
     *
     * @param session session
     */
    public static void setProxySession(String session) {
        TunnelManager.getInstance().setProxySession(session);
    }

    /**
     * Varargs: a call with no domains passes an empty array, not null.
     */
    public static boolean setNeedRedirectIPPort(String... domains) {
        return TunnelManager.getInstance().setNeedRedirectIPPort(domains);
    }

    public static boolean updateDomainRedirectIPPort() {
        return TunnelManager.getInstance().updateDomainRedirectIPPort();
    }

    /**
     * 重置proxy
     */
    public static int localProxyRecreate() {

        return TunnelManager.getInstance().localProxyRecreate();
    }

    /**
     * Handler for native status notifications. notifyAndroid and notifyAndroidTunnelError post the
     * raw native code as what. notifyErrorLinkLimit posts ERROR_APP_LIMIT, ERROR_SESSION_LIMIT or
     * 0. While this returns null, those notifications are dropped.
     */
    public static Handler getHandler() {
        return TunnelManager.getInstance().getHandler();
    }

    /**
     * Separate handler for third-party results. It receives mapped error codes (0 when a code is
     * unmapped) and SUCCESS_GET_PARAMETERS messages whose Bundle may hold third_token, sandbox_key
     * and sso_token. While this returns null, they are dropped.
     */
    public static Handler getThirdServiceHandler() {
        return TunnelManager.getInstance().getThirdServiceHandler();
    }

    /**
     * 关闭服务
     */
    public static void closeServer() {
        TunnelManager.getInstance().closeServer();
    }

    /**
     * 重启服务
     */
    public static void restartServer() {
        TunnelManager.getInstance().restartServer();
    }

    /**
     * 设置代理地址
     *
     * @param ip   代理地址
     * @param port 端口
     */
    public static void setProxyAddr(String ip, int port) {
        TunnelManager.getInstance().setProxyAddr(ip, port);
    }

    /**
     * 是否鉴权成功
     *
     * @return boolean
     */
    public static boolean isAuthSuccess() {
        return TunnelManager.getInstance().isAuthSuccess();
    }

    /**
     * 是否正在鉴权
     */
    public static boolean isAuthing() {

        return TunnelManager.getInstance().isAuthing();
    }

    /**
     * 远程代理ip是否为空
     *
     * @return boolean
     */
    public static boolean isServerIpEmpty() {
        return TunnelManager.getInstance().isServerIpEmpty();
    }

    /**
     * 远程代理端口是否为空
     *
     * @return boolean
     */
    public static boolean isServerPortEmpty() {
        return TunnelManager.getInstance().isServerPortEmpty();
    }

    /**
     * 获取隧道URL
     */
    public static String getTunnelUrl() {
        return TunnelManager.getInstance().getTunnelUrl();
    }

    /**
     * 获取隧道IP
     */
    public static String getTunnelIp() {
        return TunnelManager.getInstance().getTunnelIp();
    }

    /**
     * 日志记录地址
     *
     * @param path 路径
     */
    public static void setLogPath(String path) {
        TunnelManager.getInstance().setLogPath(path);
    }


    /**
     * 设置日志级别
     *
     * @param level 日志级别
     */
    public static void setLogType(int level) {
        TunnelManager.getInstance().setLogType(level);
    }

    public static void setProxyTunnleVersion(int level) {
        TunnelManager.getInstance().setProxyTunnleVersion(level);
    }

    public static void setProxyTunnleTLSType(int level) {
        TunnelManager.getInstance().setProxyTunnleTLSType(level);
    }

    public static void setProxyTunnleSSLType(int level) {
        TunnelManager.getInstance().setProxyTunnleSSLType(level);
    }

    /**
     * 设置证书地址
     *
     * @param certPath 证书地址
     * @param keyPath  key文件地址
     * @param caPath   ca证书地址
     */
    public static void setCertPath(String certPath, String keyPath, String caPath) {
        TunnelManager.getInstance().setCertPath(certPath, keyPath, caPath);
    }

    /**
     * 设置国密证书地址
     *
     * @param signCertPath 签名证书地址
     * @param signKeyPath  签名key文件地址
     * @param encCertPath  加密证书地址
     * @param encKeyPath   加密证书key地址
     */
    public static void setGMCertPath(String signCertPath, String signKeyPath, String encCertPath, String encKeyPath, String caPath) {
        TunnelManager.getInstance().setGMCertPath(signCertPath, signKeyPath, encCertPath, encKeyPath, caPath);
    }

    /**
     * 设置证书数据
     *
     * @param certData 证书
     * @param keyData  key证书
     * @param caData   ca证书
     */
    public static void setCertDatas(byte[] certData, byte[] keyData, byte[] caData) {
        TunnelManager.getInstance().setCertDatas(certData, keyData, caData);
    }

    /**
     * 设置国密证书数据
     *
     * @param signCertData 签名证书
     * @param signKeyData  签名key文件数据
     * @param encCertData  加密证书数据
     * @param encKeyData   加密证书数据key文件
     */
    public static void setGMCertDatas(byte[] signCertData, byte[] signKeyData, byte[] encCertData, byte[] encKeyData, byte[] caData) {
        TunnelManager.getInstance().setGMCertDatas(signCertData, signKeyData, encCertData, encKeyData, caData);
    }

    /**
     * 设置key
     *
     * @param pass 密钥
     */
    public static void setKeyPass(String pass) {
        TunnelManager.getInstance().setKeyPass(pass);
    }

    /**
     * 获取路由信息
     */
    public static String getRedirectInfo() {
        return TunnelManager.getInstance().getRedirectInfo();
    }

    /**
     * 外部设置鉴权成功
     */
    public static void setAuthSuccess(boolean isAuthSuccess) {
        TunnelManager.getInstance().setAuthSuccess(isAuthSuccess);
    }

    /**
     * 设置第三方服务地址
     *
     * @param ip   ip
     * @param port 端口
     */
    public static void setThirdServerAddr(String ip, int port) {
        TunnelManager.getInstance().setThirdServerAddr(ip, port);
    }

    /**
     * 使用 token 鉴权
     *
     * @param context     上下文对象
     * @param authUrl     链路网关地址
     * @param thirdToken  第三方系统 token
     * @param authTunnelC 隧道鉴权结果回调
     */
    public static void authAsToken(Context context, String authUrl, String thirdToken, AuthTokenCallback authTunnelC) {
        TunnelManager.getInstance().authAsToken(context, authUrl, thirdToken, authTunnelC);
    }

    /**
     * 设置隧道异常回调
     *
     * @param tunnelErrorCallback 异常回调
     */
    public static void setTunnelErrorCallback(TunnelErrorCallback tunnelErrorCallback) {
        TunnelManager.getInstance().setTunnelErrorCallback(tunnelErrorCallback);
    }

    /**
     * 设置是否自动进行隧道登录
     * @param isAutoReLogin 是否自动隧道登录
     */
    public static void setAutomaticAuth(boolean isAutoReLogin) {
        TunnelManager.getInstance().setAutomaticAuth(isAutoReLogin);
    }

}
