/*
 * Builds one string from the device ID, token and user name read through EMMInternalUtil.
 */
package com.lanretia.sdktools.util;

import android.content.Context;

import com.lanretia.sandbox.EMMInternalUtil;

public class EMMTokenUtil {
    public static String getEMMTokenInfo(Context context) {
        // Stays "" if any read throws, because resultString is assigned only after all three reads
        // succeed.
        String resultString = "";
        String deviceId = "";
        String token = "";
        String userName = "";
        try {
            token = EMMInternalUtil.getToken(context.getApplicationContext());
            userName = EMMInternalUtil.getUsername(context.getApplicationContext());//当前用户名
            deviceId = EMMInternalUtil.getDeviceID(context.getApplicationContext());//设备ID
            // Example: device "d1", token "t9" and user "amy" give
            // deviceId=d1&token=t9&username=amy, with no URL encoding.
            resultString = "deviceId=" +deviceId+"&token=" + token + "&username=" + userName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }
}
