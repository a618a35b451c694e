/*
 * Asks for location permission, gets one fix from Android's LocationManager and turns it into an
 * address with Geocoder. It delivers the result once, as an AMapLocation plus nation, province,
 * city and district. setLocationListener starts everything; locate requests a single update and
 * also schedules a timeout that falls back to the last known location. The update callback and the
 * timeout share the finished flag, so whichever comes first reports and the other does nothing.
 * Because finished is never cleared, an instance delivers at most once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.PermissionUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * 单次定位：取得定位权限后请求一次位置（高精度用 GPS，否则用网络定位），超时则用最近一次的位置，
 * 再用地理编码得到地址，回调 onFinish(位置, 国家, 省, 市, 区)。定位不到时提示用户，不回调。
 */
public class LocationUtil {
    private final Context context;
    private final Activity activity;
    private final boolean isHighAccuracy;
    private final long timeOut;
    /**
     * The handler uses the main looper, so the timeout runs on the UI thread where the toast is
     * shown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLocationFinish listener;
    /**
     * Set on the first result or failure and never cleared.
     */
    private boolean finished;

    public interface OnLocationFinish {
        void onFinish(AMapLocation location, String nation, String province, String city, String district);
    }

    public LocationUtil(Context context, Activity activity, boolean isHighAccuracy, long timeOut) {
        // The application context serves the system service and the Geocoder, while the activity
        // is used only for dialogs and toasts.
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.isHighAccuracy = isHighAccuracy;
        // A timeout of zero or less falls back to 10000 ms.
        this.timeOut = timeOut > 0 ? timeOut : 10000;
    }

    public void setLocationListener(OnLocationFinish listener) {
        this.listener = listener;
        // The permission request and its dialogs are posted to the UI thread, and the listener is
        // stored first so it is in place before any result.
        activity.runOnUiThread(() -> PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .explain((act, denied, shouldRequest) -> PermissionHelper.showExplainDialog(act, "需要获取您的位置权限", "为保证定位功能正常使用，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        locate();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.showOpenAppSettingDialog(activity, "定位", "位置权限");
                    }
                }).request());
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Example: isHighAccuracy true with GPS switched off picks the network provider.
        String provider = isHighAccuracy && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stops updates so this listener is dropped after the first fix.
                manager.removeUpdates(this);
                finish(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            manager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
        } catch (IllegalArgumentException e) {
            Mlog.d("定位不可用：" + e.getMessage());
        }
        // Posted even when a fix arrives; finished then stops it from reporting a second time.
        handler.postDelayed(() -> {
            manager.removeUpdates(locationListener);
            Location last = manager.getLastKnownLocation(provider);
            // When the chosen provider has no cached fix, the network provider's cached fix is
            // tried.
            if (last == null && !LocationManager.NETWORK_PROVIDER.equals(provider)) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                finish(last);
            } else if (!finished) {
                finished = true;
                Utils.showToast(activity, "定位失败，请检查定位服务是否开启");
            }
        }, timeOut);
    }

    private void finish(Location location) {
        if (finished) {
            return;
        }
        finished = true;
        AMapLocation aMapLocation = new AMapLocation(location);
        String nation = "", province = "", city = "", district = "";
        try {
            // Asks for at most one address in the Chinese locale. If lookup fails the fields stay
            // empty and the fix is still delivered.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                nation = address.getCountryName();
                province = address.getAdminArea();
                city = address.getLocality();
                district = address.getSubLocality();
                // Uses the first address line when one exists, otherwise null.
                aMapLocation.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            }
        } catch (Exception e) {
            Mlog.d("地理编码失败：" + e.getMessage());
        }
        if (listener != null) {
            listener.onFinish(aMapLocation, nation, province, city, district);
        }
    }
}
