package com.lanretia.appstore.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * 自动安装/卸载：系统安装器界面出现时，按当前状态点击其确认按钮（1 安装，2 卸载；auto 为
 * false 时只记录状态不点击）
 */
public class MyAccessibilityService extends AccessibilityService {
    private static final String[] INSTALL_TEXTS = {"安装", "Install", "继续", "Continue", "完成", "Done"};
    private static final String[] UNINSTALL_TEXTS = {"确定", "OK", "卸载", "Uninstall"};
    private static volatile int state;
    private static volatile boolean auto;

    public static void setInstallState(int installState, boolean autoInstall) {
        state = installState;
        auto = autoInstall;
    }

    public static void setUninstallState(int uninstallState, boolean autoUninstall) {
        state = uninstallState;
        auto = autoUninstall;
    }

    public static void reset() {
        state = 0;
        auto = false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence pkg = event.getPackageName();
        if (state == 0 || !auto || pkg == null || !pkg.toString().contains("packageinstaller")) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        for (String text : state == 1 ? INSTALL_TEXTS : UNINSTALL_TEXTS) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            for (AccessibilityNodeInfo node : nodes) {
                if (node.isClickable() && node.isEnabled()) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    return;
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
    }
}
