/*
 * Sends device information to the EMM server as an HTTPS POST. The first upload and later updates
 * share one body builder and differ only in the path. Every request carries the stored token,
 * login name and device ID from EMMInternalUtil, plus the fixed phone type; the caller's map is
 * merged on top. The response goes to the given ResponseCallback.
 */
package com.lanretia.mdm.device;

import android.content.Context;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.sandbox.EMMInternalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传设备信息：首次全量上传，之后只上传变化的部分
 */
public class DeviceRequestUtil {

    public static void requestUploadDevice(Context context, Map<String, String> deviceInfo, ResponseCallback callback) {
        post(context, "/emm-api/device/uploadDevice.json", deviceInfo, callback);
    }

    public static void requestUpdateDeviceInfo(Context context, Map<String, String> deviceInfo, ResponseCallback callback) {
        post(context, "/emm-api/device/updateDeviceInfo.json", deviceInfo, callback);
    }

    private static void post(Context context, String path, Map<String, String> deviceInfo, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The session values are read fresh from EMMInternalUtil on each call rather than cached.
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        // A null map sends only the four base fields. Because putAll runs last, a caller entry
        // such as "devicetype" replaces the base value of the same key.
        if (deviceInfo != null) {
            params.putAll(deviceInfo);
        }
        // The full URL is the configured server base from URLBuilder followed by the path.
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, params, callback);
    }
}
