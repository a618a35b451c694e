/*
 * Brings up the local VPN from a short-lived activity. If no tunnel IP is known, it first resolves
 * the tunnel host on a background thread, initializes the tunnel and posts the outcome to
 * mHandler. initTunnel then starts a proxy server for each gateway whose app name is in the
 * intercept list, and authenticates the tunnel first when needed. After that, with or without
 * working proxies, startVPN asks for VPN consent. onActivityResult then starts ToySharkVPNService,
 * reports onSuccess or onFail to the callback held by EMMVpnServiceUtil, and finishes the
 * activity.
 */
package com.lanretia.vpnservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.config.util.ServerConfig;
import com.lanretia.log.DebugLogger;
import com.lanretia.sdktools.util.EMMApplicationHelper;
import com.lanretia.sdktools.util.EMMIpUtil;
import com.lanretia.tunnel.EMMTunnelUtil;
import com.lanretia.vpnservice.proxy.ToySharkVPNService;
import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.util.Set;

public class LocalVPN extends Activity {
    /**
     * Only ever set to true, in initTunnel, when AppTunnelUtil reports no successful
     * authorization; while true, initTunnel goes straight to authTunnel.
     */
    private boolean isNeedAuth;
    /**
     * Built anew on each initTunnel call and handed to authTunnel; both of its outcomes end in
     * startVPN, so a failed authentication still brings up the VPN.
     */
    private AuthTunnelCallback mCallback;
    /**
     * Request code for the consent screen; onActivityResult counts a result as success only when
     * it carries this code together with RESULT_OK.
     */
    private static final int VPN_REQUEST_CODE = 0x0f;
    private static final String TAG = LocalVPN.class.getSimpleName();

    /**
     * Receives the result of getIp on the main thread: what -1 means the host could not be
     * resolved, and any other value continues to initTunnel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                if (LocalVPN.this == null) {
                    return;
                }
                // Confirming here calls getIp again, which can post -1 once more and show this
                // dialog anew, so the user can retry as often as needed.
                EMMDialog.showActionDialog(LocalVPN.this, "当前网络异常，请重新连接.", LocalVPN.this
                                .getString(R.string.confirm),
                        LocalVPN.this.getString(R.string.cancel), new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirm retries host resolution; cancel reports onFail and
                                // finishes the activity.
                                getIp();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (EMMVpnServiceUtil.getInstance().getVpnCallback() != null) {
                                    EMMVpnServiceUtil.getInstance().getVpnCallback().onFail();
                                }
                                finish();
                            }
                        });
            } else {
                initTunnel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tunnel IP that is already set means resolution happened before, so the background
        // lookup is skipped and the tunnel setup starts at once.
        if (TextUtils.isEmpty(AppTunnelUtil.getTunnelIp())){
            getIp();
        }else {
            initTunnel();
        }
    }

    private void startVPN() {
        // prepare returns null when consent was already granted; the null branch calls
        // onActivityResult directly, so both paths share one success handling.
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, VPN_REQUEST_CODE);
        } else {
            onActivityResult(VPN_REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code or result, such as the user declining consent, reports onFail; either way
        // the activity finishes, since this handshake is its only job.
        if (requestCode == VPN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //用服务启动VPN
            startService(new Intent(this, ToySharkVPNService.class));
            if (EMMVpnServiceUtil.getInstance().getVpnCallback() != null) {
                EMMVpnServiceUtil.getInstance().getVpnCallback().onSuccess();
            }
        }else {
            if (EMMVpnServiceUtil.getInstance().getVpnCallback() != null) {
                EMMVpnServiceUtil.getInstance().getVpnCallback().onFail();
            }
        }
        finish();
    }

    public void getIp() {
        try {
            // Host resolution runs off the main thread because it may wait on the network; results
            // come back only through mHandler messages.
            new Thread() {
                @Override
                public void run() {
                    String tunnelHost = ServerConfig.getInstance().emmTunnelHost;
                    Log.i("EMMTunnel", "tunnelHost:" + tunnelHost);
                    tunnelHost = EMMIpUtil.getInetAddress(tunnelHost);
                    if (!TextUtils.isEmpty(tunnelHost)) {
                        DebugLogger.log(Log.DEBUG, TAG, "initTunnel tunnelHost:" + tunnelHost
                                + ",emmTunnelPort:" + ServerConfig.getInstance().emmTunnelPort);
                        // The tunnel is initialized with the resolved address before message 0
                        // leads to initTunnel, which reads the tunnel's config map.
                        EMMTunnelUtil.initialization(EMMApplicationHelper.getInstance().getApplication(), tunnelHost, Integer.valueOf
                                (ServerConfig.getInstance().emmTunnelPort));
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化代理服务, 完成后启动虚拟网卡
     */
    public void initTunnel() {
        mCallback = new AuthTunnelCallback() {

            @Override
            public void onSuccess() {
                // After authentication, each gateway matching an intercepted app has its proxy
                // started by server name, and server addresses that are not IP literals are added
                // to the domain list; the inner break stops at the first matching app per gateway.
                Set<String> keys = EMMTunnelUtil.getConfigMap().keySet();
                for (String key : keys) {
                    GatewayConfig config = EMMTunnelUtil.getConfigMap().get(key);
                    for (String app : EMMVpnServiceUtil.getInstance().getInterceptAppList()) {
                        if (config.getAppName().equals(app)) {
                            if (!EMMAppStoreUtil.isIP(config.getServerIP())){
                                EMMVpnServiceUtil.getInstance().addDomainList(config.getServerIP());
                            }
                            int state = EMMTunnelUtil.startProxyServer(config.getServerName());
                            Log.i(TAG, "AuthTunnelCallback startProxyServer " + app + " " + key + " " + "state:" +
                                    state);
                            break;
                        }
                    }
                }
                startVPN();
            }

            @Override
            public void onError(int statusCode, String message) {
                Log.i(TAG, "AuthTunnelCallback onError" + statusCode + " " + message);
                startVPN();
            }
        };

        // 根据启动时的智能隧道授权状态, 设置初始标记
        if (!AppTunnelUtil.isAuthSuccess()) {
            isNeedAuth = true;
        }

        // Already authorized: a proxy whose business port is bound is left running, and only those
        // whose port lookup gives 0 are started.
        if (!isNeedAuth) {
            boolean needAuth = false;
            Set<String> keys = EMMTunnelUtil.getConfigMap().keySet();
            for (String key : keys) {
                GatewayConfig config = EMMTunnelUtil.getConfigMap().get(key);
                for (String app : EMMVpnServiceUtil.getInstance().getInterceptAppList()) {
                    if (config.getAppName().equals(app)) {
                        String serverurl = new StringBuilder(config.getServerIP()).append(":")
                                .append(config.getServerPort()).toString();
                        Log.i(TAG, "startProxyServer serverurl" + serverurl);
                        int port = EMMTunnelUtil.getBusinessBindPortByUrl(serverurl);
                        if (port == 0) {
                            int state = EMMTunnelUtil.startProxyServer(key);
                            Log.i(TAG, "startProxyServer:key" + key + "  state:" + state);
                            // A start state of 10001 leads to authTunnel; needAuth then breaks the
                            // outer loop, so the remaining gateways are left to the callback's
                            // onSuccess, which also starts the VPN.
                            if (state == 10001) {
                                EMMTunnelUtil.authTunnel(LocalVPN.this, mCallback);
                                needAuth = true;
                            }
                        } else {
                            Log.i(TAG, "proxy running key:" + key);
                        }
                        break;
                    }
                }
                if (needAuth) {
                    break;
                }
            }
            // startVPN is called here only when no authentication was started; otherwise mCallback
            // calls it, so each pass starts the VPN once.
            if (!needAuth) {
                startVPN();
            }
        } else {
            EMMTunnelUtil.authTunnel(this, mCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
