/*
 * A static facade over AppTunnelUtil for the tunnel proxy. Port and address lookups,
 * initialization, proxy start, stop and restart, gateway config access and auth status checks are
 * passed straight through, and their results are returned unchanged. The two auth methods instead
 * go through the EMMTunnel singleton, which supplies the stored username, token and device ID.
 * EMMTunnel.initialize follows the order authenticate, read getConfigMap, then call
 * startProxyServer with a map key.
 */
package com.lanretia.tunnel;

import android.content.Context;

import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.util.Map;

public class EMMTunnelUtil {

    private EMMTunnelUtil(){

    }

    /**
     * <p>通过远程服务名称获取该名称对应的本地代理服务端口</p>
     * @param serviceName 远程服务名称
     * @return 返回对应的本地代理服务端口
     */
    public static int getPortForBusinessName(String serviceName) {
        return AppTunnelUtil.getPortForBusinessName(serviceName);
    }

    /**
     * <p>通过业务ip端口获取映射到本地代理端口、若本地代理服务未映射该地址返回0</p>
     * @param url 业务url ip:port 地址
     * @return 本地代理端口
     */
    public static int getBusinessBindPortByUrl(String url) {
        // EMMTunnel checks this for 0 before starting a proxy, so a non-zero result means the
        // address already has a local port.
        return AppTunnelUtil.getBusinessBindPortByUrl(url);
    }

    /**
     * <p>通过本地代理bind port 获取对应的远程服务地址</p>
     *
     * @return 对应的远程服务地址
     */
    public static String getUrlForBusinessName(String bindPort) {
        return AppTunnelUtil.getUrlForBusinessName(bindPort);
    }

    /**
     * 注册隧道代理服务然后需要调用 {@link #startProxyServer(String)}
     * @return 返回值请参考code
     */
    public static int initialization(Context context, String AESkey, int serverMode){
        return AppTunnelUtil.initialization(context,AESkey,serverMode);
    }
    /**
     * 注册隧道代理服务{@link #startProxyServer(String)}
     * @return 返回值请参考code
     */
    public static int initialization(Context context, String AESkey, int localServerPort, int serverMode){
        return AppTunnelUtil.initialization(context,AESkey,localServerPort,serverMode);
    }

    /**
     * 根据传入的key启动对应的代理服务
     * @param key 网关配置key
     * @return 返回值请参考code
     */
    public static int  startProxyServer(String key){
        // key is a key of getConfigMap(), not an app name; EMMTunnel finds it by matching
        // GatewayConfig.getAppName() against an app code.
        return AppTunnelUtil.startProxyServer(key);
    }

    /**
     * <p>使用当前用户名、token和设备ID进行隧道身份验证</p>
     * {@link AuthTunnelCallback#onSuccess()}回调则表示身份验证通过
     * 而{@link AuthTunnelCallback#onError(int, String)} 则表示身份验证失败
     * @param authTunnelCallback 认证回调函数
     */
    public static void authTunnel(Context mContext, AuthTunnelCallback authTunnelCallback){
        // Credentials come from EMMInternalUtil. If any of them is empty, EMMTunnel only logs, and
        // this callback is never invoked.
        EMMTunnel.getInstance().authTunnel(mContext,authTunnelCallback);
    }
    /**
     * Same credentials, checks and empty-value behaviour as authTunnel, sent through
     * AppTunnelUtil.authTunnelSync.
     */
    public static void authTunnelSync(Context mContext, AuthTunnelCallback authTunnelCallback){
        EMMTunnel.getInstance().authTunnelSync(mContext,authTunnelCallback);
    }

    /**
     * 获取网关配置map
     *
     * @return 网关配置
     */
    public static Map<String, GatewayConfig> getConfigMap() {
        return  AppTunnelUtil.getConfigMap();
    }

    /**
     * 设置网关配置
     *
     * @param configMap 网关配置
     */
    public static void setConfigMap(Map<String, GatewayConfig> configMap) {
        AppTunnelUtil.setConfigMap(configMap);
    }

    public static int localProxyRecreate(){
        return  AppTunnelUtil.localProxyRecreate();
    }

    /**
     * EMMTunnel.initialize passes its wrapper callback here after it has handled an
     * already-authenticated start.
     */
    public static void updateCallback(AuthTunnelCallback authTunnelCallback) {
        AppTunnelUtil.updateCallback(authTunnelCallback);
    }

    public static boolean setNeedRedirectIPPort(String... needRedirectIPPorts) {
        return AppTunnelUtil.setNeedRedirectIPPort(needRedirectIPPorts);
    }

    public static void closeServer() {
        AppTunnelUtil.closeServer();
    }

    public static void restartServer() {
        AppTunnelUtil.restartServer();
    }

     public static void setProxyAddr(String addr,int port){
        AppTunnelUtil.setProxyAddr(addr,port);
    }
    /**
     * EMMTunnel.initialize uses this to choose between authenticating first and starting the proxy
     * from the cached config.
     */
    public static boolean isAuthSuccess(){
        return AppTunnelUtil.isAuthSuccess();
    }

    public static boolean isAuthing(){
        return AppTunnelUtil.isAuthing();
    }
    public static boolean isServerIpEmpty(){return AppTunnelUtil.isServerIpEmpty();}
    public static boolean isServerPortEmpty(){return  AppTunnelUtil.isServerPortEmpty();}
}
