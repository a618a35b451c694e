/*
 * Builds a device identifier as the MD5 hex of the app name followed by the first hardware value
 * found. Devices without a phone radio use the build serial; other devices use the telephony
 * device ID when READ_PHONE_STATE is granted. If neither is appended, the Bluetooth address is
 * tried, then the WiFi MAC. Each fallback runs only while nothing has yet been added to the
 * prefix.
 */
package com.lanretia.secure.db.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 设备唯一标识
 */
public class UIDUtil {


	/**
	 * 获取手机WiFi MAC地址
	 * @param ctx
	 * @return
	 */
	protected static String getWifiMac(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// getConnectionInfo may return null, and the MAC it reports may be null too.
		return info.getMacAddress();
	}
	
	/**
	 * 获取蓝牙MAC地址
	 * @param ctx
	 * @return String
	 * */
	protected static String getBlueToothMAC(Activity ctx){
		String result = "";
		BluetoothAdapter mBluetoothAdapter = null;
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Returns the address only when an adapter exists and is enabled; otherwise, or on any
			// exception, returns the empty string.
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				return mBluetoothAdapter.getAddress();
			}			
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * 设备UID
	 * 获取当前机器标识
	 * @param ctx
	 * @return
	 */
	public static String getUID(Context ctx, String appName) {
		// Concatenating with "" turns a null appName into the text "null", so the prefix is never
		// null.
		String prefix = "" + appName;
		String deviceId = prefix;
		// Devices with no phone radio use Build.SERIAL, read by reflection. If that fails, the
		// MAC fallbacks below are tried.
		if (DEVICE_TYPE_PAD == getDeviceType(ctx)) {
			try {
				// 通过反射读取设备序列号
				Field field = Build.class.getField("SERIAL");
				deviceId += (String) field.get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			TelephonyManager TelephonyMgr = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取得到IMEI
			// 如果运行权限中有电话
			if (ctx.getPackageManager().checkPermission(
					Manifest.permission.READ_PHONE_STATE,
					ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				// If getDeviceId returns null, the text "null" is appended; that counts as a
				// value, so the fallbacks below are skipped.
				deviceId += TelephonyMgr.getDeviceId();
			}
		}
		// Equality with prefix means neither branch above appended anything.
		if (deviceId.equals(prefix)) {// 如果无IMEI则获取蓝牙的MAC地址
			try {
				BluetoothAdapter bluetap = BluetoothAdapter.getDefaultAdapter();
				if (bluetap != null) {
					deviceId += bluetap.getAddress();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (deviceId.equals(prefix)) {
			deviceId += UIDUtil.getWifiMac(ctx);
		}
		// The hash is 32 lowercase hex characters, so the identifier has a fixed length whichever
		// source supplied it.
		return StringUtil.getMD5Str(deviceId);
	}

	

	protected static final int DEVICE_TYPE_CELLPHONE = 1;
	protected static final int DEVICE_TYPE_PAD = 2;

	/**
	 * 判断设备类型
	 * 
	 * @param ctx
	 * @return
	 */
	protected static int getDeviceType(Context ctx) {
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = TelephonyMgr.getPhoneType();
		// Only PHONE_TYPE_NONE counts as a pad; GSM, CDMA, SIP and any other type count as a
		// cellphone.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return DEVICE_TYPE_PAD;
		} else {
			return DEVICE_TYPE_CELLPHONE;
		}
	}
	
}
