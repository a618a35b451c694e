/*
 * Lazily created singleton that wraps the system WifiManager for policy-driven Wi-Fi control. A
 * scan feeds getWifiTypeBySSID, which classifies a network from its scan capabilities. connectWifi
 * builds a quoted configuration, reuses the network id of a saved entry with the same SSID found
 * by isExsits, and enables it. Hotspot state is read and switched off through reflection on hidden
 * WifiManager methods, and failures there are swallowed.
 */
package com.lanretia.secure.policy.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Wi-Fi 操作：扫描、当前网络、已保存的配置与加密方式、连接、热点。
 * 加密方式：0 无，1 WEP，2 WPA/WPA2，3 EAP
 */
public class EMMWifiManager {
    /**
     * Security codes shared by getSecurity, getWifiTypeBySSID and the type argument of
     * connectWifi.
     */
    public static final int SECURITY_NONE = 0, SECURITY_WEP = 1, SECURITY_PSK = 2, SECURITY_EAP = 3;
    private static EMMWifiManager instance;
    private final WifiManager wifiManager;
    /**
     * 最近一次按策略连接的网络
     */
    public String selectedSSID;

    private EMMWifiManager(Context context) {
        // Obtained from the application context, so the singleton holds no Activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized EMMWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EMMWifiManager(context);
        }
        return instance;
    }

    /**
     * 开始使用前刷新一次扫描结果
     */
    public void init() {
        // Clears the remembered SSID before each round; startScan only requests a scan, and its
        // results show up later in getScanResults.
        selectedSSID = null;
        startScan();
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public void openWifi() {
        // Enabling is requested only when Wi-Fi is off, and the call returns without waiting for
        // the radio to come up.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 当前连接的 SSID（含引号），未连接时为 ""
     */
    public String getCurrentSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /**
     * 已保存的同名网络配置，没有时为 null
     */
    public WifiConfiguration isExsits(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        for (int i = 0; configs != null && i < configs.size(); i++) {
            // Saved configurations store SSIDs in quotes, for example "Office" with its quote
            // marks, so the name is matched both quoted and bare.
            if (("\"" + ssid + "\"").equals(configs.get(i).SSID) || ssid.equals(configs.get(i).SSID)) {
                return configs.get(i);
            }
        }
        return null;
    }

    public int getSecurity(WifiConfiguration config) {
        // PSK is tested first, so a config that allows both PSK and EAP reports SECURITY_PSK.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        // With no key-management match, a WEP key in slot 0 means WEP; otherwise the network is
        // open.
        return config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * 按扫描结果判断网络的加密方式
     */
    public int getWifiTypeBySSID(String ssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        for (int i = 0; results != null && i < results.size(); i++) {
            if (ssid.equals(results.get(i).SSID)) {
                String caps = results.get(i).capabilities;
                // Order matters: capabilities such as [WPA2-EAP-CCMP] contain EAP and are classed
                // as EAP before the PSK test, while [WPA2-PSK-CCMP] gives PSK.
                if (caps.contains("EAP")) {
                    return SECURITY_EAP;
                } else if (caps.contains("PSK")) {
                    return SECURITY_PSK;
                } else if (caps.contains("WEP")) {
                    return SECURITY_WEP;
                }
                // The first scan result with a matching SSID decides; unrecognised capabilities,
                // and SSIDs absent from the scan, both count as open.
                return SECURITY_NONE;
            }
        }
        return SECURITY_NONE;
    }

    /**
     * 添加（或更新）网络配置并连接
     */
    public boolean connectWifi(String ssid, String name, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and plain-text keys wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == SECURITY_PSK) {
            config.preSharedKey = "\"" + password + "\"";
        } else if (type == SECURITY_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            // WEP uses key slot 0, with key management NONE as for an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // Any other type, SECURITY_EAP included, is configured as an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Reusing the saved entry's network id makes updateNetwork overwrite it instead of adding
        // a duplicate.
        WifiConfiguration existing = isExsits(ssid);
        int networkId;
        if (existing != null) {
            config.networkId = existing.networkId;
            networkId = wifiManager.updateNetwork(config);
        } else {
            networkId = wifiManager.addNetwork(config);
        }
        // addNetwork and updateNetwork return -1 on failure; enableNetwork with true disables the
        // other networks, so the device tries this one.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    public boolean isApOn() {
        try {
            // isWifiApEnabled is a hidden method looked up by reflection; any failure in lookup or
            // invocation reports the hotspot as off.
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    public void closeWifiAp() {
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // A null configuration with false asks the hidden setter to turn the hotspot off;
            // errors are ignored.
            method.invoke(wifiManager, null, false);
        } catch (Exception ignored) {
        }
    }
}
