/*
 * Static facade over MDM features. Connection calls go to MDMConnectionService, device identity
 * and policy calls go to DeviceManager, and a single location fix is read from the platform
 * LocationManager and converted to GCJ-02 before it is delivered as an AMapLocation.
 */
package com.lanretia.mdm;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.mdm.device.GPSUtil;
import com.lanretia.mdm.service.MDMConnectionService;

/**
 * MDM 对外入口：设备标识、设备管理器、设备状态与 MDM 长连接
 */
public class MDMUtils {

    /**
     * 启动 MDM 长连接服务，连接与上传结果交给 callback
     */
    public static void initMDM(Context context, IMDMStateCallback callback, boolean forceStart) {
        // forceStart is passed through to the service unchanged.
        MDMConnectionService.startMDMConnectionService(context, callback, forceStart);
    }

    /**
     * 重新上传设备信息（长连接已建立时）
     */
    public static void updateDeviceInfo(Context context) {
        // Goes through the connection service instead of sending the upload directly.
        MDMConnectionService.uploadDevice(context);
    }

    public static String getDeviceID(Context context) {
        return DeviceManager.getDeviceID(context);
    }

    public static String getRealDeviceID(Context context) {
        return DeviceManager.getRealDeviceID(context);
    }

    public static String getDeviceName() {
        return DeviceManager.getDeviceName();
    }

    public static DeviceState getDeviceState(Context context) {
        return DeviceManager.getDeviceState(context);
    }

    public static boolean isDeviceManagerActivated(Context context) {
        return DeviceManager.isDeviceManagerActivated(context);
    }

    public static void activateDeviceManager(Context context) {
        DeviceManager.activateDeviceManager(context);
    }

    public static boolean clearDeviceInformation(Context context) {
        return DeviceManager.clearDeviceInformation(context);
    }

    public static void enableCamera(Context context) {
        DeviceManager.enableCamera(context);
    }

    public static void disableCamera(Context context) {
        DeviceManager.disableCamera(context);
    }

    /**
     * 定位一次：平台定位结果转为 GCJ-02 坐标交给 listener（主线程），无法定位时交给 null
     */
    public static void getOnceLocation(Context context, final AMapLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly set to true, only enabled providers are considered, so this is null
        // when location is off.
        String provider = manager == null ? null : manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            // A null result is delivered straight away on the calling thread.
            listener.onLocationChanged(null);
            return;
        }
        try {
            // One update is requested, and the callback runs on the main looper whatever thread
            // made the call.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // GPSUtil converts the WGS-84 fix to GCJ-02, returning latitude at index 0 and
                    // longitude at index 1.
                    double[] gcj = GPSUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
                    // Built from the platform Location, then only latitude and longitude are
                    // replaced with the converted values.
                    AMapLocation aMapLocation = new AMapLocation(location);
                    aMapLocation.setLatitude(gcj[0]);
                    aMapLocation.setLongitude(gcj[1]);
                    listener.onLocationChanged(aMapLocation);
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
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationChanged(null);
        }
    }
}
