/*
 * Receives the SSID after a Wi-Fi connect attempt succeeds or fails.
 */
package com.lanretia.secure.policy.net;

/**
 * 功能描述: wifi连接回调接口
 */
public interface EMMWiFiConnectCallback{

    void onSuccess(String ssid);

    void onFailure(String ssid);

}
