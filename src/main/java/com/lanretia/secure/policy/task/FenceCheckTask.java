package com.lanretia.secure.policy.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.List;

/**
 * 电子围栏检测：按 icheckrate（秒）周期取设备的最近位置，与各围栏（中心 ixaxis 经度、iyaxis 纬度，
 * 半径 ihalf 米）比较。不在任何安全区域（isafe 为 1）内时报告 GEO_FENCE；在管控区域内时报告
 * IN_FENCE_CHECK，由回调执行区域内的管控。取不到位置时不报告
 */
public class FenceCheckTask {
    private static final FenceCheckTask INSTANCE = new FenceCheckTask();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private List<SecpolicyBean.AreaFencingCheckEntity> fences;
    private PolicyCheckCallback callback;
    private boolean running;

    public static FenceCheckTask getInstance() {
        return INSTANCE;
    }

    public void init(Context context, List<SecpolicyBean.AreaFencingCheckEntity> fences,
                     List<SecpolicyBean.CustomizeDesktopAppEntity> desktopApps, List<SecpolicyBean.ContactWhiteListEntity> contactWhiteList) {
        this.context = context.getApplicationContext();
        this.fences = fences;
    }

    public void setCallback(PolicyCheckCallback callback) {
        this.callback = callback;
    }

    public void check() {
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
            if (!running || fences == null || fences.isEmpty()) {
                return;
            }
            Location location = lastLocation();
            if (location != null && callback != null) {
                boolean hasSafeArea = false;
                boolean inSafeArea = false;
                boolean inControlArea = false;
                for (SecpolicyBean.AreaFencingCheckEntity fence : fences) {
                    boolean inside = contains(fence, location);
                    if ("1".equals(fence.isafe)) {
                        hasSafeArea = true;
                        inSafeArea |= inside;
                    } else {
                        inControlArea |= inside;
                    }
                }
                if (hasSafeArea && !inSafeArea) {
                    callback.action(PolicyCheckType.GEO_FENCE, PolicyActionType.EXIT_APP, null);
                } else if (inControlArea) {
                    callback.action(PolicyCheckType.IN_FENCE_CHECK, PolicyActionType.TIP, null);
                }
            }
            handler.postDelayed(this, rate() * 1000L);
        }
    };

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
            Location.distanceBetween(Double.parseDouble(fence.iyaxis), Double.parseDouble(fence.ixaxis),
                    location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= Double.parseDouble(fence.ihalf);
        } catch (Exception e) {
            return false;
        }
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
