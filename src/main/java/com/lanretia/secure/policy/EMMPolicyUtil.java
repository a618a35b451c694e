/*
 * Keeps one shared instance that fetches device-management policies from the server, caches and
 * removes them through EMMPolicyDataUtil, and hands cached policies to EMMPolicyTaskManager for
 * enforcement. A fetch first requests the work plan, then asks for either the first-time or the
 * per-device policy set, passing along the callback stored by init. A server update notice
 * (updatePolicy) either fetches one policy by id or deletes the matching cached entries, and
 * always ends with an acknowledgement. Watermark selection ranks cached watermark policies by app
 * group, level and schedule, then picks the stored Watermark for the winner. Static helpers decode
 * share-control bit masks and choose the share policy that applies to a package.
 */
package com.lanretia.secure.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.base.util.ExpandControlUtil;
import com.lanretia.base.util.NetWorkUtils;
import com.lanretia.base.util.RootDetectorTool;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.pin.service.task.RequestTaskQueue;
import com.lanretia.pin.service.util.SetDataUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.callback.WorkplanCallback;
import com.lanretia.secure.policy.entity.PolicyLog;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.launcher.EMMLauncherUtil;
import com.lanretia.secure.policy.net.EMMWifiManager;
import com.lanretia.secure.policy.task.PolicyUpdateTask;
import com.lanretia.secure.policy.util.EMMPolicyCompareUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.secure.policy.util.EMMPolicyTools;
import com.lanretia.secure.policy.util.FormatPolicyInfo;
import com.lanretia.watermark.EMMWatermarkDataUtil;
import com.lanretia.watermark.EMMWatermarkUtil;
import com.lanretia.watermark.entity.Watermark;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 获取策略主用类：
 * 1、获取策略
 * 2、删除策略
 * 2、检查本地策略
 * 3、水印保留
 */
public class EMMPolicyUtil {

    private final static String TAG = EMMPolicyUtil.class.getSimpleName();

    /**
     * 沙箱文件外发分享策略
     */
    public static final int SANDBOX_FILE_SHARE = 1;
    /**
     * Type code for isCanShare: photo sharing, allowed when bit value 8 of isharecontrolitem is
     * set; the other codes below each map to their own bit or field in that method.
     */
    public static final int PHOTO_SHARE = 2;

    /**
     * 沙箱文件外发分享加密中
     */

    public static final int SANDBOX_FILE_ENCRYPT = 3;

    /**
     * 相片添加水印
     */

    public static final int PHOTO_WATERMARK = 4;

    /**
     * 沙箱文件外发分享审批中
     */
    public static final int FILE_AUDIT = 5;

    /**
     * 微信QQ文件外发分享审批中
     */
    public static final int WECHAT_QQ_FILE_AUDIT = 6;

    /**
     * 虚拟空间文件外发分享功能
     */
    public static final int VIRTUAL_FILE_SHARE = 7;

    /**
     * 文字外发分享功能
     */
    public static final int TEXT_SHARE=8;
    /**
     * Context from the first getInstance call; it is held by the static instance, and contexts
     * passed to later getInstance calls are ignored.
     */
    private Context context;
    /**
     * Null until init runs; it is passed unchanged to every policy request and to
     * PolicyUpdateTask, so requests made before init carry a null callback.
     */
    private PolicyCheckCallback callback;

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed instance.
     */
    private static volatile EMMPolicyUtil instance;

    private EMMPolicyUtil(Context context){
        this.context = context;
    }

    /**
     * The first check skips locking once the instance exists; the second, under the class lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static EMMPolicyUtil getInstance(Context context){
        if(instance == null){
            synchronized (EMMPolicyUtil.class){
                if (instance == null){
                    instance = new EMMPolicyUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化EMM
     * @param callback
     */
    public void init(PolicyCheckCallback callback){
        // The same callback is given to EMMPolicyTaskManager, so policy fetches here and task
        // handling there report through one listener.
        this.callback = callback;
        EMMPolicyTaskManager.getInstance(context).setCallback(callback);
    }

    public PolicyCheckCallback getCallback() {
        return callback;
    }

    /**
     * 请求策略
     */
    public void requestPolicy() {
        // Nothing is requested unless the user is logged in to EMM; the policy fetch always waits
        // for the work plan request to finish.
        if (EMMInternalUtil.isLoginEMM(context)) {
            // An empty work plan id is sent, and success, failure and error all continue to the
            // policy fetch, so a failed work plan request never blocks policies.
            EMMPolicyRequest.requestWorkplan(context, "", new WorkplanCallback() {
                @Override
                public void onSuccess() {
                    requestPolicyFromServer();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    requestPolicyFromServer();
                }

                @Override
                public void onError(int code, String msg) {
                    requestPolicyFromServer();
                }
            });
        } else {
            // When not logged in, neither the work plan nor any policy is requested; only a debug
            // log is written.
            DebugLogger.log(Log.DEBUG, EMMPolicyUtil.class.getSimpleName(), "获取策略失败，EMM未登录!");
        }
    }

    /**
     * 删除所有策略
     */
    public void deleteAllPolicy() {
        // Deletion runs only while the network is available; offline, every cached policy is kept.
        // These sixteen types cover each type that checkLocalPolicy and updatePolicy read.
        if (NetWorkUtils.isNetworkAvailable(context)) {
            EMMPolicyDataUtil.delPolicy(PolicyType.SECURE_CHECK, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.SECURE_CONTROL, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.WATERWARK, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.ACCESS_CHECK, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.FENCE_CHECK, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.BLUETOOTH_SET_LIST, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.FILL_PASSWORD, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.APP_SCREEN, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.CONTROL_SHARE, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.SECURITY_AUDIT, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.EMMLOG_UPLOAD, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.PWD_CHANGE_CHECK, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.EXTERNAL_USER_INITALIZATION, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.AUTO_START_APP, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.APP_SECURE_CONTROL, context);
            EMMPolicyDataUtil.delPolicy(PolicyType.ISSUED_WIFI_CONFIG, context);
        }
    }

    /**
     * 从服务器请求策略
     */
    private void requestPolicyFromServer() {
        // The Wi-Fi manager is initialised before every policy request, whichever branch follows.
        EMMWifiManager.getInstance(context).init();
        // The stored first-time flag chooses between the initial policy request and the per-device
        // content request; both report to the stored callback.
        if (EMMPolicyDataUtil.isFirst(context)) {
            Log.i(TAG, "请求第一次策略");
            EMMPolicyRequest.requestFirstPolicy(context, callback);
        } else {
            Log.i(TAG, "请求设备策略");
            EMMPolicyRequest.getSecpolicyContentByDevice(context, callback);
        }
    }

    /**
     * 检查本地已获取的设备、安全策略
     */
    public void checkLocalPolicy(boolean isFirst) {
        // Because of the singleton, util is this same object, so the reads below go to the same
        // cache as the rest of the class.
        EMMPolicyUtil util = EMMPolicyUtil.getInstance(context);
        // getPolicy returns whatever EMMPolicyDataUtil holds for the type, possibly null, and that
        // value is handed to the task manager as is.
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.SECURE_CHECK.getValue()));
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.SECURE_CONTROL.getValue()));
        // Watermark and share policies are cached as lists; only the first entry of each is handed
        // to the task manager, and an empty or missing list skips the call.
        List<SecpolicyBean.SecpolicylistEntity> waterwark = util.getPolicyList(PolicyType.WATERWARK.getValue());

        if (waterwark != null && !waterwark.isEmpty())
            EMMPolicyTaskManager.getInstance(context).handleTask(waterwark.get(0));

        // On the first check after login the access-control policy is not enforced; every other
        // type is handled on both paths.
        if (!isFirst)
            EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.ACCESS_CHECK.getValue()));

        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.FENCE_CHECK.getValue()));
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.SECURITY_AUDIT.getValue()));
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.APP_SCREEN.getValue()));
        List<SecpolicyBean.SecpolicylistEntity> share = util.getPolicyList(PolicyType.CONTROL_SHARE.getValue());
        if (share != null && !share.isEmpty())
            EMMPolicyTaskManager.getInstance(context).handleTask(share.get(0));

        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.EXTERNAL_USER_INITALIZATION.getValue()));
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.AUTO_START_APP.getValue()));
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.APP_SECURE_CONTROL.getValue()));
        EMMPolicyTaskManager.getInstance(context).handleTask(util.getPolicy(PolicyType.ISSUED_WIFI_CONFIG.getValue()));
    }

    /**
     * 更新策略
     *
     * @param type
     * @param policyId
     * @param versionCode
     * @param versionName
     */
    public void updatePolicy(int type,final String policyId, String versionCode, String versionName) {
        // Stays empty unless type 2 rebuilds the watermark list below.
        String waterwarks = "";

        // 有配置新增
        if (type==1) {
            // Type 1 means a policy was added or changed. On the first entry into EMM the fetch is
            // queued on RequestTaskQueue; otherwise it is requested at once by id and version.
            if(SetDataUtil.isFirstInEMM(context)){
                //队列优先
                PolicyUpdateTask task = new PolicyUpdateTask();
                task.init(context,policyId,versionCode,callback);
                RequestTaskQueue.getInstance().add(task);
            }else {
                EMMPolicyRequest.requestPolicyById(context, policyId, versionCode, callback);
            }
        } else if (type==2) {

            //安全策略变更
            SecpolicyBean.SecpolicylistEntity cache = EMMPolicyDataUtil.getPolicy(context, PolicyType.SECURE_CHECK.getValue());
            // Type 2 means a policy was withdrawn: each cached type is compared with policyId and
            // removed on a match. policyId is dereferenced here, so this branch needs a non-null
            // id.
            if (cache != null) {
                if (policyId.equals(cache.uidsecpolicyid)) {
                    // 删除安全策略
                    EMMPolicyDataUtil.delPolicy(PolicyType.SECURE_CHECK, context);
                    // 取消密码错误次数擦除限制
                    DeviceManager.setMaximumFailedPasswordsForWipe(-1);
                }
            }

            //设备策略变更
            SecpolicyBean.SecpolicylistEntity control = EMMPolicyDataUtil.getPolicy(context, PolicyType.SECURE_CONTROL.getValue());
            if (control != null) {
                if (policyId.equals(control.uidsecpolicyid)) {
                    // 删除设备策略
                    EMMPolicyDataUtil.setControlPolicyUpdate(context, true);
                    EMMPolicyDataUtil.delPolicy(PolicyType.SECURE_CONTROL, context);
                    if (getCallback() != null)
                        getCallback().action(PolicyCheckType.CONTROL_CHECK, null, null);
                }
            }
            //水印策略变更
            List<SecpolicyBean.SecpolicylistEntity> waterwarkList = EMMPolicyDataUtil.getPolicyList(context, PolicyType.WATERWARK.getValue());
            // Two watermark caches exist: the full set of received watermark policies and the
            // active list derived from it; both are rewritten below.
            List<SecpolicyBean.SecpolicylistEntity> tempAllWaterwarkList = EMMPolicyDataUtil.getAllWaterwarkPolicy(context);
            // A missing full list becomes an empty one so the save calls below still write a
            // value.
            if(tempAllWaterwarkList == null) tempAllWaterwarkList = new ArrayList<>();
            if(tempAllWaterwarkList != null && !tempAllWaterwarkList.isEmpty()){
                int size = tempAllWaterwarkList.size();
                // Only the first entry with the withdrawn id is removed; the break is needed
                // because the loop bound was fixed before the removal and the list is now shorter.
                for(int i = 0;i < size;i++){
                    SecpolicyBean.SecpolicylistEntity temp = tempAllWaterwarkList.get(i);
                    if(temp.uidsecpolicyid.equals(policyId)){
                        tempAllWaterwarkList.remove(i);
                        break;
                    }
                }
            }
            if (waterwarkList != null && !waterwarkList.isEmpty()) {
                int size1 = waterwarkList.size();

                for (int j = 0; j < size1; j++) {
                    SecpolicyBean.SecpolicylistEntity temp = waterwarkList.get(j);
                    if (temp.uidsecpolicyid.equals(policyId)) {
                        waterwarkList.remove(j);
                        // The cached watermark data for the withdrawn id is cleared along with its
                        // entry in the active list.
                        EMMPolicyDataUtil.cleanWaterwarkCacheById(context, policyId);
                        break;
                    }
                }
            }

            // The active list that gets saved is recomputed from the pruned full list, not taken
            // from waterwarkList. Example: full list [A, B] with A withdrawn becomes [B]; the
            // compare result for [B] is stored as JSON, or "" when the result is empty.
            List<SecpolicyBean.SecpolicylistEntity> temp = EMMPolicyCompareUtil.comparePolicy(tempAllWaterwarkList);
            waterwarks = temp != null && !temp.isEmpty() ? new Gson().toJson(temp) : "";
            EMMPolicyDataUtil.savePolicy(context, PolicyType.WATERWARK.getValue(), waterwarks);
            EMMPolicyDataUtil.saveAllWaterwarkPolicy(context,tempAllWaterwarkList);

            //应用访问变更 - 沙箱also
            SecpolicyBean.SecpolicylistEntity access = EMMPolicyDataUtil.getPolicy(context, PolicyType.ACCESS_CHECK.getValue());
            if (access != null) {
                if (policyId.equals(access.uidsecpolicyid)) {
                    // 删除安全策略
                    EMMPolicyDataUtil.delPolicy(PolicyType.ACCESS_CHECK, context);
                    // After the access policy is removed, a local broadcast with action
                    // emm_finish_activity is sent to receivers in this process.
                    Intent intent = new Intent("emm_finish_activity");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            //电子围栏策略变更
            SecpolicyBean.SecpolicylistEntity fence = EMMPolicyDataUtil.getPolicy(context, PolicyType.FENCE_CHECK.getValue());
            if (fence != null) {
                if (policyId.equals(fence.uidsecpolicyid)) {
                    // 删除安全策略
                    EMMPolicyDataUtil.delPolicy(PolicyType.FENCE_CHECK, context);
                    // Withdrawing the fence policy also turns the launcher off.
                    EMMLauncherUtil.onOpenOrCloseLauncher(context, false);
                }
            }
            //填充密码变更
            SecpolicyBean.SecpolicylistEntity fillPwd = EMMPolicyDataUtil.getPolicy(context, PolicyType.FILL_PASSWORD.getValue());
            // This type, like bluetooth, app screen, log upload, password change and external user
            // init below, is deleted on any type 2 notice without comparing policyId.
            if (fillPwd != null) {//填充密码只有一个不用比较  全局唯一性
                EMMPolicyDataUtil.delPolicy(PolicyType.FILL_PASSWORD, context);
            }
            //安全审计变更
            SecpolicyBean.SecpolicylistEntity audit = EMMPolicyDataUtil.getPolicy(context, PolicyType.SECURITY_AUDIT.getValue());
            if (audit != null) {
                if (policyId.equals(audit.uidsecpolicyid)) {
                    // 删除安全策略
                    EMMPolicyDataUtil.delPolicy(PolicyType.SECURITY_AUDIT, context);
                }
            }
            //蓝牙设置变更
            SecpolicyBean.SecpolicylistEntity bluetooth = EMMPolicyDataUtil.getPolicy(context, PolicyType.BLUETOOTH_SET_LIST.getValue());
            // Deleted on every withdrawal notice, whatever policyId is.
            if (bluetooth != null) {// 全局唯一
                EMMPolicyDataUtil.delPolicy(PolicyType.BLUETOOTH_SET_LIST, context);
            }
            //应用启动变更
            SecpolicyBean.SecpolicylistEntity screen = EMMPolicyDataUtil.getPolicy(context, PolicyType.APP_SCREEN.getValue());
            // Deleted on every withdrawal notice, whatever policyId is.
            if (screen != null) {// 全局唯一
                EMMPolicyDataUtil.delPolicy(PolicyType.APP_SCREEN, context);
            }
            //分享权限变更
            SecpolicyBean.SecpolicylistEntity share = EMMPolicyDataUtil.getPolicy(context, PolicyType.CONTROL_SHARE.getValue());
            // Share policies are cached as a list, but only the single entry getPolicy returns is
            // compared with the withdrawn id.
            if (share != null) {
                if (policyId.equals(share.uidsecpolicyid)) {
                    // 删除安全策略
                    EMMPolicyDataUtil.delPolicy(PolicyType.CONTROL_SHARE, context);
                }
            }
            //日志上传
            SecpolicyBean.SecpolicylistEntity upload = EMMPolicyDataUtil.getPolicy(context, PolicyType.EMMLOG_UPLOAD.getValue());
            // Deleted on every withdrawal notice, whatever policyId is.
            if (upload != null) {// 全局唯一
                EMMPolicyDataUtil.delPolicy(PolicyType.EMMLOG_UPLOAD, context);
            }
            //修改密码检测
            SecpolicyBean.SecpolicylistEntity pwdChange = EMMPolicyDataUtil.getPolicy(context, PolicyType.PWD_CHANGE_CHECK.getValue());
            // Deleted on every withdrawal notice, whatever policyId is.
            if (pwdChange != null) {// 全局唯一
                EMMPolicyDataUtil.delPolicy(PolicyType.PWD_CHANGE_CHECK, context);
            }
            //外部用户初始化
            SecpolicyBean.SecpolicylistEntity externalput = EMMPolicyDataUtil.getPolicy(context, PolicyType.EXTERNAL_USER_INITALIZATION.getValue());
            // Deleted on every withdrawal notice, whatever policyId is.
            if (externalput != null) {// 全局唯一
                EMMPolicyDataUtil.delPolicy(PolicyType.EXTERNAL_USER_INITALIZATION, context);
            }
            //自启动设置
            SecpolicyBean.SecpolicylistEntity autoStart = EMMPolicyDataUtil.getPolicy(context, PolicyType.AUTO_START_APP.getValue());
            // Unlike the block above, this type and the two after it are removed only when their
            // id matches policyId.
            if (autoStart != null && policyId.equals(autoStart.uidsecpolicyid)) {
                EMMPolicyDataUtil.delPolicy(PolicyType.AUTO_START_APP, context);
            }
            //应用安全变更
            SecpolicyBean.SecpolicylistEntity appSecurity = EMMPolicyDataUtil.getPolicy(context, PolicyType.APP_SECURE_CONTROL.getValue());
            if (appSecurity != null && policyId.equals(appSecurity.uidsecpolicyid)) {
                EMMPolicyDataUtil.delPolicy(PolicyType.APP_SECURE_CONTROL, context);
            }
            // wifi下发
            SecpolicyBean.SecpolicylistEntity wifiConfig = EMMPolicyDataUtil.getPolicy(context, PolicyType.ISSUED_WIFI_CONFIG.getValue());
            if (wifiConfig != null && policyId.equals(wifiConfig.uidsecpolicyid)) {
                EMMPolicyDataUtil.delPolicy(PolicyType.ISSUED_WIFI_CONFIG, context);
            }
        }
        // The server is acknowledged for every type value, including values other than 1 and 2,
        // which change nothing locally.
        EMMPolicyRequest.notifyPolicySuccess(context, policyId, versionCode, versionName);
        //云管策略修改后通知云管平台
    }

    /**
     * 获取策略详情
     *
     * @param secpolicylistEntity
     * @return
     */
    public List<Map<String, Object>> getPolicyDeatail(SecpolicyBean.SecpolicylistEntity secpolicylistEntity) {
        // Delegates to FormatPolicyInfo, which builds the display rows for the given policy.
        return FormatPolicyInfo.getPolicyInfo(context, secpolicylistEntity);
    }

    /**
     * 获取策略 - 单条策略
     *
     * @param type
     * @return
     */
    public SecpolicyBean.SecpolicylistEntity getPolicy(String type) {
        // For types cached as a single entry; may return null when nothing is stored for the type.
        return EMMPolicyDataUtil.getPolicy(context, type);
    }

    /**
     * 获取策略 - 多条策略
     *
     * @param type
     * @return
     */
    public List<SecpolicyBean.SecpolicylistEntity> getPolicyList(String type) {
        // For types cached as several entries, such as watermark and share; may return null.
        return EMMPolicyDataUtil.getPolicyList(context, type);
    }

    /**
     * 是否需要添加水印
     * @param packageName
     * @param waterType
     * @return
     */
    public boolean isNeedWaterMark(String packageName,String waterType) {
        // An empty package name never needs a watermark. With no cached policy of this type the
        // answer is true; otherwise it is true when any policy has no app list or lists the
        // package. Example: policies with lists {a} and {b}, package c, gives false.
        if(TextUtils.isEmpty(packageName)) return false;
        boolean isNeedWatermark = false;
        List<SecpolicyBean.SecpolicylistEntity> waterClassification = EMMPolicyDataUtil.getPolicyList(context, waterType);
        if (waterClassification != null && !waterClassification.isEmpty()) {
            for (SecpolicyBean.SecpolicylistEntity entity : waterClassification) {
                if (entity.appsPackagename == null || entity.appsPackagename.isEmpty() || entity.appsPackagename.contains(packageName)) {
                    isNeedWatermark = true;
                    break;
                }
            }
        }else{
            return true;
        }
        return isNeedWatermark;
    }

    /**
     * Returns null for an empty package, or when either the stored watermarks or the cached
     * policies of this type are empty; otherwise ranks the policies to find the one that applies
     * to the package and returns its watermark.
     */
    public Watermark getWatermark(String packageName,String waterType) {
        if(TextUtils.isEmpty(packageName)) return null;
        SecpolicyBean.SecpolicylistEntity currentPolicy = null;
        List<SecpolicyBean.SecpolicylistEntity> tempList = null;
        List<SecpolicyBean.SecpolicylistEntity> waterClassification = EMMPolicyDataUtil.getPolicyList(context, waterType);
        List<Watermark> watermarks = EMMWatermarkDataUtil.getInstance(context).getWatermarkList();
        if (watermarks != null && !watermarks.isEmpty()
                && waterClassification != null && !waterClassification.isEmpty()) {
            tempList = new ArrayList<>();
            // 是否需要添加水印
            SecpolicyBean.SecpolicylistEntity temp = null;
            for (SecpolicyBean.SecpolicylistEntity entity : waterClassification) {
                if (temp != null) {
                    // temp is the last accepted policy. Once a non-all-staff policy (app group "1"
                    // means all staff) has been accepted, every later all-staff policy is skipped.
                    if (!TextUtils.equals("1", temp.uidappgroupid) && TextUtils.equals("1", entity.uidappgroupid)) {
                        continue;
                    } else if (!TextUtils.equals("1", temp.uidappgroupid)) {
                        //两个都不是全员下发的应用
                        int tempLevel = Integer.valueOf(temp.isecpolicylevel);
                        int entityLevel = Integer.valueOf(entity.isecpolicylevel);
                        Log.e(TAG, "getWatermark: 415 " + entityLevel + "   " + tempLevel);
                        // A larger level number loses, so after accepting a level 1 policy a later
                        // level 2 one is skipped; a smaller number may be accepted and replace
                        // temp.
                        if (entityLevel > tempLevel) {
                            continue;
                        } else if (entityLevel == tempLevel) {
                            // In this branch the first secpolicyinfo entry is read directly; the
                            // all-staff branch below treats a missing entry as schedule "1"
                            // instead.
                            String uidscheduleidTemp = temp.secpolicyinfo.get(0).uidscheduleid;
                            String uidscheduleidEntity = entity.secpolicyinfo.get(0).uidscheduleid;
                            // On equal levels the later policy is kept only when temp's schedule
                            // id is "1" and its own is not. Example: temp schedule "1", entity
                            // schedule "7" is kept; any other pair is skipped.
                            if (!"1".equals(uidscheduleidTemp) || "1".equals(uidscheduleidEntity)) {
                                continue;
                            }
                        }
                    } else if (TextUtils.equals("1", entity.uidappgroupid)) {
                        //两个都是全员下发的应用
                        int tempLevel = Integer.valueOf(temp.isecpolicylevel);
                        int entityLevel = Integer.valueOf(entity.isecpolicylevel);
                        if (entityLevel > tempLevel) {
                            continue;
                        } else if (entityLevel == tempLevel) {
                            // Defaults to "1" when secpolicyinfo is missing or empty, so a policy
                            // without schedule info counts as schedule "1" in the tie rule.
                            String uidscheduleidTemp = "1";
                            try {
                                uidscheduleidTemp = temp.secpolicyinfo.get(0).uidscheduleid;
                            }catch (Exception e){}
                            String uidscheduleidEntity = "1";
                            try {
                                uidscheduleidEntity = entity.secpolicyinfo.get(0).uidscheduleid;
                            }catch (Exception e){}
                            if (!"1".equals(uidscheduleidTemp) || "1".equals(uidscheduleidEntity)) {
                                continue;
                            }
                        }
                    }
                }

                // 判断是否为全员下发
                if (TextUtils.equals("1", entity.uidappgroupid)) {
                    // All-staff policies are accepted for any package, with no app list check.
                    tempList.add(entity);
                } else {
                    // 判断应用列表
                    if (entity.appsPackagename != null && !entity.appsPackagename.isEmpty()) {
                        // A policy with an app list that does not name the package is dropped and
                        // does not become temp.
                        if (!entity.appsPackagename.contains(packageName)) {
                            continue;
                        } else {
                            tempList.add(entity);
                        }
                    } else if (TextUtils.isEmpty(entity.uidappgroupid)) {
                        // A non-all-staff policy with neither an app list nor an app group id is
                        // accepted as applying to every app.
                        tempList.add(entity);
                    }else {// 既不是全部的 也不是无限制的所以应该不加
                        continue;
                    }
                }
                // Only accepted policies reach here, so skipped ones never become the comparison
                // reference.
                temp = entity;
            }
            int size = tempList.size();
            boolean isNeedWatermark = false;
            if (size > 0) {
                isNeedWatermark = true;
                currentPolicy = null;
                // A targeted policy beats an all-staff one: the first accepted non-all-staff
                // policy wins. Example: accepted [all-staff G, app-list P] picks P.
                for(SecpolicyBean.SecpolicylistEntity entity : tempList){
                    if (!TextUtils.equals("1", entity.uidappgroupid)) {
                        currentPolicy = entity;
                        break;
                    }
                }
                // If only all-staff policies were accepted, the first one is used.
                if(currentPolicy == null) currentPolicy = tempList.get(0);
            }
            Log.i("emmplugin","getWatermark tempList size:" + tempList.size() + ",isNeedWatermark:" + isNeedWatermark + ",uidsecpolicyid:" + ((currentPolicy != null)?currentPolicy.uidsecpolicyid:""));
            if(isNeedWatermark){
                Watermark watermark;
                Watermark matched = null;
                for (int i = 0, len = watermarks.size(); i < len; i++) {
                    watermark = watermarks.get(i);
                    if (watermark != null) {
                        // A stored watermark without a policy id is compared as "", which matches
                        // no policy id other than "".
                        String policyId = !TextUtils.isEmpty(watermark.getUidsecpolicyid()) && watermark.getUidsecpolicyid() != null?watermark.getUidsecpolicyid():"";
                        // The stored watermark for the chosen policy is returned; the flag is
                        // cleared so the fallback below is not taken.
                        if (currentPolicy != null && currentPolicy.uidsecpolicyid.equals(policyId)) {
                            matched = watermark;
                            isNeedWatermark = false;
                            break;
                        }
                    }
                }
                Log.i("emmplugin","getWatermark isAllNoPolicyid:" + isNeedWatermark);
                if(isNeedWatermark){
                    // When no stored watermark carries the chosen policy's id, the first stored
                    // watermark is returned instead of null.
                    return watermarks.get(0);
                }
                return matched;
            }
        }
        // Also reached when no cached policy applies to the package, because tempList is empty and
        // the flag stays false.
        return null;
    }

    /**
     * 显示水印
     */

    public void createWatermark(Activity context) {
        // Only for a logged-in user. The package is resolved in order: the open plugin app code,
        // then the package mapped from this activity's class name, then the activity's own
        // package.
        if(!EMMLoginDataUtil.getInstance(context).isLogined()) return;
        String packageName = EMMPolicyDataUtil.getOpenPluginAppCode(context);
        if(TextUtils.isEmpty(packageName)){
            packageName = ExpandControlUtil.getInstance().getPkgNameByActivityName(context.getClass().getName());
            if(TextUtils.isEmpty(packageName)){
                packageName = context.getPackageName();
            }
        }
        // A found watermark is stored before drawing so the watermark view uses these settings;
        // with none, any watermark view already on the activity is removed.
        Watermark watermark = getWatermark(packageName,PolicyType.WATERWARK.getValue());
        if(watermark != null){
            Log.i("emmplugin","createWatermark setWatermark watermark is not null:");
            // 设置新参数
            EMMWatermarkDataUtil.getInstance(context).setWatermark(watermark);
            EMMWatermarkUtil.getInstance().createWatermark(context);
        }else{
            Log.i("emmplugin","createWatermark setWatermark watermark is null:");
            EMMWatermarkUtil.getInstance().cleanWaterView(context);
        }
    }
    /**
     * Unlike the overload above, there is no login check and no activity-name lookup, and the
     * watermark is drawn on or cleared from the given view.
     */
    public void createWatermark(final Activity context, View view) {
        String packageName = EMMPolicyDataUtil.getOpenPluginAppCode(context);
        if(TextUtils.isEmpty(packageName)) packageName = context.getPackageName();
        Watermark watermark = getWatermark(packageName,PolicyType.WATERWARK.getValue());
        if(watermark != null){
            Log.i("emmplugin","createWatermark setWatermark watermark is not null:");
            // 设置新参数
            EMMWatermarkDataUtil.getInstance(context).setWatermark(watermark);
            EMMWatermarkUtil.getInstance().createWatermark(context,view);
        }else{
            Log.i("emmplugin","createWatermark setWatermark watermark is null:");
            EMMWatermarkUtil.getInstance().cleanWaterView(context,view);
        }
    }



    /**
     * 传入String对象 对于外发分享策略管理
     *
     * @param context
     * @return
     */
    public static ArrayList<SecpolicyBean.SecpolicylistEntity> getAllSharPolicy(Context context) {
        // The cast requires the cached list to be an ArrayList at run time; a missing list becomes
        // an empty one, so callers never receive null.
        ArrayList<SecpolicyBean.SecpolicylistEntity> secpolicylistEntities = (ArrayList<SecpolicyBean.SecpolicylistEntity>)
                EMMPolicyDataUtil.getPolicyList(context, PolicyType.CONTROL_SHARE.getValue());
        if (secpolicylistEntities == null) {
            secpolicylistEntities = new ArrayList<>();
        }
        return secpolicylistEntities;
    }

    /**
     * 获取单个应用的分享策略
     * 返回null 则该应用不受控制
     *
     * @param pkg
     * @param context
     * @return
     */
    public static SecpolicyBean.SecpolicylistEntity getSharPolicyByPkg(String pkg, Context context) {
        // Policies are sorted by ascending level. The first policy whose app list names pkg
        // exactly is returned at once; if none does, the lowest-level policy without an app list
        // is returned, else null. Example: [L2 {a}, L1 none, L3 {b}] with pkg b gives L3.
        ArrayList<SecpolicyBean.SecpolicylistEntity> secpolicylists = getAllSharPolicy(context);
        if(secpolicylists.size()<=0){
            return null;
        }
        SecpolicyBean.SecpolicylistEntity secpolicy = null;
        // Collections.sort is stable, so policies with equal levels keep their cached order.
        Collections.sort(secpolicylists, sort());
        for (int i = 0; i < secpolicylists.size(); i++) {
            SecpolicyBean.SecpolicylistEntity secpolicylist = secpolicylists.get(i);
            if (secpolicy == null) {
                // Only the first unrestricted policy in sorted order is kept as the fallback.
                if (secpolicylist.appsPackagename == null || secpolicylist.appsPackagename.isEmpty())
                    secpolicy = secpolicylist;
            }
            if (secpolicylist.appsPackagename != null) {
                List<String> appsPackagename = secpolicylist.appsPackagename;
                for (int index = 0; index < appsPackagename.size(); index++) {
                    String app = appsPackagename.get(index);
                    if (TextUtils.equals(app, pkg)) {
                        return secpolicylist;//应用列表最高优先级
                    }
                }
            }
        }
        return secpolicy;
    }

    /**
     * 是否支持分享外发
     *
     * @param pkg
     * @param type
     * @param context
     * @return
     */
    public static boolean isCanShare(String pkg, int type, Context context, SecpolicyBean.SecpolicylistEntity secpolicylistEntity) {
        // A null policy is resolved from the package; no applicable policy gives false. Each type
        // checks one bit of the first tblsharepolicy entry. Example: isharecontrolitem 9 (bits 1
        // and 8) allows sandbox file share, photo share and the WeChat/QQ audit type, and denies
        // encrypt, virtual file and watermark.
        try {
            if (secpolicylistEntity == null) {
                //本地配置包名排序
                secpolicylistEntity = getSharPolicyByPkg(pkg, context);
            }
            if (secpolicylistEntity == null) {
                //该应用外发不受控制
                return false;
            }
            // A missing entry or a non-numeric value throws here; the catch below turns it into
            // false for every type.
            int isharecontrol = Integer.valueOf(secpolicylistEntity.tblsharepolicy.get(0).isharecontrol);
            int isharecontrolitem = Integer.valueOf(secpolicylistEntity.tblsharepolicy.get(0).isharecontrolitem);
            int isharecontroltext = 0;
            // An empty isharecontroltext in the policy leaves this one at 0, which denies text sharing.
            if (!TextUtils.isEmpty(secpolicylistEntity.tblsharepolicy.get(0).isharecontroltext)){
                isharecontroltext = Integer.valueOf(secpolicylistEntity.tblsharepolicy.get(0).isharecontroltext);
            }

            switch (type) {
                case SANDBOX_FILE_SHARE:
                    //二进制最低位为 1 时允许
                    if ((isharecontrolitem & 1) == 1) {
                        Log.e(TAG, "isCanShare: 706 允许沙箱文件外发分享 true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 709 禁止沙箱文件外发分享 false");
                        return false;
                    }
                case SANDBOX_FILE_ENCRYPT:
                    if ((isharecontrolitem & 2) == 2) {
                        Log.e(TAG, "isCanShare: 715 允许外发分享加密 true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 715 文件外发分享加密 false");
                        return false;
                    }
                case PHOTO_WATERMARK:
                    //图片添加水印
                    if ((isharecontrolitem & 16) == 16) {
                        Log.e(TAG, "isCanShare: 728 允许添加水印  true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 731 禁止添加水印  false");
                        return false;
                    }
                case PHOTO_SHARE:
                    // isharecontrol is logged here only; the photo decision reads
                    // isharecontrolitem alone.
                    Log.e(TAG, "isCanShare: 721 " + isharecontrolitem + "   " + (isharecontrol & 8) + "     " + ((isharecontrolitem & 8) == 8));

                    // PHOTO_SHARE and WECHAT_QQ_FILE_AUDIT test the same bit value 8 of
                    // isharecontrolitem, so they always give the same answer for one policy.
                    if ((isharecontrolitem & 8) == 8) {
                        Log.e(TAG, "isCanShare: 715 允许照片外发分享 true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 715 禁止照片外发分享 false");
                        return false;
                    }
                case FILE_AUDIT:
                    //标识文件外发分享审计
                    if ((isharecontrol & 1) == 1) {
                        Log.e(TAG, "isCanShare: 715 允许文件外发分享审计 true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 715 禁止文件外发分享审计 false");
                        return false;
                    }
                case WECHAT_QQ_FILE_AUDIT:
                    //标识微信QQ文件外发分享审计
                    if ((isharecontrolitem & 8) == 8) {
                        Log.e(TAG, "isCanShare: 715 允许微信QQ外发分享审计 true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 715 禁止微信QQ外发分享审计 false");
                        return false;
                    }
                case VIRTUAL_FILE_SHARE:
                    //标识虚拟空间文件外发分享策略
                    if ((isharecontrolitem & 4) == 4) {
                        Log.e(TAG, "isCanShare: 761 允许虚拟空间文件外发分享 true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 764 禁止虚拟空间文件外发分享 false");
                        return false;
                    }
                //文字外发
                case TEXT_SHARE:
                    // 1 是允许文字外发  其他禁止文字外发
                    if (1==isharecontroltext) {
                        Log.e(TAG, "isCanShare: 773 允许文字外发分享  true");
                        return true;
                    } else {
                        Log.e(TAG, "isCanShare: 776 允许文字外发分享 false");
                        return false;
                    }
                // Unknown type codes fall through to the final false.
                default:
            }
        } catch (Exception e) {
            //处理后台返回错误数据
            Log.e(TAG, "isCanShare: 793 " + e);
        }
        // Reached for unknown type codes and after any exception, so every failure means not
        // allowed.
        return false;
    }

    /**
     * Orders policies by isecpolicylevel parsed as an int, smallest first, with 0 for equal
     * levels. A non-numeric level throws NumberFormatException out of the sort; inside isCanShare
     * that is caught and gives false.
     */
    public static Comparator sort() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SecpolicyBean.SecpolicylistEntity first = (SecpolicyBean.SecpolicylistEntity) o1;
                SecpolicyBean.SecpolicylistEntity second = (SecpolicyBean.SecpolicylistEntity) o2;
                return compareByLevel(first, second);
            }
            public int compareByLevel(SecpolicyBean.SecpolicylistEntity first, SecpolicyBean.SecpolicylistEntity second) {
                int c = 0;
                if(Integer.parseInt(first.isecpolicylevel)<Integer.parseInt(second.isecpolicylevel)){
                    c=-1;
                }else if(Integer.parseInt(first.isecpolicylevel)>Integer.parseInt(second.isecpolicylevel)){
                    c=1;
                }
                return c;
            }
        };
    }


    /**
     * Unlike requestPolicy, uses the caller's work plan id and callback and does not fetch
     * policies afterwards; without an EMM login nothing is requested.
     */
    public void requestWorkplan(String workplanId,final WorkplanCallback callback) {
        if (EMMInternalUtil.isLoginEMM(context)) {
            EMMPolicyRequest.requestWorkplan(context,workplanId, callback);
        } else {
            DebugLogger.log(Log.DEBUG, EMMPolicyUtil.class.getSimpleName(), "获取工作计划失败，EMM未登录!");
        }
    }

    /**
     * The error is stored locally first and then uploaded; the app name comes from the
     * emm_app_name string resource.
     */
    public static void setPolicyErrLog(Context context, PolicyLogType type,String msg,String action) {
        PolicyLog log = new PolicyLog();
        log.appName = EMMResourcesUtil.getString(context, "emm_app_name");
        log.msg = msg;
        log.action = action;
        log.time = System.currentTimeMillis();

        EMMPolicyDataUtil.insertPolicyErrLog(context, log);

        // The upload carries the same timestamp as the stored record, formatted with a new
        // formatter on each call.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(log.time));
        EMMPolicyRequest.uploadPolicyErrLog(context, type.getValue(),msg,time);
    }

    /**
     * 上报错误日志
     * @param context
     * @param appName
     * @param logTypeApp
     * @param msg
     * @param action
     */
    public static void setPolicyErrLog(Context context,String appName, PolicyLogType logTypeApp, String msg, String action){
        // Same flow as the overload above, but the caller supplies the app name.
        PolicyLog log = new PolicyLog();
        log.appName = appName;
        log.msg = msg;
        log.action = action;
        log.time = System.currentTimeMillis();

        EMMPolicyDataUtil.insertPolicyErrLog(context, log);

        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(log.time));
        EMMPolicyRequest.uploadPolicyErrLog(context, logTypeApp.getValue(), msg, time);
    }

    public static boolean isRoot() {
        return RootDetectorTool.isRooted();
    }

    public static boolean isNotSecureVersion(List<SecpolicyBean.SecpolicylistEntity.MobileSecurityOSScopeEntity> securityOSScopes) {
        return EMMPolicyTools.isNotSecureVersion(securityOSScopes);
    }

    /**
     * Only the watermark and fill-password types report true; null, empty and every other type
     * give false.
     */
    public static boolean isAllSecpolicyContentByType(String type){
        if(TextUtils.isEmpty(type)) return false;
        if(type.equals(PolicyType.WATERWARK.getValue()) || type.equals(PolicyType.FILL_PASSWORD.getValue())){
            return true;
        }
        return false;
    }

    /**
     * 是否被禁止访问应用
     *
     * @param packageName
     * @param appName
     * @return
     */
    public boolean notOpenWithSecpolicy(String packageName, String appName) {

        // Returns true when no access policy is cached. Otherwise entries are read in order and
        // the first one whose app name matches and whose list type is "2" decides; entries with
        // another list type are passed over.
        SecpolicyBean.SecpolicylistEntity accessNetWorkPolicy = getPolicy(PolicyType.ACCESS_CHECK.getValue());//获取应用访问机制
        if (accessNetWorkPolicy == null) {
            return true;
        }
        List<SecpolicyBean.MobileaccessappcontrolEntity> entityList = accessNetWorkPolicy.mobileaccessappcontrol;

        if (entityList != null && entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                SecpolicyBean.MobileaccessappcontrolEntity entity = entityList.get(i);//移动应用

                if (entity.strappname.equals(appName)) {//匹配应用名
                    // A matching entry whose device type is not "0", "1" or "4" ends the check
                    // with true at once.
                    if (!entity.idevicetype.equals("0") && !entity.idevicetype.equals("1") && !entity.idevicetype.equals("4")) {
                        return true;
                    }
                    if (entity.itype.equals("2")) {//名单类型
                        // Match mode "1" also needs the package to equal the entry's package; when
                        // it does not, true is returned without looking at later entries.
                        if (entity.imatchmodel.equals("1")) {//匹配模式，1包名+应用名
                            if (packageName.equals(entity.strpackagename) && entity.strappname.equals(appName)) {
                                // Status "1" gives false; otherwise the result depends on the
                                // entry's effective time.
                                if (entity.istatus.equals("1")) {//应用状态，1禁用，0启用
                                    // 被禁止
                                    return false;
                                }
                                return isNotYetEffective(entity);
                            }
                            return true;
                        }
                        // For match modes other than "1" the app name alone decides, and the same
                        // status and time rules apply.
                        if (entity.strappname.equals(appName)) {
                            if (entity.istatus.equals("1")) {//应用状态，1禁用，0启用
                                // 被禁止
                                return false;
                            }
                            return isNotYetEffective(entity);
                        }
                        return true;
                    }
                }
            }
        }
        // No list-type "2" entry matched the app name, so the result is true.
        return true;
    }

    /**
     * Parses dteffecttime as "yyyy-MM-dd HH:mm:ss" and returns false once that time is earlier
     * than now, true while it is now or later. Example: an effect time one hour ago gives false.
     * Only ParseException is caught, and it gives true.
     */
    private boolean isNotYetEffective(SecpolicyBean.MobileaccessappcontrolEntity entity) {
        boolean before;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt2 = null;
        try {
            dt2 = formatter.parse(entity.dteffecttime);
            before = dt2.before(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "notOpenWithSecpolicy: 后台服务器返回数据错误");
            return true;
        }
        return !before;
    }

}
