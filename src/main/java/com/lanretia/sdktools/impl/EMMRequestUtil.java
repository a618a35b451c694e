package com.lanretia.sdktools.impl;

import android.content.Context;

import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.EMMRequestApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础配置请求：保存服务器下发的基础配置，并按其中的功能开关更新 SDK 设置
 */
public class EMMRequestUtil {

    public static void onRequestBaseConfig(final Context context, final EMMStateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + EMMRequestApi.EMM_API_BASE_CONFIG, params, new ResponseCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String response) {
                int status;
                String msg;
                try {
                    JSONObject content = new JSONObject(response);
                    status = content.optInt("status");
                    msg = content.optString("msg");
                    if (status == 2000) {
                        EMMLoginDataUtil loginData = EMMLoginDataUtil.getInstance(context);
                        loginData.setBaseConfig(response);
                        if (loginData.getInitBaseConfig().isEmpty()) {
                            loginData.setInitBaseConfig(response);
                        }
                        EMMInitSettingUtil.getInstance().updateConfigSetting(context, content.optString("mark"),
                                content.optString("securitykeyboard"), content.optString("isequence"), false);
                    }
                } catch (Exception e) {
                    status = 0;
                    msg = ErrorCode.getMsg(0);
                }
                if (callback == null) {
                    return;
                }
                if (status == 2000) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(status, msg);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode, ErrorCode.getMsg(errorCode));
                }
            }
        });
    }
}
