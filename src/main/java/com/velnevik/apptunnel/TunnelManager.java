/*
 * Coordinates the app tunnel through a lazily created singleton. initialization sets the gateway
 * address. authTunnel then posts credentials to the EMM server on a worker thread; a 2000 reply
 * fills the forward-config map, stores the session id and passes the gateway settings to
 * AppTunnelNative. After that, startProxyServer can open a local proxy for a named forward entry,
 * and updateDomainRedirectIPPort points the sandbox hook at it. Messages posted to the two
 * main-looper handlers carry status codes: one handler can re-run authentication on session loss,
 * the other serves third-party token results. Most remaining methods pass settings straight to
 * AppTunnelNative.
 */
package com.velnevik.apptunnel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.velnevik.apptunnel.auth.AuthTokenCallback;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.auth.TunnelErrorCallback;
import com.velnevik.apptunnel.entity.AppTunnelStatusCode;
import com.velnevik.apptunnel.entity.GatewayConfig;
import com.velnevik.apptunnel.jni.AppTunnelNative;
import com.velnevik.hook.AppIronHook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 隧道管理：向 EMM 服务器做隧道鉴权，把网关信息交给底层隧道引擎(AppTunnelNative)，
 * 按网关转发配置启动本地反向代理，并把底层的状态通知转给回调。
 */
public class TunnelManager {
    private static final String TAG = "TunnelManager";
    /**
     * Default connect and read timeout in milliseconds (30 000), also used when a non-positive
     * timeout is given.
     */
    private static final int TIMEOUT = 30 * 1000;
    private static TunnelManager mInstance;

    private Context mContext;
    private String tunnelIp;
    private int tunnelPort;
    private int authType;
    private int timeout = TIMEOUT;
    /**
     * Session id from the last successful reply that had one, or from setProxySession; it is null
     * until then and is sent with every native config call.
     */
    private String session;
    /**
     * Forward entries keyed by server name. Authentication adds to the existing map, so entries
     * from earlier replies stay and entries with the same name are replaced.
     */
    private Map<String, GatewayConfig> configMap;
    private Map<String, String> domainConfig;
    /**
     * Business addresses (ip:port) to redirect. setNeedRedirectIPPort replaces the whole list, and
     * each successful proxy start applies it again.
     */
    private final List<String> redirectIPPorts = new ArrayList<>();
    /**
     * Volatile because the auth thread writes these flags while other threads read them.
     */
    private volatile boolean authSuccess;
    private volatile boolean authing;
    /**
     * When true, a session-failure message re-runs authentication with the last URL and
     * parameters.
     */
    private boolean automaticAuth = true;
    private String lastAuthUrl;
    /**
     * Remembered on each authTunnelSync call for automatic re-authentication; null until the first
     * call.
     */
    private Map<String, String> lastAuthParams;
    private AuthTunnelCallback callback;
    private AuthTokenCallback tokenCallback;
    private TunnelErrorCallback tunnelErrorCallback;
    private Handler handler;
    private Handler thirdServiceHandler;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized TunnelManager getInstance() {
        if (mInstance == null) {
            mInstance = new TunnelManager();
        }
        return mInstance;
    }

    /**
     * 底层状态通知：隧道错误先交给异常回调；会话失效时若允许自动鉴权则用上次的参数重新鉴权，
     * 否则交给鉴权回调。第三方请求的结果交给 token 回调。
     */
    public void initHandler() {
        // Both handlers are created together, so one null check guards the repeated calls from
        // initialization, authTunnelSync and authAsToken.
        if (handler != null) {
            return;
        }
        // Bound to the main looper, so the callbacks run on the UI thread whichever thread posts
        // the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int code = msg.what;
                // The proxy-start success code is ignored entirely; every other code first goes to
                // the tunnel error callback.
                if (code == AppTunnelStatusCode.START_PROXY_SERVER_SUCCESS) {
                    return;
                }
                if (tunnelErrorCallback != null) {
                    tunnelErrorCallback.onError(code);
                }
                if (code == AppTunnelStatusCode.TYPE_SESSION_FAIL) {
                    authSuccess = false;
                    // Re-authentication needs an earlier authTunnelSync call and a stored context.
                    // When it starts, the auth callback is not told about the session failure and
                    // hears only the new outcome.
                    if (automaticAuth && lastAuthParams != null && mContext != null) {
                        authTunnel(mContext, lastAuthUrl, lastAuthParams, callback);
                        return;
                    }
                }
                if (callback != null) {
                    // The message text comes from the shared code-to-message table; a code missing
                    // from it gives a null message.
                    callback.onError(code, AppTunnelStatusCode.mStateMsg.get(code));
                }
            }
        };
        thirdServiceHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AuthTokenCallback cb = tokenCallback;
                if (cb == null) {
                    return;
                }
                if (msg.what == AppTunnelStatusCode.SUCCESS_GET_PARAMETERS) {
                    Bundle data = msg.getData();
                    // The success message's data bundle carries the three strings under
                    // third_token, sandbox_key and sso_token.
                    cb.onSuccess(data.getString("third_token"), data.getString("sandbox_key"), data.getString("sso_token"));
                } else {
                    cb.onError(msg.what, AppTunnelStatusCode.mStateMsg.get(msg.what));
                }
            }
        };
    }

    /**
     * 设置隧道网关地址
     */
    public int initialization(Context context, String ip, int port) {
        return initialization(context, ip, port, TIMEOUT);
    }

    public int initialization(Context context, String ip, int port, int timeout) {
        // A null context, empty ip or non-positive port returns PARAMS_NULL and leaves earlier
        // settings in place; 0 means success.
        if (context == null || TextUtils.isEmpty(ip) || port <= 0) {
            return AppTunnelStatusCode.PARAMS_NULL;
        }
        mContext = context.getApplicationContext();
        tunnelIp = ip;
        tunnelPort = port;
        // A timeout of 0 or -5 falls back to 30 000 ms, while 10 000 is kept.
        this.timeout = timeout > 0 ? timeout : TIMEOUT;
        initHandler();
        return 0;
    }

    /**
     * 鉴权地址：EMM 服务器地址加上鉴权路径
     */
    public String getAuthUrl(String path) {
        if (path != null && path.startsWith("http")) {
            return path;
        }
        return URLBuilder.buildURL(mContext) + path;
    }

    public void authTunnel(final Context context, final String authUrl, final Map<String, String> params, final AuthTunnelCallback callback) {
        // Runs authTunnelSync on a new thread for each call; the result still comes back on the
        // main looper.
        new Thread("tunnel-auth") {
            @Override
            public void run() {
                authTunnelSync(context, authUrl, params, callback);
            }
        }.start();
    }

    /**
     * 在当前线程鉴权；结果回调在主线程
     */
    public void authTunnelSync(Context context, String authUrl, Map<String, String> params, final AuthTunnelCallback callback) {
        // A null context keeps the previously stored one.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        initHandler();
        // The callback, URL and parameters are stored before the request, so session-failure
        // handling works with the latest call.
        this.callback = callback;
        lastAuthUrl = authUrl;
        lastAuthParams = params;
        authing = true;
        int code;
        String message;
        try {
            JSONObject content = new JSONObject(post(getAuthUrl(authUrl), params));
            code = content.optInt("status");
            message = content.optString("msg");
            // Only status 2000 goes on to configure the native layer. Any other server status
            // becomes ERROR_AUTH_TUNNEL, and the server's msg is kept for the callback.
            if (code == 2000) {
                readForwardConfig(content.optJSONArray("forwardConfig"));
                // An empty or missing sessionId keeps the previous session value.
                if (!TextUtils.isEmpty(content.optString("sessionId"))) {
                    setProxySession(content.optString("sessionId"));
                }
                // Sends the tokenId parameter, the gateway ip and port (null when the port is
                // unset), the reply's secret, the session, the timeout twice and the current
                // authType. A non-zero native result counts as failure.
                int result = AppTunnelNative.LGWSendConfigInfo(params == null ? null : params.get("tokenId"), tunnelIp,
                        tunnelPort > 0 ? String.valueOf(tunnelPort) : null, content.optString("secret"), session,
                        timeout, timeout, authType, 1);
                code = result == 0 ? 0 : AppTunnelStatusCode.ERROR_AUTH_TUNNEL;
            } else {
                code = AppTunnelStatusCode.ERROR_AUTH_TUNNEL;
            }
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, TAG, "authTunnel", e);
            // Any exception, whether from the connection, JSON parsing or forward-config reading,
            // becomes ERROR_CONNECT_SERVER with its standard message, and the exception text is
            // dropped.
            code = AppTunnelStatusCode.ERROR_CONNECT_SERVER;
            message = AppTunnelStatusCode.mStateMsg.get(code);
        }
        // authSuccess is written before authing is cleared, so a reader that sees authing false
        // also sees the outcome.
        authSuccess = code == 0;
        authing = false;
        final int state = code;
        final String msg = message;
        // The outcome is delivered on the main looper to the callback passed to this call, not to
        // a later updateCallback value.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (state == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(state, msg);
                }
            }
        });
    }

    /**
     * Adds each array item as a GatewayConfig keyed by its server name; when one reply has
     * duplicate names, the later item wins, and a null array leaves the map untouched.
     */
    private void readForwardConfig(JSONArray array) throws Exception {
        if (array == null) {
            return;
        }
        // An existing map is filled in place, so a map given through setConfigMap is changed as
        // well.
        Map<String, GatewayConfig> map = configMap == null ? new HashMap<String, GatewayConfig>() : configMap;
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws for an item that is not an object; this stops the loop and
            // turns the authentication into ERROR_CONNECT_SERVER.
            JSONObject item = array.getJSONObject(i);
            GatewayConfig config = new GatewayConfig();
            config.setServerName(item.optString("serverName"));
            config.setServerID(item.optInt("serverID"));
            config.setAppName(item.optString("appName"));
            config.setServerRunstarte(item.optInt("serverRunstarte"));
            config.setServerIP(item.optString("serverIP"));
            config.setServerPort(item.optInt("serverPort"));
            map.put(config.getServerName(), config);
        }
        configMap = map;
    }

    /**
     * Posts form-encoded UTF-8 parameters with this instance's timeout and returns the body.
     * getInputStream throws for an HTTP error status, and the caller treats that as a connection
     * error.
     */
    private String post(String url, Map<String, String> params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            // With null or empty parameters no body is written, but the POST is still sent.
            if (params != null && !params.isEmpty()) {
                out.write(RequestUtil.getRequestData(params, "UTF-8").toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            return RequestUtil.dealResponseResult(in);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 第三方 token 鉴权：把 token 交给底层引擎，由它取回沙箱密钥和第三方 token
     */
    public void authAsToken(Context context, String authUrl, String thirdToken, AuthTokenCallback callback) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        initHandler();
        tokenCallback = callback;
        // Unlike authTunnelSync, the third-party token goes in the token slot and no secret is
        // sent; the current session, possibly null, is reused.
        int result = AppTunnelNative.LGWSendConfigInfo(thirdToken, tunnelIp, tunnelPort > 0 ? String.valueOf(tunnelPort) : null,
                null, session, timeout, timeout, authType, 1);
        // A non-zero result is reported at once on the calling thread, not through a handler.
        if (result != 0) {
            if (callback != null) {
                callback.onError(AppTunnelStatusCode.ERROR_THIRD_PARAMETERS,
                        AppTunnelStatusCode.mStateMsg.get(AppTunnelStatusCode.ERROR_THIRD_PARAMETERS));
            }
            return;
        }
        // No result is returned here; tokenCallback is called only from the third-service
        // handler's messages.
        AppTunnelNative.AuthASTokenGetBoxKeyAndThirdToken();
    }

    /**
     * 按转发名启动本地反向代理，返回 AppTunnelStatusCode 中的状态
     */
    public int startProxyServer(String serverName) {
        // Checks run in this order: empty name, no config map, unknown name, not authenticated.
        // For example, a known name before authentication returns START_PROXY_SERVER_FAIL without
        // touching the native layer.
        if (TextUtils.isEmpty(serverName)) {
            return AppTunnelStatusCode.PARAMS_NULL;
        }
        if (configMap == null) {
            return AppTunnelStatusCode.CONFIG_NULL;
        }
        GatewayConfig config = configMap.get(serverName);
        if (config == null) {
            return AppTunnelStatusCode.CONFIG_NOT_FOUND;
        }
        if (!authSuccess) {
            return AppTunnelStatusCode.START_PROXY_SERVER_FAIL;
        }
        // The entry's server address becomes the proxy target before the local proxy starts;
        // Integer.parseInt throws if the port text is not a number.
        AppTunnelNative.setProxyAddr(config.getServerIP(), Integer.parseInt(config.getServerPort()));
        int port = AppTunnelNative.localProxyInit();
        DebugLogger.log(Log.DEBUG, TAG, "startProxyServer " + serverName + " port:" + port);
        if (port <= 0) {
            return AppTunnelStatusCode.START_PROXY_SERVER_FAIL;
        }
        // After a successful start, listed redirect addresses that now have a bound port are
        // handed to the hook.
        updateDomainRedirectIPPort();
        return AppTunnelStatusCode.START_PROXY_SERVER_SUCCESS;
    }

    /**
     * A forward-entry name is looked up by its ip:port; any other name goes to the native lookup
     * by business name.
     */
    public int getPortForBusinessName(String name) {
        GatewayConfig config = configMap == null ? null : configMap.get(name);
        if (config != null) {
            return AppTunnelNative.getBusinessBindPortByUrl(config.getServerIP() + ":" + config.getServerPort());
        }
        return AppTunnelNative.getBusinessBindPort(name);
    }

    public int getBusinessBindPortByUrl(String url) {
        return AppTunnelNative.getBusinessBindPortByUrl(url);
    }

    /**
     * 本地代理端口对应的业务地址(ip:port)，没有时为 null
     */
    public String getUrlForBusinessName(String bindPort) {
        try {
            // Scans the proxies array of the native tunnel info for an entry whose port, as text,
            // equals bindPort. For example, "8081" matches port 8081 and returns that entry's
            // target.
            JSONArray proxies = new JSONObject(AppTunnelNative.getTunnelInfo()).getJSONArray("proxies");
            for (int i = 0; i < proxies.length(); i++) {
                if (String.valueOf(proxies.getJSONObject(i).getInt("port")).equals(bindPort)) {
                    return proxies.getJSONObject(i).getString("target");
                }
            }
        } catch (Exception e) {
            // Malformed info or a missing key is logged and gives null, the same as no match.
            DebugLogger.log(Log.DEBUG, TAG, "getUrlForBusinessName", e);
        }
        return null;
    }

    /**
     * Replaces the callback used by later session-failure messages; an authentication already in
     * flight still reports to the callback passed to that call.
     */
    public void updateCallback(AuthTunnelCallback callback) {
        this.callback = callback;
    }

    public Map<String, GatewayConfig> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, GatewayConfig> configMap) {
        this.configMap = configMap;
    }

    public Map<String, String> getDomainConfig() {
        return domainConfig;
    }

    public void setDomainConfig(Map<String, String> domainConfig) {
        this.domainConfig = domainConfig;
    }

    /**
     * Stores the session for later config sends and passes it to the native proxy at once.
     */
    public void setProxySession(String session) {
        this.session = session;
        AppTunnelNative.setProxySession(session);
    }

    /**
     * 记录需要经隧道转发的业务地址(ip:port)，并把已启动代理的地址交给沙箱 hook 重定向
     */
    public boolean setNeedRedirectIPPort(String... ipPorts) {
        // Replaces the whole list, so a call with no arguments clears it; the result tells whether
        // any address was redirected now.
        redirectIPPorts.clear();
        redirectIPPorts.addAll(Arrays.asList(ipPorts));
        return updateDomainRedirectIPPort();
    }

    public boolean updateDomainRedirectIPPort() {
        boolean redirected = false;
        for (String ipPort : redirectIPPorts) {
            int port = AppTunnelNative.getBusinessBindPortByUrl(ipPort);
            if (port > 0) {
                AppIronHook.getInstance().addNetworkRedirInfo(ipPort + "=127.0.0.1:" + port);
                redirected = true;
            }
        }
        return redirected;
    }

    public int localProxyRecreate() {
        return AppTunnelNative.localProxyRecreate();
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getThirdServiceHandler() {
        return thirdServiceHandler;
    }

    public void closeServer() {
        AppTunnelNative.closeServer();
    }

    /**
     * Has the same native effect as localProxyRecreate but discards its result.
     */
    public void restartServer() {
        AppTunnelNative.localProxyRecreate();
    }

    public void setProxyAddr(String ip, int port) {
        AppTunnelNative.setProxyAddr(ip, port);
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    /**
     * Lets callers set the flag that startProxyServer checks, without authenticating.
     */
    public void setAuthSuccess(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    public boolean isAuthing() {
        return authing;
    }

    public boolean isServerIpEmpty() {
        return TextUtils.isEmpty(tunnelIp);
    }

    public boolean isServerPortEmpty() {
        return tunnelPort <= 0;
    }

    public String getTunnelUrl() {
        return isServerIpEmpty() ? null : tunnelIp + ":" + tunnelPort;
    }

    public String getTunnelIp() {
        return tunnelIp;
    }

    public String getRedirectInfo() {
        return AppTunnelNative.getTunnelInfo();
    }

    public void setLogPath(String path) {
        AppTunnelNative.setLogPath(path);
    }

    public void setLogType(int level) {
        AppTunnelNative.setProxyTunnleLog(level);
    }

    public void setProxyTunnleVersion(int type) {
        AppTunnelNative.setProxyTunnleVersion(type);
    }

    public void setProxyTunnleTLSType(int type) {
        AppTunnelNative.setProxyTunnleTLSType(type);
    }

    public void setProxyTunnleSSLType(int type) {
        AppTunnelNative.setProxyTunnleSSLType(type);
    }

    public void setCertPath(String certPath, String keyPath, String caPath) {
        AppTunnelNative.setCertPath(certPath, keyPath, caPath);
    }

    public void setGMCertPath(String signCertPath, String signKeyPath, String encCertPath, String encKeyPath, String caPath) {
        AppTunnelNative.setGMCertPath(signCertPath, signKeyPath, encCertPath, encKeyPath, caPath);
    }

    public void setCertDatas(byte[] certData, byte[] keyData, byte[] caData) {
        AppTunnelNative.setCertDatas(certData, keyData, caData);
    }

    public void setGMCertDatas(byte[] signCertData, byte[] signKeyData, byte[] encCertData, byte[] encKeyData, byte[] caData) {
        AppTunnelNative.setGMCertDatas(signCertData, signKeyData, encCertData, encKeyData, caData);
    }

    public void setKeyPass(String pass) {
        AppTunnelNative.setKeyPass(pass);
    }

    public void setThirdServerAddr(String ip, int port) {
        AppTunnelNative.setThirdServerAddr(ip, port);
    }

    /**
     * Receives every handler status code except proxy-start success, before any other handling.
     */
    public void setTunnelErrorCallback(TunnelErrorCallback tunnelErrorCallback) {
        this.tunnelErrorCallback = tunnelErrorCallback;
    }

    /**
     * Turning this off makes session failures go straight to the auth callback instead of starting
     * a new authentication.
     */
    public void setAutomaticAuth(boolean automaticAuth) {
        this.automaticAuth = automaticAuth;
    }
}
