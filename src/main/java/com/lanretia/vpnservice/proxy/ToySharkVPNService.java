package com.lanretia.vpnservice.proxy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.vpnservice.EMMVpnServiceUtil;

import java.io.IOException;

/**
 * 按应用的 VPN：只把需要拦截的应用（EMMVpnServiceUtil 的拦截列表）的流量导入虚拟网卡。
 * 网卡建立后保持到服务停止；隧道代理已由 LocalVPN 在启动本服务前启动。
 */
public class ToySharkVPNService extends VpnService {
    private static final String TAG = "ToySharkVPNService";
    private ParcelFileDescriptor vpnInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While an interface is held, later start commands skip building; if establish returned
        // null, the next start command tries again.
        if (vpnInterface == null) {
            Builder builder = new Builder()
                    .setSession(TAG)
                    .addAddress("10.8.0.2", 32)
                    .addRoute("0.0.0.0", 0);
            for (String app : EMMVpnServiceUtil.getInstance().getInterceptAppList()) {
                try {
                    builder.addAllowedApplication(app);
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLogger.log(Log.DEBUG, TAG, "not installed: " + app);
                }
            }
            vpnInterface = builder.establish();
            DebugLogger.log(Log.DEBUG, TAG, "vpn interface " + (vpnInterface != null ? "up" : "refused"));
        }
        // START_STICKY asks the system to restart the service after it is killed, and the new
        // instance builds the interface again on its first start command.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Closing the descriptor takes the interface down; a close failure is ignored so that
        // super.onDestroy still runs.
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException ignored) {
            }
            vpnInterface = null;
        }
        super.onDestroy();
    }
}
