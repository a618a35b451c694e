/*
 * Adds screen watermarks to activities through one shared instance. Each createWatermark call
 * first copies the host's page-selection settings from EMMCallbackController into the inherited
 * settings. It then loads the saved watermark policy and hands it to the inherited drawing
 * overload only when a policy exists. getIPAddress is a separate static helper that scans the
 * network interfaces for an IPv4 address.
 */
package com.lanretia.watermark;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanretia.base.util.EMMCallbackController;
import com.lanretia.watermark.entity.Watermark;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 屏幕水印：按当前保存的水印策略(EMMWatermarkDataUtil)给页面加上水印；哪些页面加水印由接入方的
 * 设置(EMMCallbackController)决定
 */
public class EMMWatermarkUtil extends EMMWatermark {
    private static final EMMWatermarkUtil INSTANCE = new EMMWatermarkUtil();

    private EMMWatermarkUtil() {
    }

    public static EMMWatermarkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 没有水印策略时不加
     */
    public void createWatermark(Activity activity) {
        // Settings are copied on every call, so changes made in the host between calls take effect
        // before the next draw.
        applyHostSettings();
        Watermark watermark = EMMWatermarkDataUtil.getInstance(activity).getWatermark();
        if (watermark != null) {
            createWatermark(activity, watermark);
        }
    }

    /**
     * Same flow as the single-argument version, but the watermark is drawn into the given content
     * view.
     */
    public void createWatermark(Activity activity, View contentView) {
        applyHostSettings();
        Watermark watermark = EMMWatermarkDataUtil.getInstance(activity).getWatermark();
        if (watermark != null) {
            createWatermark(activity, contentView, watermark);
        }
    }

    /**
     * Copies the show-all flag and the need, no-need and child class lists from the host
     * controller into the inherited settings object.
     */
    private void applyHostSettings() {
        EMMCallbackController host = EMMCallbackController.getInstance();
        getSettings().setShowAllPage(host.isShowAllPage());
        getSettings().setNeedWattermarkClass(host.getNeedWattermarkClass());
        getSettings().setUnNeedWattermarkClass(host.getUnNeedWattermarkClass());
        getSettings().setNeedWattermarkChildClass(host.getNeedWattermarkChildClass());
    }

    /**
     * 本机的 IPv4 地址（第一个非回环地址），没有时为 ""
     */
    public static String getIPAddress(Context context) throws java.net.SocketException {
        // Interfaces and their addresses are walked in enumeration order, and the first IPv4
        // non-loopback address wins. With several networks up, the result depends on that order,
        // and IPv6-only setups yield "".
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }
}
