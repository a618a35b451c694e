package com.lanretia.browser.plugin;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.EMMJSMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoPlugin extends EMMJSPlugin {

    /**
     * 获得 设备名称
     */
    private String getDeviceName() {
        String deviceName = Build.DEVICE;
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!TextUtils.isEmpty(mBluetoothAdapter.getName())) {
                deviceName = mBluetoothAdapter.getName();
            }
        }
        return deviceName;
    }


    /**
     * 获得 手机的IMEI号码
     */

    private JSONArray getIMEI() {
        TelephonyManager tm;
        JSONArray imeiArray;
        //检查权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        imeiArray = new JSONArray();
        try {
            tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < 23) {
                Method method = tm.getClass().getMethod("getImei", int.class);
                String imei = (String) method.invoke(tm, 0);
                String imei2 = (String) method.invoke(tm, 1);
                imeiArray.put(imei);
                if (!TextUtils.isEmpty(imei2)) {
                    imeiArray.put(imei2);
                }
            } else {
                String imei = tm.getDeviceId(0);
                String imei2 = tm.getDeviceId(1);
                imeiArray.put(imei);
                if (!TextUtils.isEmpty(imei2)) {
                    imeiArray.put(imei2);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return imeiArray;
    }


    /**
     * 获取MAC地址
     */
    private String getMacAddress() {

        String mac_s = "02:00:00:00:00:00";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : interfaces) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    }
                }
                return mac_s;
            }
            WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            if (wifi == null) {
                return "02:00:00:00:00:00";
            }
            WifiInfo info = null;
            try {
                info = wifi.getConnectionInfo();
            } catch (Exception e) {
            }
            if (info == null) {
                return null;
            }
            mac_s = info.getMacAddress();
            if (!TextUtils.isEmpty(mac_s)) {
                mac_s = mac_s.toUpperCase(Locale.ENGLISH);

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return (mac_s);
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) +
                "." + (ip >> 24 & 0xFF);
    }

    @Override
    public boolean execute(final EMMJSMethod method) {
        final Activity topActivity = ctx.getActivity();
        switch (method.getApiname()) {
            case "getIpAddress":
                try {
                    JSONObject json = new JSONObject();
                    String ipv4 = getIpv4Address();
                    String ipv6 = getIpV6Address();
                    json.put("ipv4", ipv4);
                    if (!TextUtils.isEmpty(ipv6)) {
                        json.put("ipv6", ipv6);
                    }
                    loadSuccess(method, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "getDeviceInfo":
                final JSONObject devObj = new JSONObject();
                try {

                    int screenSize = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    String deviceType = "";
                    if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        deviceType = "android_pad";
                    } else {
                        deviceType = "android_phone";
                    }
                    String macAddress = getMacAddress();
                    String osVersion = "Andorid " + Build.VERSION.RELEASE;
                    String brand = Build.BRAND;
                    String deviceName = getDeviceName();
                    String model = Build.MODEL;

                    devObj.put("macAddress", macAddress);
                    devObj.put("deviceType", deviceType);
                    devObj.put("osVersion", osVersion);
                    devObj.put("brand", brand);
                    devObj.put("deviceName", deviceName);
                    devObj.put("model", model);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            && EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && topActivity != null && !topActivity.isFinishing()) {
                        EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(topActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                try {
                                    JSONArray imeiJs = null;
                                    imeiJs = getIMEI();
                                    devObj.put("imei", imeiJs);
                                    loadSuccess(method, devObj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }));
                    } else {
                        loadSuccess(method, devObj.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "getPhoneOperator":
                if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null && topActivity != null && !topActivity.isFinishing()) {
                    EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().checkPermission(topActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                try {
                                    JSONObject resultObj = new JSONObject();
                                    String operator = getPhoneOperator();
                                    resultObj.put("result", operator);
                                    loadSuccess(method, resultObj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                loadError(method, "no permission to read phone state");
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }));
                }
                break;
            default:
                break;
        }

        return true;
    }


    public String getIpV6Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet6Address)) {
                        String ipv6 = inetAddress.getHostAddress();
                        if (ipv6 != null && ipv6.contains("%")) {
                            ipv6 = ipv6.split("%")[0];
                        }
                        if (ipv6 != null && ipv6.contains(":")) {
                            String[] temps = ipv6.split(":");
                            if (temps.length == 6
                                    || temps.length == 8
                                    ) {
                                if ((!temps[0].contains("fe")) && (!temps[0].contains("fc"))) {
                                    return ipv6;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getIpv4Address() {
        String ip = null;
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return ip;
        }else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                //当前使用2G/3G/4G网络
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                //当前使用无线网络
                WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                //得到IPV4地址
                ip = intIP2StringIP(wifiInfo.getIpAddress());
                return ip;
            }
        }
        return ip;
    }

    public  String getPhoneOperator() {

        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();

        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "no sim";
        }

        if ("46001".equals(operator)
                || "46006".equals(operator)
                || "46009".equals(operator)) {
            return  "中国联通";
        }
        if ("46000".equals(operator)
                || "46002".equals(operator)
                || "46004".equals(operator)
                || "46007".equals(operator)) {
            return  "中国移动";
        }
        if ("46003".equals(operator)
                || "46005".equals(operator)
                || "46011".equals(operator)) {
            return  "中国电信";
        }

        return "其他";
    }
}
