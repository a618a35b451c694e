/*
 * Sends device-management requests to the EMM server and, when a callback is given, reports each
 * result through an EMMCallback: the user's device list, one device's detail, logout of a given
 * device or of another device, location upload as one pair or as a batch, and upload or update of
 * device properties. Every method builds a parameter map from the stored token and username, most
 * also add this device's id, and posts it with EMMHttpsUtil. Each onSuccess reads "status" and
 * "msg" with JSONObject; 2000 means success, and anything else, including 0 when the reply cannot
 * be read, goes to onFailure with the server msg or the ResponseStatus text for that code.
 * Depending on the call, onSuccess gets a DeviceListResponse, a DeviceDetail or null.
 */
package com.lanretia.tools;

import android.content.Context;
import android.util.Log;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.tools.callback.EMMCallback;
import com.lanretia.tools.entity.DeviceDetail;
import com.lanretia.tools.entity.LocationInfo;
import com.lanretia.tools.impl.ResponseCallbackImpl;
import com.lanretia.tools.response.DeviceListResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备管理接口，包括设备列表，设备详情，设备登出，上传定位，上传设备信息
 */
public class EMMDeviceManager {
    /**
     * 请求设备列表
     * 
     * @param context
     *            Android应用的上下文
     * @param callBack
     *            回调接口对象
     */
    public static void requestDeviceList(final Context context, final EMMCallback callBack) {
        // Sends the username twice, as loginname and strusername, with the token; the reply body
        // is parsed twice, once with JSONObject for status and msg and once in full with Gson into
        // DeviceListResponse.
        String url = URLBuilder.buildURL(context) + "/emm-api/device/getUserDeviceList.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String tokenid = EMMInternalUtil.getToken(context);
        params.put("tokenid", tokenid);
        params.put("loginname", strusername);
        params.put("strusername", strusername);
        // Only onSuccess is overridden; other request outcomes are left to ResponseCallbackImpl,
        // which is given the same callback.
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                // code starts at 0, so a reply that is not JSON or lacks "status" goes to
                // onFailure with code 0 and, unless a msg was read before the error, the
                // ResponseStatus text for 0.
                int code = 0;
                String errorMsg = "";
                DeviceListResponse deviceListResponse = new DeviceListResponse();
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }
                    // If Gson throws here, the status and msg already read are kept, so a 2000
                    // reply can still report success with the empty DeviceListResponse created
                    // above.
                    deviceListResponse = new Gson().fromJson(content, DeviceListResponse.class);
                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                }

                // The success log line is written only when a callback is present, while the
                // failure log below is written either way.
                if (code == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(deviceListResponse);
                        DebugLogger.log(EMMLogLevel.INFO, "EMMDeviceManager onSuccess", "requestDeviceList content:" + content);
                    }
                } else {
                    // An empty or missing server msg is replaced by the ResponseStatus text for
                    // the code, so onFailure always gets the lookup result when the server gives
                    // no message.
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.INFO, "EMMDeviceManager onFailure", "requestDeviceList content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 请求设备详情
     * 
     * @param context
     *            Android应用的上下文
     * @param mDeviceId
     *            设备ID
     * @param callBack
     *            回调接口对象
     */
    public static void requestDeviceDetail(final Context context, String mDeviceId, final EMMCallback callBack) {
        String url = URLBuilder.buildURL(context) + "/emm-api/device/getUserDeviceInfo.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("strusername", strusername);
        // uidmobiledevid is this device's id, read through the application context, while
        // specifydeviceid names the device whose detail is wanted, so the two may differ.
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context.getApplicationContext()));
        params.put("specifydeviceid", mDeviceId);
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                String deviceStr="";
                DeviceDetail deviceDetail = new DeviceDetail();
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }
                        if (jsonRootObject.has("device")) {
                            deviceStr = jsonRootObject.getJSONObject("device").toString();
                        } else {
                            deviceStr = "";
                        }
                    // With no "device" key, deviceStr is empty and Gson returns null for empty
                    // input. A null result, or an object that does not map onto DeviceDetail,
                    // turns a 2000 reply into a failure with code 0.
                    deviceDetail = new Gson().fromJson(deviceStr, DeviceDetail.class);
                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                    // Any parse failure, including one while reading status or msg, sets the
                    // detail to null so that the check below can turn a 2000 reply into a failure.
                    deviceDetail = null;
                }
                // The server msg is cleared as well, so the failure text for this case always
                // comes from ResponseStatus.getMsg(0).
                if (code == 2000 && deviceDetail == null) {
                    code = 0;
                    errorMsg = "";
                }

                // Because of the check above, onSuccess here always receives a non-null
                // DeviceDetail.
                if (code == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(deviceDetail);
                    }
                    DebugLogger.log(EMMLogLevel.INFO, "EMMDeviceManager onSuccess", "requestDeviceDetail content:" + content);
                } else {
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.INFO, "EMMDeviceManager onFailure", "requestDeviceDetail content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 主动单个设备登出
     * 
     * @param context
     *            Android应用的上下文
     * @param devID
     *            设备ID
     * @param deviceType
     *            设备类型
     * @param callBack
     *            接口回调对象
     */
    public static void requestDeviceLogout(final Context context, String devID, String deviceType,
            final EMMCallback callBack) {
        // Logs out the device named by devID, sent as uidmobiledevid in place of this device's own
        // id, under the stored username and token; the device type comes from the caller, not the
        // fixed phone type.
        String url = URLBuilder.buildURL(context) + "/emm-api/device/logout.json";
        // 存放参数列表
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("strusername", strusername);
        params.put("uidmobiledevid", devID);
        params.put("devicetype", deviceType);
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }

                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                }

                // A successful logout carries no payload, so onSuccess gets null and callers must
                // not expect a result object.
                if (code == 2000) {

                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }

                } else {
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMDeviceManager onFailure", "requestDeviceLogout content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 请求退出其他设备
     * 
     * @param context
     *            Android应用的上下文
     * @param mOtherDeviceId
     *            其他设备ID
     * @param deviceType
     *            设备类型
     * @param callBack
     *            回调接口对象
     */
    public static void requestOtherDeviceLogout(final Context context, String mOtherDeviceId, String deviceType,
            final EMMCallback callBack) {
        String url = URLBuilder.buildURL(context) + "/emm-api/device/logoutOther.json";
        // 存放参数列表
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        // The local named loginname holds this device's id and goes out as uidmobiledevid, while
        // mOtherDeviceId names the device to log out.
        String loginname = EMMInternalUtil.getDeviceID(context);
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("uidmobiledevid", loginname);
        params.put("devicetype", deviceType);
        // otherstrusername is filled with the current username, so the request names the same
        // account for both devices.
        params.put("otherstrusername", strusername);
        params.put("otheruidmobiledevid", mOtherDeviceId);
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }

                } catch (Exception e) {
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMRequest", e);
                }

                if (code == 2000) {
                    if (callBack != null) {
                        // As with single-device logout, success passes null to onSuccess.
                        callBack.onSuccess(null);
                    }

                } else {
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger
                            .log(3, "EMMDeviceManager onFailure", "requestOtherDeviceLogout content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 上传当前经纬度给服务器
     * 
     * @param context
     *            Android应用的上下文
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param callBack
     *            回调接口对象
     */
    public static void requestUploadLocation(final Context context, String latitude, String longitude,
            final EMMCallback callBack) {
        // Sends one coordinate pair under the current session; latitude and longitude go out as
        // the caller's strings with no format check here.
        String url = URLBuilder.buildURL(context) + "/emm-api/device/uploadCurrentLocation.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        String loginname = EMMInternalUtil.getDeviceID(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("uidmobiledevid", loginname);
        params.put("devicetype", devicetype);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                String deviceStr = "";
                DeviceDetail deviceDetail = new DeviceDetail();
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }
                    if (jsonRootObject.has("device")) {
                        deviceStr = jsonRootObject.getJSONObject("device").toString();
                    } else {
                        deviceStr = "";
                    }
                    // There is no null check as in requestDeviceDetail: with no "device" key Gson
                    // gets an empty string, so onSuccess can receive null, and if parsing throws
                    // before this line it receives the empty DeviceDetail created above.
                    deviceDetail = new Gson().fromJson(deviceStr, DeviceDetail.class);
                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                }

                if (code == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(deviceDetail);
                    }
                } else {
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMDeviceManager onFailure", "requestDeviceDetail content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 上传当前经纬度给服务器 list
     * 
     * @param context
     * @param dataList
     * @param callBack
     */
    public static void requestUploadLocation(final Context context, List<LocationInfo> dataList,
            final EMMCallback callBack) {
        // Batch upload goes to the emm-record-uploader path rather than emm-api, on the same base
        // URL.
        String url = URLBuilder.buildURL(context) + "/emm-record-uploader/device/uploadCurrentLocations.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        String loginname = EMMInternalUtil.getDeviceID(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("uidmobiledevid", loginname);
        params.put("devicetype", devicetype);
        // The list is serialised to a JSON array in the "data" parameter, so an empty list goes
        // out as "[]"; a null list, or a serialisation error, still sends the request without
        // "data".
        if (dataList != null) {
            try {
                Gson gson = new Gson();
                String jsonstr = gson.toJson(dataList);
                // Writes the whole serialised payload, coordinates included, to the Android log at
                // info level.
                Log.i("requestUploadLocation", jsonstr);
                params.put("data", jsonstr);
            } catch (Exception e) {
                DebugLogger.log(EMMLogLevel.ERROR, "requestUploadLocation", e);
            }

        }

        // Uses the post overload that takes an extra int argument, given 0 here, unlike the other
        // requests in this class.
        EMMHttpsUtil.post(context, url, params, 0, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }
                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                }

                // Success passes null; the reply body is only checked for status and msg.
                if (code == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } else {
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, "requestUploadLocation onFailure", "requestUploadLocation content:"
                            + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 上传当前设备信息
     * 
     * @param context
     * @param deviceInfo
     * @param callBack
     */
    public static void requestUploadDevice(final Context context, Map<String, String> deviceInfo,
            final EMMCallback callBack) {
        String url = URLBuilder.buildURL(context) + "/emm-api/device/uploadDevice.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        String loginname = EMMInternalUtil.getDeviceID(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("uidmobiledevid", loginname);
        params.put("devicetype", devicetype);
        // Caller entries are copied after the fixed parameters, and HashMap.put replaces existing
        // keys, so a caller key such as "tokenid" or "devicetype" overrides the value set above.
        if(deviceInfo != null && !deviceInfo.isEmpty()) {
            for (String key : deviceInfo.keySet()) {
                params.put(key, deviceInfo.get(key));
            }
        }
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                String deviceStr = "";
                // Reply handling matches requestUploadLocation: a "device" object, if present, is
                // mapped to DeviceDetail, and onSuccess may receive null when it is absent.
                DeviceDetail deviceDetail = new DeviceDetail();
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }
                    if (jsonRootObject.has("device")) {
                        deviceStr = jsonRootObject.getJSONObject("device").toString();
                    } else {
                        deviceStr = "";
                    }
                    deviceDetail = new Gson().fromJson(deviceStr, DeviceDetail.class);
                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                }

                if (code == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(deviceDetail);
                    }
                } else {
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMDeviceManager onFailure",
                            "requestDeviceDetail content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 更新当前设备信息
     * 
     * @param context
     * @param deviceInfo
     * @param callBack
     */
    public static void requestUpdateDeviceInfo(final Context context, Map<String, String> deviceInfo,
            final EMMCallback callBack) {
        // Parameters are built the same way as in requestUploadDevice, with caller keys overriding
        // the fixed ones, but the request goes to updateDeviceInfo.
        String url = URLBuilder.buildURL(context) + "/emm-api/device/updateDeviceInfo.json";
        Map<String, String> params = new HashMap<String, String>();
        String strusername = EMMInternalUtil.getUsername(context);
        String strtokenid = EMMInternalUtil.getToken(context);
        String loginname = EMMInternalUtil.getDeviceID(context);
        String devicetype = Constants.EMMPhoneType.PHONE_TYPE;
        params.put("tokenid", strtokenid);
        params.put("loginname", strusername);
        params.put("uidmobiledevid", loginname);
        params.put("devicetype", devicetype);
        if(deviceInfo != null && !deviceInfo.isEmpty()) {
            for (String key : deviceInfo.keySet()) {
                params.put(key, deviceInfo.get(key));
            }
        }
        EMMHttpsUtil.post(context, url, params, new ResponseCallbackImpl(callBack) {

            @Override
            public void onSuccess(String content) {
                int code = 0;
                String errorMsg = "";
                String deviceStr = "";
                DeviceDetail deviceDetail = new DeviceDetail();
                try {
                    JSONObject jsonRootObject = new JSONObject(content);
                    if (jsonRootObject.has("status")) {
                        code = jsonRootObject.getInt("status");
                    }
                    if (jsonRootObject.has("msg")) {
                        errorMsg = jsonRootObject.getString("msg");
                    } else {
                        errorMsg = "";
                    }
                    if (jsonRootObject.has("device")) {
                        deviceStr = jsonRootObject.getJSONObject("device").toString();
                    } else {
                        deviceStr = "";
                    }
                    // Without a "device" key the result is null from the empty string, and the
                    // 2000 branch passes it on unchanged.
                    deviceDetail = new Gson().fromJson(deviceStr, DeviceDetail.class);
                } catch (Exception e) {
                    DebugLogger.log("EMMRequest", e);
                }

                if (code == 2000) {
                    if (callBack != null) {
                        callBack.onSuccess(deviceDetail);
                    }
                } else {
                    // Falls back as in the other methods: the server msg first, then the
                    // ResponseStatus text for the code.
                    if (errorMsg.equals("")) {
                        errorMsg = ResponseStatus.getMsg(code);
                    }
                    DebugLogger.log(EMMLogLevel.ERROR, "EMMDeviceManager onFailure",
                            "requestDeviceDetail content:" + content);
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                }
            }
        });
    }
}
