package com.lanretia.sdktools.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.EMMRequestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限全部授予后，把本应用已授予的权限上报 EMM 服务器
 */
public class EMMSavePermissionUtil {
    private static final String TAG = "EMMSavePermissionUtil";

    public static void savePermission(Context context) {
        List<String> granted = new ArrayList<>();
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (int i = 0; requested != null && i < requested.length; i++) {
                if (context.checkSelfPermission(requested[i]) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(requested[i]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogger.log(TAG, e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        params.put("strpackagename", context.getPackageName());
        params.put("strpermission", TextUtils.join(",", granted));
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_SAVE_PERMISSION_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "savePermission " + response);
            }

            @Override
            public void onError(int errorCode) {
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "savePermission " + ErrorCode.getMsg(errorCode));
            }
        });
    }
}
