/*
 * Sends the device's policy-related requests to the management server and turns policy replies
 * into stored settings. Each request method reads the same three values from EMMInternalUtil
 * (token, login name and device id). It posts form parameters to a path under URLBuilder's base
 * URL through EMMHttpsUtil and returns that posting task, or returns null without sending when any
 * of the three values is empty. The three policy fetches hand their reply to handlePolicyResponse.
 * That method splits the list by policy type, merges watermark and share entries into the stored
 * lists by uidsecpolicyid, saves the results, may notify the callback, and runs tasks only when
 * the device state is Normal. The work-plan request keeps a stored map of plans keyed by schedule
 * id, and checkPermision asks for permissions by broadcast.
 */
package com.lanretia.secure.policy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.secure.policy.callback.FileRequestCallback;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.callback.WorkplanCallback;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.entity.WorkplanInfo;
import com.lanretia.secure.policy.response.WorkplanResponse;
import com.lanretia.secure.policy.util.EMMPolicyCompareUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.secure.policy.util.EMMVAPolicyUtil;
import com.lanretia.secure.policy.util.EMMWorkplanDataUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method is static and the class has no fields besides two string constants, so anything
 * that carries over between requests lives only in the storage helpers these methods call.
 */
public class EMMPolicyRequest {
    /**
     * Broadcast action that checkPermision sends; the permission names travel with it in the
     * "permissions" extra as a String array.
     */
    public static final String REQUEST_PERMISSION = "com.lanretia.main.request_permission";
    public static final String REQUEST_DANGER_PERMISSION = "com.lanretia.main.request_danger_permission";

    /**
     * 根据ID获取策略
     *
     * @param policyId 策略id
     * @param policyCallback 回调
     */
    public static AsyncTask<String, Integer, Boolean> requestPolicyById(final Context applicationContext, String policyId, final String requestType, final PolicyCheckCallback policyCallback) {
        // Fetches one policy by id and processes the reply in mode 2, which is the only mode that
        // can mark the control policy as updated. requestType is sent to the server as
        // operanttype. Only the three credential values are checked, so policyId is sent as given,
        // even when it is null or empty.
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);
        if (!TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("tokenid", token);
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
            params.put("uidsecpolicyid", policyId);
            params.put("operanttype", requestType);
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/secpolicy/getSecpolicyContentByID.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {
                    DebugLogger.log(EMMLogLevel.INFO, "EMMPolicyRequest", "获取策略根据ID!");
                }

                @Override
                public void onSuccess(String content) {
                    DebugLogger.log(Log.DEBUG, "getPolicyByID", "onSuccess");
                    // Unlike the first-fetch and by-device requests, deleteAllPolicy is not called
                    // first, so the watermark and share entries in this reply are merged onto the
                    // lists already stored.
                    handlePolicyResponse(applicationContext, content, policyCallback, 2);

                }

                @Override
                public void onError(int statusCode) {
                    // A failure here only logs; the policy callback is not called on this path.
                    DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "根据ID获取策略失败!");
                }
            });
        } else {
            // The log reports whether each value is non-null, not whether it is non-empty. For
            // example, an empty token blocks the request, yet the log still shows tokenid:true.
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "requestPolicyById params tokenid:" + (token != null) + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * 第一次获取策略
     */
    protected static AsyncTask<String, Integer, Boolean> requestFirstPolicy(final Context applicationContext, final PolicyCheckCallback policyCallback) {
        // Fetches the full policy set for this user and device and processes the reply in mode 1.
        // The callback receives checkSuccess on an HTTP failure as well, while on success it
        // depends on how handlePolicyResponse ends.
        Map<String, String> params = new HashMap<>();
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(deviceId)) {
            // 第一次获取策略所需参数
            params.put("tokenid", token);
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/secpolicy/getSecpolicyContent.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {
                    DebugLogger.log(EMMLogLevel.INFO, "getSecpolicyContent", "开始第一次获取策略");
                }

                @Override
                public void onSuccess(String content) {
                    // deleteAllPolicy runs before the reply is parsed, so it runs even when the
                    // reply turns out to have an empty list or a status other than 2000.
                    EMMPolicyUtil.getInstance(applicationContext).deleteAllPolicy();
                    DebugLogger.log(Log.DEBUG, "getPolicyFirst", "onSuccess");
                    // The first-fetch flag is written false as soon as any reply body arrives,
                    // before parsing; only onError sets it back to true.
                    EMMPolicyDataUtil.saveFirst(applicationContext, false);
                    handlePolicyResponse(applicationContext, content, policyCallback, 1);

                }

                @Override
                public void onError(int statusCode) {
                    if (policyCallback != null)
                        policyCallback.checkSuccess();
                    EMMPolicyDataUtil.saveFirst(applicationContext, true);
                    DebugLogger.log(Log.DEBUG, "getSecpolicyContent", "获取策略失败!");
                }
            });
        } else {
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "getSecpolicyContent params tokenid:" + (token != null) + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * 获取所有文件上传策略
     */
    public static AsyncTask<String, Integer, Boolean> getAllFileUploadPolicy(final Context applicationContext, final FileRequestCallback fileCallback) {
        // Unlike the policy fetches, no devicetype is sent and the raw reply string goes to
        // fileCallback unparsed. Start, success and error are forwarded only when fileCallback is
        // non-null, and the HTTP status reaches only the log, not onError.
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("tokenid", token);
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/secpolicy/getAllFileUploadPolicy.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {
                    if (fileCallback != null) {
                        fileCallback.onStart();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    if (fileCallback != null) {
                        fileCallback.onSuccess(content);
                    }
                }

                @Override
                public void onError(int statusCode) {
                    if (fileCallback != null) {
                        fileCallback.onError();
                    }
                    DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "getAllFileUploadPolicy onError: " + statusCode);
                }
            });
        } else {
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "getAllFileUploadPolicy params tokenid:" + (token != null) + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * 根据设备获取策略
     */
    public static AsyncTask<String, Integer, Boolean> getSecpolicyContentByDevice(final Context applicationContext, final PolicyCheckCallback policyCallback) {
        // Fetches policies for this device and processes them in mode 3. Like the first fetch, it
        // calls deleteAllPolicy before processing and still gives the callback checkSuccess on
        // failure, but it never touches the first-fetch flag.
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("tokenid", token);
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/secpolicy/getSecpolicyContentByDevice.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {
                    DebugLogger.log(EMMLogLevel.INFO, "getPolicy", "根据设备获取策略");
                }

                @Override
                public void onSuccess(String content) {
                    EMMPolicyUtil.getInstance(applicationContext).deleteAllPolicy();
                    DebugLogger.log(Log.DEBUG, "getPolicyByDevice", "onSuccess");
                    handlePolicyResponse(applicationContext, content, policyCallback, 3);

                }

                @Override
                public void onError(int statusCode) {
                    if (policyCallback != null)
                        policyCallback.checkSuccess();
                    DebugLogger.log(Log.DEBUG, "getpolicyByDevice", "onError：" + statusCode);
                }
            });
        } else {
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "getSecpolicyContentByDevice params tokenid:" + (token != null) + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * 策略告警接口
     */
    protected static AsyncTask<String, Integer, Boolean> uploadPolicyErrLog(final Context applicationContext, final int alarmContent, final String alarmType, String warningType) {
        // Reports a policy violation. The int alarmContent is sent as its decimal text in
        // icheckitem, warningType goes to dttime and alarmType goes to strdesc. String.valueOf
        // turns a null alarmType into the text "null". The outcome is only logged.
        Map<String, String> params = new HashMap<>();
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(deviceId)) {
            params.put("tokenid", token);
            params.put("icheckitem", String.valueOf(alarmContent));
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            params.put("dttime", warningType);
            params.put("strdesc", String.valueOf(alarmType));
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/mobileillegalInfo/uploadInfo.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String content) {
                    DebugLogger.log(EMMLogLevel.INFO, "uploadPolicyErrLog", "上传违规日志成功");

                }

                @Override
                public void onError(int statusCode) {

                    DebugLogger.log(Log.DEBUG, "uploadPolicyErrLog", "上传违规日志失败");
                }
            });
        } else {
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "uploadPolicyErrLog params tokenid:" + (token != null) + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * 回馈策略是否执行成功的状态接口
     *
     * @param policyId           策略ID
     */
    protected static AsyncTask<String, Integer, Boolean> notifyPolicySuccess(final Context applicationContext, final String policyId, final String operantType,
                                                                             final String excutetype) {
        // Tells the server how executing a policy went, sending policyId, operantType and
        // excutetype. devicetype here is the literal android_phone rather than the shared
        // constant, and the reply is only logged, with no callback.
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("tokenid", token);
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            params.put("devicetype", "android_phone");
            params.put("uidsecpolicyid", policyId);
            params.put("operanttype", operantType);
            params.put("excutetype", excutetype);
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/secpolicy/notifySecpolicySuccess.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String content) {
                    Log.i("EMMPolicyRequest", "requstPolicyState:" + content);
                }

                @Override
                public void onError(int statusCode) {
                    Log.i("EMMPolicyRequest", "requstPolicyState onError:" + statusCode);
                }
            });

        } else {
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "requstPolicyState params tokenid:" + (token != null) + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * 处理策略返回数据
     */
    private static void handlePolicyResponse(Context applicationContext, String content, final PolicyCheckCallback policyCallback, int isFirstPolicy) {
        // isFirstPolicy is a mode rather than a flag: 1 for the first fetch, 2 for a fetch by id
        // and 3 for a fetch by device, and only 2 is tested below. The callback gets checkSuccess
        // when the reply parses to null or holds an empty list, when the status is not 2000, or,
        // on 2000, only if isRefreshCallBack is true.
        Gson gson = new Gson();
        // A null or empty body gives a null bean and falls to the final else branch; a body that
        // is not valid JSON makes Gson throw instead.
        SecpolicyBean s = gson.fromJson(content, SecpolicyBean.class);
        if (s != null
                && s.secpolicylist != null
                && !s.secpolicylist.isEmpty()) {
            Log.v("disponse", content);

            DebugLogger.log(EMMLogLevel.INFO, "EMMPolicyRequest", "disponse:" + content);
            // 2000 is the only status treated as success; any other status stores nothing and only
            // calls checkSuccess.
            if (s.status == 2000) {
                // 水印策略数据
                List<SecpolicyBean.SecpolicylistEntity> allWaterwarkPolicy = EMMPolicyDataUtil.getAllWaterwarkPolicy(applicationContext);
                if (allWaterwarkPolicy == null) {
                    allWaterwarkPolicy = new ArrayList<SecpolicyBean.SecpolicylistEntity>();
                }
                // 共享策略数据
                List<SecpolicyBean.SecpolicylistEntity> allSharPolicy = EMMPolicyDataUtil.getAllSharPolicy(applicationContext);
                if (allSharPolicy == null) {
                    allSharPolicy = new ArrayList<SecpolicyBean.SecpolicylistEntity>();
                }
                List<SecpolicyBean.SecpolicylistEntity> waterList = null;
                List<SecpolicyBean.SecpolicylistEntity> shareList = null;
                // Watermark and share entries are collected for merging after the loop; every
                // other type is saved at once as JSON under its own type value and may trigger a
                // side effect below.
                for (SecpolicyBean.SecpolicylistEntity sec : s.secpolicylist) {
                    // 水印策略
                    if (TextUtils.equals(sec.isecpolicytype, PolicyType.WATERWARK.getValue())) {
                        if (waterList == null) {
                            waterList = new ArrayList<SecpolicyBean.SecpolicylistEntity>();
                        }
                        waterList.add(sec);
                        // 控制共享策略
                    } else if (TextUtils.equals(sec.isecpolicytype, PolicyType.CONTROL_SHARE.getValue())) {
                        if (shareList == null) {
                            shareList = new ArrayList<SecpolicyBean.SecpolicylistEntity>();
                        }
                        shareList.add(sec);
                    } else {// 其他
                        String sjson = gson.toJson(sec, SecpolicyBean.SecpolicylistEntity.class);
                        EMMPolicyDataUtil.savePolicy(applicationContext, sec.isecpolicytype, sjson);
                        // After saving, three types have side effects. A security-audit policy
                        // asks for permissions. A secure-check policy whose first check item has
                        // ichklockscrpwd other than "1" calls
                        // setMaximumFailedPasswordsForWipe(-1), while "1" leaves it untouched. A
                        // secure-control policy with control items marks the control policy as
                        // updated, but only in mode 2.
                        if (TextUtils.equals(sec.isecpolicytype, PolicyType.SECURITY_AUDIT.getValue())) {
                            if (sec.securityAuditPolicy != null) {
                                ArrayList<String> permissions = new ArrayList<>();
                                // Audit items are scanned in order. An item with iPhone "1" adds
                                // the five call-related permissions and ends the scan; an item
                                // with iMessage "1" adds the three SMS permissions and the scan
                                // goes on. Example: items [{iMessage 1}, {iPhone 1}] give the SMS
                                // three followed by the call five, while [{iPhone 1}, {iMessage
                                // 1}] give only the call five.
                                for (int i = 0; i < sec.securityAuditPolicy.size(); i++) {
                                    if (TextUtils.equals(sec.securityAuditPolicy.get(i).iPhone, "1")) {
                                        permissions.add(Manifest.permission.RECORD_AUDIO);
                                        permissions.add(Manifest.permission.READ_CALL_LOG);
                                        permissions.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                                        permissions.add(Manifest.permission.READ_PHONE_STATE);
                                        permissions.add(Manifest.permission.READ_CONTACTS);
                                        break;
                                    } else if (TextUtils.equals(sec.securityAuditPolicy.get(i).iMessage, "1")) {
                                        Log.e("EMMPolicyRequest", "dispose: 376 ");
                                        permissions.add(Manifest.permission.READ_SMS);
                                        permissions.add(Manifest.permission.RECEIVE_SMS);
                                        permissions.add(Manifest.permission.RECEIVE_MMS);
                                    }
                                }
                                // Called even when no item matched; checkPermision then returns
                                // without broadcasting anything.
                                checkPermision(applicationContext, permissions);
                            }
                        } else if (TextUtils.equals(sec.isecpolicytype, PolicyType.SECURE_CHECK.getValue())) {
                            // 不安全情况的处理
                            if (sec.mobilesecuritycheckitem != null && sec.mobilesecuritycheckitem.get(0) != null
                                    && !TextUtils.equals(sec.mobilesecuritycheckitem.get(0).ichklockscrpwd, "1"))
                                DeviceManager.setMaximumFailedPasswordsForWipe(-1);
                        } else if (TextUtils.equals(sec.isecpolicytype, PolicyType.SECURE_CONTROL.getValue())) {
                            // 安全控制处理
                            if (sec.tblmobilesecuritycontrolitem != null && isFirstPolicy == 2) {
                                // Mode 2 is the fetch by id; the same policy arriving from a first
                                // or by-device fetch leaves the update flag as it is.
                                EMMPolicyDataUtil.setControlPolicyUpdate(applicationContext, true);
                            }
                        }
                    }
                }
                // 处理水印策略
                if (waterList != null && !waterList.isEmpty()) {
                    // With nothing stored, the incoming entries are taken as they are. Otherwise
                    // each incoming entry replaces the stored entry with the same uidsecpolicyid,
                    // or is appended when none matches.
                    if (allWaterwarkPolicy.isEmpty()) {
                        allWaterwarkPolicy.addAll(waterList);
                    } else {
                        // allsize is read before the loop, so each search covers only the entries
                        // stored before this merge. Example: stored [A, B] and incoming [B2 with
                        // B's id, C] give [A, B2, C].
                        int allsize = allWaterwarkPolicy.size();
                        int size = waterList.size();
                        for (int i = 0; i < size; i++) {
                            boolean isChange = false;
                            SecpolicyBean.SecpolicylistEntity sec = waterList.get(i);
                            for (int j = 0; j < allsize; j++) {
                                SecpolicyBean.SecpolicylistEntity sec2 = allWaterwarkPolicy.get(j);
                                // The isChange test below ends the inner scan at the first match,
                                // so at most one stored entry is replaced per incoming entry.
                                if (sec.uidsecpolicyid.equals(sec2.uidsecpolicyid)) {
                                    allWaterwarkPolicy.set(j, sec);
                                    isChange = true;
                                }
                                if (isChange) {
                                    break;
                                }
                            }
                            if (!isChange) {
                                allWaterwarkPolicy.add(sec);
                            }
                        }
                    }
                    // The comparePolicy result, not the merged list, is saved as the active
                    // watermark policy, both in EMMVAPolicyUtil and under the watermark type key.
                    // A null or empty result leaves both untouched, while the full merged list is
                    // still saved further down.
                    List<SecpolicyBean.SecpolicylistEntity> waterData = EMMPolicyCompareUtil.comparePolicy(allWaterwarkPolicy);
                    if (waterData != null && !waterData.isEmpty()) {
                        String jsonWater = gson.toJson(waterData);
                        EMMVAPolicyUtil.saveWatermarkPolicy(jsonWater);
                        EMMPolicyDataUtil.savePolicy(applicationContext, PolicyType.WATERWARK.getValue(), jsonWater);
                    }
                }
                // 处理共享策略
                if (shareList != null && !shareList.isEmpty()) {
                    if (allSharPolicy.isEmpty()) {
                        allSharPolicy.addAll(shareList);
                    } else {
                        // Here the size is re-read on every pass, so an entry appended earlier in
                        // this loop is also searched and can be replaced by a later incoming entry
                        // with the same id.
                        for (int i = 0; i < shareList.size(); i++) {
                            boolean isChange = false;
                            SecpolicyBean.SecpolicylistEntity sec = shareList.get(i);
                            for (int j = 0; j < allSharPolicy.size(); j++) {
                                SecpolicyBean.SecpolicylistEntity sec2 = allSharPolicy.get(j);
                                // An incoming uidsecpolicyid is matched against the stored entry's
                                // uidsecpolicyid.
                                if (TextUtils.equals(sec.uidsecpolicyid, sec2.uidsecpolicyid)) {
                                    allSharPolicy.set(j, sec);
                                    isChange = true;
                                }
                                if (isChange) {
                                    break;
                                }
                            }
                            if (!isChange) {
                                allSharPolicy.add(sec);
                            }
                        }
                    }
                    // The merged share list is saved as it is under the share type key; unlike the
                    // watermark path, there is no comparison step.
                    if (allSharPolicy != null && !allSharPolicy.isEmpty()) {
                        String jsonShare = new Gson().toJson(allSharPolicy);
                        EMMPolicyDataUtil.savePolicy(applicationContext, PolicyType.CONTROL_SHARE.getValue(), jsonShare);
                    }
                }
                // This runs whether or not the reply had share entries, so a non-empty stored
                // share list is written back after every 2000 reply that has a non-empty list.
                if (allSharPolicy != null && !allSharPolicy.isEmpty()) {
                    EMMPolicyDataUtil.saveAllSharePolicy(applicationContext, allSharPolicy);
                }
                // 保存全部水印策略
                EMMPolicyDataUtil.saveAllWaterwarkPolicy(applicationContext, allWaterwarkPolicy);
                if (policyCallback != null) {
                    // On the success path the callback fires only when isRefreshCallBack returns
                    // true; otherwise it hears nothing from this call.
                    if (EMMPolicyDataUtil.isRefreshCallBack(applicationContext)) {
                        policyCallback.checkSuccess();
                    }
                }
                // 设备状态正常时执行策略
                DeviceState state = MDMUtils.getDeviceState(applicationContext);
                DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "处理策略时设备状态:" + state.getValue());
                // Policies are saved in every device state, but the task manager gets the whole
                // parsed bean, not only the merged lists, and only when the state is Normal.
                if (state == DeviceState.Normal) {
                    EMMPolicyTaskManager.getInstance(applicationContext).handleTasks(s);
                }
            } else {
                if (policyCallback != null) {
                    policyCallback.checkSuccess();
                }
            }
        } else {
            DebugLogger.log(EMMLogLevel.INFO, "getSecpolicyContent", "bean == null || bean.secpolicylist == null || bean.secpolicylist.isEmpty()");
            if (policyCallback != null)
                policyCallback.checkSuccess();
        }
    }

    /**
     * @param uidScheduleid 计划任务ID
     * @param callback 回调
     */
    protected static AsyncTask<String, Integer, Boolean> requestWorkplan(final Context applicationContext, final String uidScheduleid, final WorkplanCallback callback) {
        // Fetches work plans. An empty uidScheduleid asks for all plans and replaces the stored
        // map, while a non-empty one asks for that plan and merges it into the stored map.
        // callback gets onSuccess for a 2000 reply and onFailure otherwise.
        final String token = EMMInternalUtil.getToken(applicationContext);
        final String loginname = EMMInternalUtil.getUsername(applicationContext);
        final String deviceId = EMMInternalUtil.getDeviceID(applicationContext);

        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginname) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("tokenid", token);
            params.put("loginname", loginname);
            params.put("uidmobiledevid", deviceId);
            params.put("devicetype", "android_phone");
            // uidscheduleid is left out of the request entirely when empty, and the success
            // handler uses the same emptiness test to pick between replacing and merging.
            if (!TextUtils.isEmpty(uidScheduleid)) {
                params.put("uidscheduleid", uidScheduleid);
            }
            // 发送请求
            String url = URLBuilder.buildURL(applicationContext) + "/emm-api/IssuedConfig/getWorkPlan.json";
            return EMMHttpsUtil.post(applicationContext, url, params, new ResponseCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String content) {
                    Log.i("EMMPolicyRequest", "requestWorkplan:" + content);
                    WorkplanResponse workplanResponse = RequestUtil.parseData(WorkplanResponse.class, content);
                    if (workplanResponse != null && workplanResponse.status == 2000) {
                        List<WorkplanInfo> workplanList = workplanResponse.getWorkPlanInfo();

                        if (TextUtils.isEmpty(uidScheduleid)) {// 获取所有的计划任务
                            // The full list is keyed by uidscheduleid, so when two plans share an
                            // id, the later one in the list wins. An empty or missing list saves
                            // null in place of the stored map.
                            if (workplanList != null && !workplanList.isEmpty()) {
                                Map<String, WorkplanInfo> workplanMap = new HashMap<String, WorkplanInfo>();
                                for (WorkplanInfo workplanInfo : workplanList) {
                                    workplanMap.put(workplanInfo.getUidscheduleid(), workplanInfo);
                                }
                                EMMWorkplanDataUtil.saveWorkplanList(applicationContext, workplanMap);
                            } else {
                                EMMWorkplanDataUtil.saveWorkplanList(applicationContext, null);
                            }
                        } else { // 获取指定uidscheduleid的计划任务
                            // Only the first plan in the reply is merged, under its own
                            // uidscheduleid. When the reply has none, the stored map is saved back
                            // unchanged and onSuccess still runs. Example: stored {a, b} and a
                            // reply [b2] with id b give {a, b2}.
                            Map<String, WorkplanInfo> workplanMap = EMMWorkplanDataUtil.getWorkplanInfo(applicationContext);
                            if (workplanMap == null) {
                                workplanMap = new HashMap<String, WorkplanInfo>();
                            }
                            if (workplanList != null && !workplanList.isEmpty()) {
                                WorkplanInfo workplanInfo = workplanResponse.getWorkPlanInfo().get(0);
                                workplanMap.put(workplanInfo.getUidscheduleid(), workplanInfo);
                            }
                            EMMWorkplanDataUtil.saveWorkplanList(applicationContext, workplanMap);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            // The server's own status and message are passed on, not the HTTP
                            // code; an unparsable reply gives code 0 and an empty message.
                            callback.onFailure(workplanResponse != null ? workplanResponse.getStatus() : 0,
                                    workplanResponse != null ? workplanResponse.getMsg() : "");
                        }
                        DebugLogger.log(Log.DEBUG, "EMMPolicyRequest onFailure", "requestWorkplan content:" + content);
                    }
                }

                @Override
                public void onError(int statusCode) {
                    if (callback != null) {
                        // Transport failures pass the HTTP status code with an empty message, so
                        // the first argument of onFailure can hold either an HTTP code or a server
                        // status.
                        callback.onFailure(statusCode, "");
                    }
                    Log.i("EMMPolicyRequest", "requestWorkplan onError:" + statusCode);
                }
            });

        } else {
            DebugLogger.log(Log.DEBUG, "EMMPolicyRequest", "requestWorkplan params tokenid:" + (token != null)
                    + ",loginname:" + (loginname != null) + ",uidmobiledevid:"
                    + (deviceId != null));
        }
        return null;
    }

    /**
     * Requests permissions by broadcast. The list is copied into a String array and sent with
     * action REQUEST_PERMISSION under the "permissions" extra to whatever receiver is registered
     * for that action. An empty list sends nothing, and permissions must not be null, since size()
     * is called on it first.
     */
    public static void checkPermision(Context applicationContext, ArrayList<String> permissions) {
        if (permissions.size() <= 0) {
            return;
        }
        String[] permisionsArr = permissions.toArray(new String[permissions.size()]);
        Intent intent = new Intent();
        intent.setAction(REQUEST_PERMISSION);
        intent.putExtra("permissions", permisionsArr);
        applicationContext.sendBroadcast(intent);
    }

}
