/*
 * Runs a repeating geofence check on the main thread through a single shared instance. init stores
 * the fences, and check restarts the loop by posting checkRunnable. Each run compares the newest
 * last-known location with every fence, switches area controls when the matched control area
 * changes, reports through the callback, then reschedules itself. The running flag and
 * removeCallbacks in stop cancel the pending run, and controlArea remembers which controls are
 * applied so they change only on a transition.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.launcher.EMMLauncherUtil;
import com.lanretia.secure.policy.net.WifiUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.secure.policy.util.EMMPolicyUIActionManager;

import java.util.List;

/**
 * 电子围栏检测：按 icheckrate（秒）周期取设备的最近位置，与各围栏（中心 ixaxis 经度、iyaxis 纬度，
 * 半径 ihalf 米）比较。不在任何安全区域（isafe 为 1）内时报告 GEO_FENCE；进入管控区域时执行该区域
 * 的管控（禁用 Wi-Fi、蓝牙、移动网络、相机，静音，开启定制桌面，连接指定 Wi-Fi）并报告
 * IN_FENCE_CHECK，离开时解除。取不到位置时不报告
 */
public class FenceCheckTask {
    private static final FenceCheckTask INSTANCE = new FenceCheckTask();
    /**
     * Bound to the main looper, so every run, control change and callback happens on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private List<SecpolicyBean.AreaFencingCheckEntity> fences;
    private PolicyCheckCallback callback;
    /**
     * Checked at the start of each run; stop clears it together with removing pending posts.
     */
    private boolean running;
    /**
     * 当前所在的管控区域，不在管控区域内时为 null
     */
    private SecpolicyBean.AreaFencingCheckEntity controlArea;

    public static FenceCheckTask getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called before check, since lastLocation and the control setters use the stored
     * context.
     */
    public void init(Context context, List<SecpolicyBean.AreaFencingCheckEntity> fences,
                     List<SecpolicyBean.CustomizeDesktopAppEntity> desktopApps, List<SecpolicyBean.ContactWhiteListEntity> contactWhiteList) {
        this.context = context.getApplicationContext();
        this.fences = fences;
        // 围栏策略禁止截屏时在策略生效期间一直禁止（删除围栏策略时解除）
        if (fences != null && !fences.isEmpty() && "1".equals(fences.get(0).ictrscreenshots)) {
            // Only the first fence's ictrscreenshots is consulted.
            EMMPolicyDataUtil.setDisableScreenShot(this.context, true);
            EMMPolicyUIActionManager.getInstance().notifyScreenshots(true, false);
        }
    }

    public void setCallback(PolicyCheckCallback callback) {
        this.callback = callback;
    }

    public void check() {
        // Stopping first drops any pending run, so repeated calls never leave two loops posting.
        stop();
        running = true;
        handler.post(checkRunnable);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(checkRunnable);
    }

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Without fences the loop ends without rescheduling; check must be called again once
            // new fences arrive.
            if (!running || fences == null || fences.isEmpty()) {
                return;
            }
            Location location = lastLocation();
            // With no location or no callback, the fences are skipped but the loop still
            // reschedules.
            if (location != null && callback != null) {
                boolean hasSafeArea = false;
                boolean inSafeArea = false;
                SecpolicyBean.AreaFencingCheckEntity inControlArea = null;
                for (SecpolicyBean.AreaFencingCheckEntity fence : fences) {
                    boolean inside = contains(fence, location);
                    if ("1".equals(fence.isafe)) {
                        hasSafeArea = true;
                        inSafeArea |= inside;
                    } else if (inside && inControlArea == null) {
                        inControlArea = fence;
                    }
                }
                // This is a reference comparison, so controls are applied only on entering,
                // leaving or switching control fences, not on every run.
                if (inControlArea != controlArea) {
                    applyControls(inControlArea);
                }
                // The safe-area rule wins: being outside all safe fences reports exit even inside
                // a control fence, whose controls were still applied above. With no safe fences
                // defined, this branch never fires.
                if (hasSafeArea && !inSafeArea) {
                    callback.action(PolicyCheckType.GEO_FENCE, PolicyActionType.EXIT_APP, null);
                } else if (inControlArea != null) {
                    callback.action(PolicyCheckType.IN_FENCE_CHECK, PolicyActionType.TIP, null);
                }
            }
            // rate is in seconds, so icheckrate 60 schedules the next run after 60000 ms.
            handler.postDelayed(this, rate() * 1000L);
        }
    };

    /**
     * 进入管控区域时执行其管控，离开（area 为 null）时解除
     */
    private void applyControls(SecpolicyBean.AreaFencingCheckEntity area) {
        // Recorded first so the next run compares against this area; passing null turns each
        // control below off.
        controlArea = area;
        boolean in = area != null;
        EMMPolicyDataUtil.setDisableWiFiInFence(context, in && "1".equals(area.ictrwifi));
        EMMPolicyDataUtil.setDisableBluetoothInFence(context, in && "1".equals(area.ictrbluetooth));
        EMMPolicyDataUtil.setDisableCelDataInfence(context, in && "1".equals(area.ictrcellulardata));
        if (in && "1".equals(area.ictrcamera)) {
            DeviceManager.disableCamera(context);
        } else {
            DeviceManager.enableCamera(context);
        }
        DeviceManager.isMuteEnable(context, in && "1".equals(area.ictrdevquiet));
        EMMLauncherUtil.onOpenOrCloseLauncher(context, in && "1".equals(area.ienabledesk));
        if (in && "1".equals(area.ipointwifi)) {
            EMMPolicyDataUtil.setAutoWifiContent(context, area.strssid);
            // An empty safeType is passed, and no callback, so the outcome of the connection is
            // not observed here.
            WifiUtil.connectWifi(context, area.strssid, "", area.strwifipwd, null);
        } else {
            EMMPolicyDataUtil.setAutoWifiContent(context, "");
        }
    }

    /**
     * Uses the first fence's icheckrate with a floor of 30 seconds: "10" gives 30, "120" gives
     * 120, and a missing or non-numeric value gives 300.
     */
    private long rate() {
        try {
            return Math.max(30, Long.parseLong(fences.get(0).icheckrate));
        } catch (Exception e) {
            return 300;
        }
    }

    private static boolean contains(SecpolicyBean.AreaFencingCheckEntity fence, Location location) {
        try {
            float[] distance = new float[1];
            // iyaxis is passed as the latitude and ixaxis as the longitude, the order
            // distanceBetween expects.
            Location.distanceBetween(Double.parseDouble(fence.iyaxis), Double.parseDouble(fence.ixaxis),
                    location.getLatitude(), location.getLongitude(), distance);
            // The radius is inclusive, in metres: a point 500 m away lies inside a fence with
            // ihalf 500. Unparsable coordinates or radius make the fence never contain the point.
            return distance[0] <= Double.parseDouble(fence.ihalf);
        } catch (Exception e) {
            return false;
        }
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest timestamp wins
            // regardless of its accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup yields no location, so this run reports
            // nothing.
            return null;
        }
        return best;
    }
}
