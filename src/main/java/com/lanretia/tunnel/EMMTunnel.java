/*
 * Authenticates the app tunnel and starts the reverse proxy for one app code's gateway, reporting
 * the result through an AuthTunnelCallback. Credentials (username, token, device ID) come from
 * EMMInternalUtil or from the caller. They are sent as three params to the identity-validation
 * path through AppTunnelUtil. initialize either authenticates first, using a wrapping callback
 * that scans AppTunnelUtil's gateway config map after success, or scans the cached map directly
 * when auth has already succeeded. A proxy is started by map key only when no business port is
 * bound yet for that gateway's ip:port, so a proxy that is already running counts as success.
 */
package com.lanretia.tunnel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.EMMInternalUtil;
import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.entity.AppTunnelStatusCode;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EMMTunnel{

    private static final String TAG = EMMTunnel.class.getSimpleName();

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private volatile static EMMTunnel mInstance;

    private EMMTunnel() {
    }

    /**
     * Returns the one shared instance, creating it on first call; the outer null check skips
     * locking once it is set, and the inner check stops two threads that both saw null from each
     * creating one.
     */
    protected static EMMTunnel getInstance(){
        if (mInstance==null){
            synchronized (EMMTunnel.class){
                if (mInstance==null){
                    mInstance = new EMMTunnel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asynchronous authentication with stored credentials; if any of username, token or device ID
     * is empty it only logs, and the callback is never invoked.
     */
    protected void authTunnel(Context mContext, final AuthTunnelCallback authTunnelCallback) {
        String username= EMMInternalUtil.getUsername(mContext);
        String token = EMMInternalUtil.getToken(mContext);
        String UUIDMME = EMMInternalUtil.getDeviceID(mContext);
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(UUIDMME)){
            // Keeps only the text before the first '@', e.g. "abc@xyz" becomes "abc"; a token
            // without '@' is sent unchanged.
            if(token.contains("@")) {
                try {
                    token = token.split("@")[0] ; //取出@前面的 字符串
                } catch (Exception e) {
                    DebugLogger.log(Log.DEBUG, "authTunnel", e);
                }

            }

            // The same three param keys are used by every method here when calling the validation
            // path.
            Map<String, String> params = new HashMap<String, String>();
            params.put("strusername", username);
            params.put("tokenId", token);
            params.put("uidmobiledevid", UUIDMME);

            AppTunnelUtil.authTunnel(mContext,"/emm-core/securityController/validateIdentityReturnInfo.json",params,authTunnelCallback);
        } else {
            DebugLogger.log(Log.DEBUG, "authTunnel",  "params=null");
        }

    }

    /**
     * Same checks and params as authTunnel, but handed to AppTunnelUtil.authTunnelSync instead of
     * authTunnel.
     */
    protected void authTunnelSync(Context mContext, final AuthTunnelCallback authTunnelCallback) {
        String username= EMMInternalUtil.getUsername(mContext);
        String token = EMMInternalUtil.getToken(mContext);
        String UUIDMME = EMMInternalUtil.getDeviceID(mContext);
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(UUIDMME)){
            if(token.contains("@")) {
                try {
                    token = token.split("@")[0] ; //取出@前面的 字符串
                } catch (Exception e) {
                    DebugLogger.log(Log.DEBUG, "authTunnel", e);
                }

            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("strusername", username);
            params.put("tokenId", token);
            params.put("uidmobiledevid", UUIDMME);

            AppTunnelUtil.authTunnelSync(mContext,"/emm-core/securityController/validateIdentityReturnInfo.json",params,authTunnelCallback);
        } else {
            DebugLogger.log(Log.DEBUG, "authTunnel",  "params=null");
        }

    }

    /**
     * Reads stored credentials and delegates; unlike authTunnel it neither checks them for
     * emptiness nor strips an '@' suffix from the token.
     */
    public static void initialize(Context mContext,  final  String appCode, final AuthTunnelCallback callback) {
        String username= EMMInternalUtil.getUsername(mContext);
        String token = EMMInternalUtil.getToken(mContext);
        String UUIDMME = EMMInternalUtil.getDeviceID(mContext);

        initialize(mContext, appCode,username,token,UUIDMME, callback);
    }



    /**
     * Values are put into params exactly as given, with no emptiness check or token trimming.
     */
    public static void initialize(final Context mContext, final String appCode, String username, String token, final String UUIDMME,
                                  final AuthTunnelCallback callback) {


        DebugLogger.log(Log.DEBUG, TAG, "startProxyServer ready app=" + appCode);

        Map<String, String> params = new HashMap<String, String>();
        params.put("strusername", username);
        params.put("tokenId", token);
        params.put("uidmobiledevid", UUIDMME);
        final Map<String, String> finalParams = params;
        // Wrapper callback: after auth succeeds it starts the proxy for appCode and turns the
        // resulting state into success or error for the caller's callback; auth errors are
        // forwarded with code and message unchanged.
        AuthTunnelCallback authTunnelCallback = new AuthTunnelCallback() {
            @Override
            public void onSuccess() {
                Map<String, GatewayConfig> configMap = AppTunnelUtil
                        .getConfigMap();//获取授权接口返回的 网关配置列表
                // State starts at 10003 and keeps that value only when the config map is null; a
                // matching entry overwrites it, and no match sets 10004.
                int state=10003;
                if (configMap!=null) {
                    boolean isconfig=false;
                    Set<Map.Entry<String, GatewayConfig>> set = configMap.entrySet();
                    Iterator<Map.Entry<String, GatewayConfig>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, GatewayConfig> entry = it.next();
                        String key = entry.getKey();
                        GatewayConfig config = entry.getValue();
                        // Every entry whose app name equals appCode is processed, so with several
                        // matches the state reflects the last one iterated.
                        if (TextUtils.equals(appCode, config.getAppName())) {//获取指定app code 对应网关 配置信息
                            String serverip = config.getServerIP();
                            String serverport = config.getServerPort();

                            String serverurl = new StringBuilder(serverip).append(":").append(serverport).toString();
                            DebugLogger.log(Log.DEBUG, TAG, "startProxyServer serverurl:" + serverurl);

                            //添加启动反向代理标志， 防止重复启动
                            int portForBusinessName = AppTunnelUtil.getBusinessBindPortByUrl(serverurl);

                            // Port 0 means nothing is bound for this gateway yet, so a proxy is
                            // started by the map key; otherwise the running proxy is treated as
                            // success (10000) and no duplicate is started.
                            if (portForBusinessName==0) {
                                state = AppTunnelUtil.startProxyServer(key);//通过key启动对应的 反向代理服务
                                DebugLogger.log(Log.DEBUG, TAG, "startProxyServer:key:" + key + "  state:" + state);
                            } else {
                                DebugLogger.log(Log.DEBUG, TAG, "proxy running key:" + key);
                                state=10000;
                            }
                            isconfig = true;

                        }

                    }
                    if (!isconfig) {
                        state = 10004;
                    }

                }
                // With a null caller callback the proxy is still started, but the outcome is only
                // logged.
                if(callback!=null){
                    // 10000 表示启动成功
                    if (state!=10000){
                        DebugLogger.log(Log.DEBUG,TAG,"startProxyServer fail code="+state);
                        callback.onError(state,AppTunnelStatusCode.mStateMsg.get(state));
                    }else{
                        DebugLogger.log(Log.DEBUG,TAG,"startProxyServer success");

                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                DebugLogger.log(Log.DEBUG,TAG,"onError:i"+statusCode+" ---- "+message);

                if(callback!=null){
                    DebugLogger.log(Log.DEBUG,TAG,"startProxyServer fail code="+statusCode+" msg:"+message);

                    callback.onError(statusCode,message);

                }

            }
        };
        // Not yet authenticated: authenticate, and the wrapper starts the proxy once auth
        // succeeds.
        if (!AppTunnelUtil.isAuthSuccess()){//有可能正在授权
            AppTunnelUtil.authTunnel(mContext,"/emm-core/securityController/validateIdentityReturnInfo.json",finalParams,authTunnelCallback);
        }else {
            // Already authenticated: the cached gateway list is scanned here with the same logic
            // as the wrapper's onSuccess.
            Map<String, GatewayConfig> configMap = AppTunnelUtil.getConfigMap();
            if (configMap!=null){
                boolean isconfig=false;
                // This 0 is never reported: a match overwrites it, and otherwise 10004 is set
                // below.
                int state=0;
                Set<Map.Entry<String, GatewayConfig>> set = configMap.entrySet();
                Iterator<Map.Entry<String, GatewayConfig>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, GatewayConfig> entry = it.next();
                    String key = entry.getKey();
                    GatewayConfig config = entry.getValue();
                    if (TextUtils.equals(appCode, config.getAppName())) {//获取指定app code 对应网关 配置信息
                        String serverip = config.getServerIP();
                        String serverport = config.getServerPort();

                        String serverurl = new StringBuilder(serverip).append(":").append(serverport).toString();
                        DebugLogger.log(Log.DEBUG,TAG,"startProxyServer serverurl"+serverurl);

                        //添加启动反向代理标志， 防止重复启动
                        int portForBusinessName = AppTunnelUtil.getBusinessBindPortByUrl(serverurl);

                        if (portForBusinessName==0) {
                            state = AppTunnelUtil.startProxyServer(key);//通过key启动对应的 反向代理服务
                            DebugLogger.log(Log.DEBUG, TAG, "startProxyServer:key" + key + "  state:" + state);
                        } else {
                            DebugLogger.log(Log.DEBUG, TAG, "proxy running key:" + key);
                            state=10000;
                        }
                        isconfig = true;

                    }

                }
                if (!isconfig) {
                    state = 10004;
                }
                if(callback!=null){
                    if (state!=10000){
                        DebugLogger.log(Log.DEBUG,TAG,"startProxyServer fail code="+state);

                        callback.onError(state,AppTunnelStatusCode.mStateMsg.get(state));
                    }else{
                        DebugLogger.log(Log.DEBUG,TAG,"startProxyServer success");

                        callback.onSuccess();
                    }
                }
            }else {
                // Auth succeeded but no config is cached, so authentication is repeated through
                // the wrapper.
                DebugLogger.log(Log.DEBUG,TAG,"no config start authtunnel");
                AppTunnelUtil.authTunnel(mContext,"/emm-core/securityController/validateIdentityReturnInfo.json",finalParams,authTunnelCallback);

            }
            // Runs only in the already-authenticated branch, after any direct result has been
            // delivered or the re-auth has been started.
            AppTunnelUtil.updateCallback(authTunnelCallback);
        }
    }
}
