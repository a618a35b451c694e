package com.lanretia.vpnservice.callback;

/**
 * VPN启动后返回
 */
public interface EMMVpnCallback {

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFail();
}
