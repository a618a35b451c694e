package com.lanretia.secure.event;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.secure.event.entity.MobileEventEntity;
import com.lanretia.secure.event.util.EMMSecureEventDataUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全事件的服务器请求：取事件配置（保存后立即检查），上报告警与恢复
 */
public class EventRequester {
    private static final String TAG = "EventRequester";

    private static Map<String, String> session(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
        return params;
    }

    public static void requestAllEvent(Context context) {
        requestEvents(context, "/emm-api/secevent/getAllEvent.json", session(context));
    }

    public static void requestEventByType(Context context, String type, String level, String resourceType) {
        Map<String, String> params = session(context);
        params.put("ieventtype", type);
        params.put("ialarmlevel", level);
        params.put("iresourcetype", resourceType);
        requestEvents(context, "/emm-api/secevent/getEventByType.json", params);
    }

    public static void uploadAlarmInfo(Context context, String alarmId, String startTime, String endTime, String detail, String eventType) {
        Map<String, String> params = session(context);
        params.put("uidalarminfoid", alarmId);
        params.put("dtstarttime", startTime);
        params.put("dtendtime", endTime);
        params.put("strdetailinfo", detail);
        params.put("ieventtype", eventType);
        post(context, "/emm-api/secevent/uploadAlarmInfo.json", params, null);
    }

    public static void uploadRecoverInfo(Context context, String type, String level, String resourceType, String appVersion) {
        Map<String, String> params = session(context);
        params.put("ieventtype", type);
        params.put("ialarmlevel", level);
        params.put("iresourcetype", resourceType);
        params.put("strappversion", appVersion);
        post(context, "/emm-api/secevent/uploadRecoverInfo.json", params, null);
    }

    private static void requestEvents(final Context context, String path, Map<String, String> params) {
        post(context, path, params, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject content = new JSONObject(response);
                    if (content.optInt("status") != 2000 || !content.has("datas")) {
                        return;
                    }
                    List<MobileEventEntity> events = new Gson().fromJson(content.getJSONArray("datas").toString(),
                            new TypeToken<List<MobileEventEntity>>() {
                            }.getType());
                    EMMSecureEventDataUtil.saveAllEventList(context, events);
                    EventManager.getInstance().checkEvents(context, events);
                } catch (Exception e) {
                    DebugLogger.log(TAG, e);
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    private static void post(Context context, String path, Map<String, String> params, ResponseCallback callback) {
        EMMHttpsUtil.post(context, URLBuilder.buildURL(context) + path, params, callback != null ? callback : new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "upload: " + response);
            }

            @Override
            public void onError(int errorCode) {
                DebugLogger.log(EMMLogLevel.ERROR, TAG, "upload error: " + errorCode);
            }
        });
    }
}
