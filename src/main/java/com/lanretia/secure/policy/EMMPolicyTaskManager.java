/*
 * Applies security policies delivered as SecpolicyBean entries through one process-wide manager.
 * handleTask first checks each entry's schedule with isInWorkplan. Outside the schedule, it
 * disables the controls for that policy type. Otherwise it dispatches on the type string: secure
 * checks build and start a fresh PolicyTaskQueue of check tasks, control policies write flags
 * through EMMPolicyDataUtil, DeviceManager, MDMUtils or assist broadcasts, and the other types
 * store settings, run a watermark or fence task, or only notify the callback. The callback from
 * setCallback must be set before any branch that notifies it, and isInWorkplan, getStringDate and
 * isInTime judge schedules against the device clock.
 */
package com.lanretia.secure.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.base.listener.EMMWifiRequestCallback;
import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMMdmAidlUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.base.util.EMMPrivateActionUtil;
import com.lanretia.base.util.NetWorkUtils;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.base.util.StringUtils;
import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.config.constant.Constants;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.secure.policy.callback.PolicyCheckCallback;
import com.lanretia.secure.policy.entity.AutoStatApp;
import com.lanretia.secure.policy.entity.PolicyCheckResult;
import com.lanretia.secure.policy.entity.PolicyTaskQueue;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.Priority;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.entity.SpecialDate;
import com.lanretia.secure.policy.entity.WorkTime;
import com.lanretia.secure.policy.entity.WorkplanInfo;
import com.lanretia.secure.policy.net.WifiUtil;
import com.lanretia.secure.policy.task.AppListSecondCheckTask;
import com.lanretia.secure.policy.task.AppListCheckTask;
import com.lanretia.secure.policy.task.FenceCheckTask;
import com.lanretia.secure.policy.task.OsVersionCheckTask;
import com.lanretia.secure.policy.task.DeviceStateCheckTask;
import com.lanretia.secure.policy.task.SecureCheckTask;
import com.lanretia.secure.policy.task.WarnCheckTask;
import com.lanretia.secure.policy.task.LogoutCheckTask;
import com.lanretia.secure.policy.task.WatermarkTask;
import com.lanretia.secure.policy.task.WifiCheckTask2;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.secure.policy.util.EMMPolicyUIActionManager;
import com.lanretia.secure.policy.util.EMMWorkplanDataUtil;
import com.lanretia.secure.policy.util.PolicyTaskHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务管理器,获取策略信息，
 */
public final class EMMPolicyTaskManager {

    /**
     * 单例
     */
    private static EMMPolicyTaskManager instance;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 任务队列
     */
    private PolicyTaskQueue taskQueue;
    /**
     * 策略回调
     */
    private PolicyCheckCallback callback;

    /**
     * 策略检测结果
     */
    private List<PolicyCheckResult> results;

    /**
     * 任务计数
     */
    private AtomicInteger taskCounter;

    /**
     * Built once in the constructor from the application context and returned by getHandler;
     * nothing in this class posts work to it.
     */
    private PolicyTaskHandler taskHandler;

    /**
     * Null until setCallback is called; afterwards it returns the most recently set callback.
     */
    public PolicyCheckCallback getCallback() {
        return callback;
    }

    /**
     * 构造方法，私有化
     */
    private EMMPolicyTaskManager(Context context) {
        // The context given to the first getInstance call is stored as is and used by every branch
        // of handleTask; only the task handler gets the application context.
        this.context = context;
        // Created once here, and nothing in this class adds to it or clears it; getList returns
        // this same list object.
        this.results = new ArrayList<>();
        // One counter is reused across secure-check runs: handleTask resets it to zero and passes
        // it to PolicyTaskQueue.setIncrement before each new queue is filled.
        this.taskCounter = new AtomicInteger();
        taskHandler = new PolicyTaskHandler(context.getApplicationContext());
    }

    /**
     * 获取实例
     */
    public static EMMPolicyTaskManager getInstance(Context context) {

        // Lazy singleton: the context argument matters only on the call that creates the instance,
        // and later calls ignore their argument.
        if (instance == null) {
            synchronized (EMMPolicyTaskManager.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // outer check from creating two managers.
                    instance = new EMMPolicyTaskManager(context);
                }
            }
        }
        // Every caller in the process receives this same manager.
        return instance;
    }

    /**
     * 设置回调
     */
    public void setCallback(PolicyCheckCallback callback) {
        // Replaces any earlier callback. Several branches of handleTask call it without a null
        // check, so it must be set before policies are handled.
        this.callback = callback;
    }

    /**
     * 任务队列
     */
    public PolicyTaskQueue getQueue() {
        // This is null until a secure-check policy has been handled, and each such policy
        // replaces it.
        return this.taskQueue;
    }

    /**
     * 策略结果列表
     */
    public List<PolicyCheckResult> getList() {

        // The field itself is returned, so every holder of this manager sees the same list.
        return this.results;
    }

    public PolicyTaskHandler getHandler() {
        return this.taskHandler;
    }

    /**
     * 处理任务集
     *
     * @param securePolicyBean 策略集合
     */
    public void handleTasks(SecpolicyBean securePolicyBean) {
        // Entries are handled one at a time in list order. A later secure-check entry replaces the
        // queue built by an earlier one, and later control entries overwrite the flags set by
        // earlier ones.
        List<SecpolicyBean.SecpolicylistEntity> listEntities = securePolicyBean.secpolicylist;
        for (SecpolicyBean.SecpolicylistEntity entity : listEntities) {
            handleTask(entity);
        }
    }

    /**
     * 处理任务
     */
    public void handleTask(SecpolicyBean.SecpolicylistEntity entity) {
        // A null entry is skipped silently, so the other entries of a batch are still processed.
        if (entity == null) {
            return;
        }


        // Schedules are loaded once per entry and shared by the top-level gate and by every
        // per-item schedule check below.
        final  Map<String, WorkplanInfo> workplanInfos = EMMWorkplanDataUtil.getWorkplanInfo(context);

        // Stays null when the secure-check entry has no check items. The app-list and Wi-Fi tasks
        // below are then built with a null policy.
        SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity systemPolicy = null;//系统安检策略

        // Gate for every type except watermark: an entry whose schedule is not active now has its
        // type's controls disabled instead of applied. A null secpolicyinfo becomes an empty id,
        // which isInWorkplan treats as always active. Watermark entries bypass this gate because
        // their branch re-checks the schedule of every stored watermark policy itself.
        if (
                !TextUtils.equals(PolicyType.WATERWARK.getValue(), entity.isecpolicytype)
                        &&
                        !isInWorkplan(entity.secpolicyinfo == null ? "" : entity.secpolicyinfo.get(0).uidscheduleid, workplanInfos)

                        ) {

            //关闭所有的管控
            PolicyType policyType = null;
            // Maps the type string back to its enum so closePolicyControl knows which controls to
            // clear. A string matching none of these constants leaves policyType null, and that
            // null is passed on.
            if (PolicyType.SECURE_CHECK.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.SECURE_CHECK;
            } else if (PolicyType.SECURE_CONTROL.getValue().equals(entity.isecpolicytype)) {
                 policyType = PolicyType.SECURE_CONTROL;
            } else if (PolicyType.WATERWARK.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.WATERWARK;
            } else if (PolicyType.ACCESS_CHECK.getValue().equals(entity.isecpolicytype)) {
                 policyType = PolicyType.ACCESS_CHECK;
            } else if (PolicyType.FENCE_CHECK.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.FENCE_CHECK;
            } else if (PolicyType.FILL_PASSWORD.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.FILL_PASSWORD;
            } else if (PolicyType.SECURITY_AUDIT.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.SECURITY_AUDIT ;
            } else if (PolicyType.BLUETOOTH_SET_LIST.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.BLUETOOTH_SET_LIST ;
            } else if (PolicyType.APP_SCREEN.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.APP_SCREEN;
            } else if (PolicyType.CONTROL_SHARE.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.CONTROL_SHARE;
            } else if (PolicyType.PWD_CHANGE_CHECK.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.PWD_CHANGE_CHECK;
            } else if (PolicyType.APP_SECURE_CONTROL.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.APP_SECURE_CONTROL ;
            } else if (PolicyType.ISSUED_WIFI_CONFIG.getValue().equals(entity.isecpolicytype)) {
                policyType = PolicyType.ISSUED_WIFI_CONFIG;
            }

            //不在密钥计划内，清空所有管控
            EMMPolicyDataUtil.closePolicyControl(null, policyType,context);
            // Returning here means no branch below runs for an inactive entry, so no queue starts
            // and no callback fires for it.
            return;
        }

        // Secure check builds a brand-new queue of check tasks and starts it, dropping any earlier
        // queue from the field. A type matching none of the branches in this chain, such as
        // FILL_PASSWORD, is not acted on at all.
        if (PolicyType.SECURE_CHECK.getValue().equals(entity.isecpolicytype)) {  //是安全检测
            if (entity.mobilesecuritycheckitem != null && entity.mobilesecuritycheckitem.size() > 0) {
                boolean isOpenDeviceManagerCheck = EMMInitSettingUtil.getInstance().getInitSettings().isOpenDeviceManagerCheck();
                // When the device-manager check is on in the init settings and device admin is not
                // active, the whole check stops here. The callback receives SYS_PWD, and no tasks
                // or queue are created, including the app-list and Wi-Fi tasks, so the previous
                // queue stays in the field.
                if (isOpenDeviceManagerCheck && !MDMUtils.isDeviceManagerActivated(context)) {
                    callback.action(PolicyCheckType.SYS_PWD, null, null);
                    return;
                }
                // Only the first check item is used, and every task below shares it as their
                // common policy.
                systemPolicy = entity.mobilesecuritycheckitem.get(0);
                this.taskQueue = new PolicyTaskQueue();

                // The counter is reset to zero before being handed to the queue class, so each new
                // queue counts from zero; setIncrement is called on the class, not on this queue
                // instance.
                this.taskCounter.set(0);
                PolicyTaskQueue.setIncrement(this.taskCounter);
                OsVersionCheckTask osTask = new OsVersionCheckTask(this.context, this, systemPolicy);
                osTask.setOsScope(entity.mobileSecurityOSScope);// 设备Android系统检测
                // Priorities used in this branch: the OS version, secure, app-list and Wi-Fi
                // checks get FORBID_LOGIN, the warning and device-state checks get WARN, and the
                // logout check gets LOGOUT.
                osTask.setPriority(Priority.FORBID_LOGIN);
                this.taskQueue.add(osTask);


                SecureCheckTask secureTask = new SecureCheckTask(this.context, this, systemPolicy);
                secureTask.setPriority(Priority.FORBID_LOGIN);
                this.taskQueue.add(secureTask);

                WarnCheckTask wcTask = new WarnCheckTask(this.context, this, systemPolicy); // 告警检测
                wcTask.setPriority(Priority.WARN);
                this.taskQueue.add(wcTask);


                DeviceStateCheckTask dsTask = new DeviceStateCheckTask(this.context, this, systemPolicy); // 设备状态检测
                dsTask.setPriority(Priority.WARN);
                this.taskQueue.add(dsTask);


                LogoutCheckTask lcTask = new LogoutCheckTask(this.context, this, systemPolicy);
                lcTask.setPriority(Priority.LOGOUT);
                this.taskQueue.add(lcTask);

            } else {
                // With no check items, a fresh empty queue and a reset counter are still set up,
                // so the app-list and Wi-Fi tasks below have a queue to join and start() always
                // has a target.
                this.taskQueue = new PolicyTaskQueue();
                this.taskCounter.set(0);
                PolicyTaskQueue.setIncrement(this.taskCounter);
            }

            // The same app list feeds two tasks, AppListCheckTask and AppListSecondCheckTask,
            // added one after the other with the same priority.
            if (entity.mobilecheckapplist != null && !entity.mobilecheckapplist.isEmpty()) { // 应用检测
                AppListCheckTask alcTask = new AppListCheckTask(this.context, this, systemPolicy);
                alcTask.setAppList(entity.mobilecheckapplist);
                alcTask.setPriority(Priority.FORBID_LOGIN);
                this.taskQueue.add(alcTask);

                AppListSecondCheckTask areTask = new AppListSecondCheckTask(this.context, this, systemPolicy);
                areTask.setAppList(entity.mobilecheckapplist);
                areTask.setPriority(Priority.FORBID_LOGIN);
                this.taskQueue.add(areTask);
            }

            // Added only when the entry lists Wi-Fi networks; the task receives that list
            // unchanged.
            if (entity.mobileCheckWiFiList != null && !entity.mobileCheckWiFiList.isEmpty()) {// wifi检测
                WifiCheckTask2 wcTask = new WifiCheckTask2(this.context, this, systemPolicy);

                wcTask.setWifiList(entity.mobileCheckWiFiList);
                wcTask.setPriority(Priority.FORBID_LOGIN);
                this.taskQueue.add(wcTask);
            }

            // Starts the queue whether or not any task was added, so an entry with no check items,
            // no app list and no Wi-Fi list starts an empty queue.
            taskQueue.start();

        } else if (PolicyType.SECURE_CONTROL.getValue().equals(entity.isecpolicytype)) {
            // Secure control: each item names a device feature in stritemname. For most items an
            // iitemvalue of "0" turns the restriction on, and any other value, null included,
            // turns it off.
            List<SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity> entities = entity.tblmobilesecuritycontrolitem;
            // A null item list skips the whole branch, including the CONTROL_CHECK callback at its
            // end.
            if (entities != null) {
                JSONObject jsonObject = new JSONObject();

                // This is true when the package com.lanretia.appiron.mdmassist is installed. Several
                // items are then also sent through EMMMdmAidlUtil as broadcasts keyed by an action
                // name.
                boolean zhonggandu = PackageUtil.isInstalled(context, "com.lanretia.appiron.mdmassist");

                // Items are applied in list order, and a name not listed in the cases falls to the
                // default case.
                for (SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity itemEntity : entities) {
                    switch (itemEntity.stritemname) {
                        // Outside the policy's schedule Wi-Fi is re-enabled whatever iitemvalue
                        // says; inside it, "0" disables Wi-Fi and any other value enables it. The
                        // schedule is re-evaluated against the clock here, separately from the
                        // gate at the top.
                        case "adAllowWIFI":

                            if (!isInWorkplan(entity.secpolicyinfo == null ? "" : entity.secpolicyinfo.get(0).uidscheduleid, workplanInfos)) { //在密钥计划外则允许使用
                                EMMPolicyDataUtil.setDisableWifi(context, false);
                            } else if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableWifi(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableWifi(context, false);
                            }
                            break;
                        // Bluetooth can carry its own schedule id in stritemvalue, which then
                        // replaces the policy's schedule. Outside whichever schedule applies,
                        // Bluetooth is re-enabled and the break skips the iitemvalue check. Inside
                        // it, "0" turns Bluetooth off now and records it as disabled.
                        case "adAllowBlueTooth":
                            if (!TextUtils.isEmpty(itemEntity.stritemvalue)) //优先判断蓝牙带的密钥计划
                            {
                                if (!isInWorkplan(itemEntity.stritemvalue, workplanInfos)) {
                                    EMMPolicyDataUtil.setDisableBluetooth(context, false);
                                    break;
                                }
                            } else if (!isInWorkplan(entity.secpolicyinfo == null ? "" : entity.secpolicyinfo.get(0).uidscheduleid, workplanInfos)) { //在密钥计划外则允许使用
                                EMMPolicyDataUtil.setDisableBluetooth(context, false);
                                break;
                            }
                            if ("0".equals(itemEntity.iitemvalue)) {
                                // Turns the radio off immediately as well as recording the
                                // restriction.
                                DeviceManager.closeBluetooth(context);
                                EMMPolicyDataUtil.setDisableBluetooth(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableBluetooth(context, false);
                            }
                            break;
                        // SMS, MMS, infrared, app install, app removal, hotspot, H5 download and
                        // auto-date items have no schedule check: "0" stores a true flag in
                        // EMMPolicyDataUtil and any other value stores false.
                        case "adAllowSMS":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableSMS(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableSMS(context, false);
                            }
                            break;
                        case "adAllowMMS":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableMMS(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableMMS(context, false);
                            }
                            break;
                        case "adAllowInfrared":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableInfrared(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableInfrared(context, false);
                            }
                            break;
                        // For in-app screenshots, "0" blocks them and notifies the UI manager.
                        // Allowing them is skipped when the stored fence policy's first item has
                        // ictrscreenshots "1", so this item cannot lift a block that the fence
                        // policy imposes.
                        case "adAllowEMMScreenshots":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableScreenShot(context, true);
                                EMMPolicyUIActionManager.getInstance().notifyScreenshots(true, false);
                            } else {
                                SecpolicyBean.SecpolicylistEntity fencePolicy = EMMPolicyDataUtil.getPolicy(context, PolicyType.FENCE_CHECK.getValue()); //区域策略
                                if (fencePolicy != null && fencePolicy.areaFencingCheckItem != null && fencePolicy.areaFencingCheckItem.size() > 0
                                        && "1".equals(fencePolicy.areaFencingCheckItem.get(0).ictrscreenshots)) {
                                    //区域策略禁止截屏时保持不变
                                    break;
                                }
                                EMMPolicyDataUtil.setDisableScreenShot(context, false);
                                EMMPolicyUIActionManager.getInstance().notifyScreenshots(false, false);
                            }
                            break;
                        // USB follows the same schedule rule as Wi-Fi: it is re-enabled outside
                        // the schedule, and inside it "0" disables USB.
                        case "adAllowUSBNoEMM":
                            if (!isInWorkplan(entity.secpolicyinfo == null ? "" : entity.secpolicyinfo.get(0).uidscheduleid, workplanInfos)) { //在密钥计划外则允许使用
                                EMMPolicyDataUtil.setDisableUsb(context, false);
                            } else if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableUsb(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableUsb(context, false);
                            }
                            break;
                        // Camera uses the Bluetooth schedule rule, where its own id in
                        // stritemvalue wins. Both the stored flag and the device camera via
                        // MDMUtils are switched on every path, so unlike Bluetooth there is no
                        // early break.
                        case "adAllowCamera":
                            if (!TextUtils.isEmpty(itemEntity.stritemvalue)) //优先判断摄像头带的密钥计划
                            {
                                if (!isInWorkplan(itemEntity.stritemvalue, workplanInfos)) {
                                    EMMPolicyDataUtil.setDisableCamera(context, false);
                                    MDMUtils.enableCamera(context);
                                }else {
                                    if ("0".equals(itemEntity.iitemvalue)) {
                                        EMMPolicyDataUtil.setDisableCamera(context, true);
                                        MDMUtils.disableCamera(context);
                                    } else {
                                        EMMPolicyDataUtil.setDisableCamera(context, false);
                                        MDMUtils.enableCamera(context);
                                    }
                                }

                            } else if (!isInWorkplan(entity.secpolicyinfo == null ? "" : entity.secpolicyinfo.get(0).uidscheduleid, workplanInfos)) { //在密钥计划外则允许使用
                                EMMPolicyDataUtil.setDisableCamera(context, false);
                                MDMUtils.enableCamera(context);
                            }else {
                                if ("0".equals(itemEntity.iitemvalue)) {
                                    EMMPolicyDataUtil.setDisableCamera(context, true);
                                    MDMUtils.disableCamera(context);
                                } else {
                                    EMMPolicyDataUtil.setDisableCamera(context, false);
                                    MDMUtils.enableCamera(context);
                                }
                            }


                            break;
                        // Copy-paste and sharing are switched together by this one item: "0"
                        // disables both, and any other value enables both.
                        case "adAllowEMMCopyPaste":
                            try {
                                jsonObject.put(itemEntity.stritemname, "0".equals(itemEntity.iitemvalue));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setDisableCopyPaste(context, true);
                                EMMPolicyDataUtil.setDisableShare(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableCopyPaste(context, false);
                                EMMPolicyDataUtil.setDisableShare(context, false);
                            }
                            break;
                        case "adAllowAppInstallation":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setBanInstall(context, true);
                            } else {
                                EMMPolicyDataUtil.setBanInstall(context, false);
                            }
                            break;
                        case "adAllowAppRemoval":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setBanUnInstall(context, true);
                            } else {
                                EMMPolicyDataUtil.setBanUnInstall(context, false);
                            }
                            break;
                        // Skipped entirely when the init settings already ban uninstalling.
                        // Otherwise "0" records the ban and calls keepHWLive through the AIDL
                        // helper, and any other value clears the ban and calls removeHWLive.
                        case "adAllowUninstallEMMClient":
                            if (!EMMInitSettingUtil.getInstance().getInitSettings().isBanUninstall()) {
                                if ("0".equals(itemEntity.iitemvalue)) {
                                    EMMPolicyDataUtil.setBanUninstallEmm(context, true);
                                    EMMMdmAidlUtil.getAsInterface().keepHWLive(context);
                                } else {
                                    EMMPolicyDataUtil.setBanUninstallEmm(context, false);
                                    EMMMdmAidlUtil.getAsInterface().removeHWLive(context);
                                }
                            }
                            break;
                        // Here "0" sets the stored allow-silent-uninstall flag to true, and silent
                        // install below uses the same mapping.
                        case "adForbidSilentUninstall":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setAllowAutoUnInstall(context, true);
                            } else {
                                EMMPolicyDataUtil.setAllowAutoUnInstall(context, false);
                            }
                            break;
                        case "adForbidSilentInstall":
                            if ("0".equals(itemEntity.iitemvalue)) {
                                EMMPolicyDataUtil.setAllowAutoInstall(context, true);
                            } else {
                                EMMPolicyDataUtil.setAllowAutoInstall(context, false);
                            }
                            break;
                        // For outgoing and incoming calls, when the assist package is installed a
                        // broadcast with the matching action name is also sent before the local
                        // flag is stored.
                        case "adAllowCall":
                            if ("0".equals(itemEntity.iitemvalue)) {  //设置呼叫
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setVoiceOutgoingDisable", true, "");
                                }
                                EMMPolicyDataUtil.setDisableCall(context, true);
                            } else {
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setVoiceOutgoingDisable", false, "");

                                }
                                EMMPolicyDataUtil.setDisableCall(context, false);
                            }
                            break;
                        case "adAllowAnswer":
                            if ("0".equals(itemEntity.iitemvalue)) { //设置接听
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setVoiceIncomingDisabled", true, "");
                                }
                                EMMPolicyDataUtil.setDisablePhoneReceiver(context, true);
                            } else {
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setVoiceIncomingDisabled", false, "");

                                }
                                EMMPolicyDataUtil.setDisablePhoneReceiver(context, false);
                            }
                            break;
                        // These three names are recognised but nothing is done for them. Without
                        // these cases they would reach the default case and be broadcast by name
                        // when the assist package is installed.
                        case "adAllowUSBDebug":
                        case "adAllowUSBMTP":
                        case "adAllowSoundRecord":
                            break;
                        case "adAllowPersonalHotspot":
                            if ("0".equals(itemEntity.iitemvalue)) { //个人热点
                                EMMPolicyDataUtil.setDisableHotspot(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableHotspot(context, false);
                            }
                            break;
                        // Disabling passes an empty list, and enabling passes null.
                        case "adallowaccessbility":
                            if ("0".equals(itemEntity.iitemvalue)) { //辅助功能
                                DeviceManager.setDisableAccessbility(context, true, new ArrayList<String>());
                            } else {
                                DeviceManager.setDisableAccessbility(context, false, null);
                            }
                            break;
                        case "adallowusbonlycharge":
                            if ("0".equals(itemEntity.iitemvalue)) { // USB仅充电模式
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setUSBDataDisabled", true, "");

                                }
                                DeviceManager.setUsbOnlyCharge(context, true);
                            } else {
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setUSBDataDisabled", false, "");

                                }
                                DeviceManager.setUsbOnlyCharge(context, false);
                            }
                            break;
                        // Mute, device encryption and system-update items go straight to
                        // DeviceManager, with true for "0" and false otherwise.
                        case "adallowslientmode":
                            if ("0".equals(itemEntity.iitemvalue)) { // 静默模式
                                DeviceManager.isMuteEnable(context, true);
                            } else {
                                DeviceManager.isMuteEnable(context, false);
                            }
                            break;
                        case "adallowdeviceencryption":
                            if ("0".equals(itemEntity.iitemvalue)) { // 强制设备加密
                                DeviceManager.setDeviceEncryption(context, true);
                            } else {
                                DeviceManager.setDeviceEncryption(context, false);
                            }
                            break;
                        case "adallowsystemupdate":
                            if ("0".equals(itemEntity.iitemvalue)) { // 系统更新
                                DeviceManager.setDisableSystemUpdate(context, true);
                            } else {
                                DeviceManager.setDisableSystemUpdate(context, false);
                            }
                            break;
                        // One-way: "0" clears device-owner data, and any other value does nothing,
                        // so a later policy cannot reverse it here.
                        case "adallowdeviceowner":
                            if ("0".equals(itemEntity.iitemvalue)) { // 擦除MDM数据
                               DeviceManager.cleanDeviceOwner(context);
                            }
                            break;
                        case "adallowh5dowload":
                            if ("0".equals(itemEntity.iitemvalue)) { // H5下载
                                EMMPolicyDataUtil.setDisableH5Download(context, true);
                            } else {
                                EMMPolicyDataUtil.setDisableH5Download(context, false);
                            }
                            break;
                        case "autodate":
                            if ("0".equals(itemEntity.iitemvalue)) { // 自动日期
                                EMMPolicyDataUtil.setEnforceAutoDate(context, true);
                            } else {
                                EMMPolicyDataUtil.setEnforceAutoDate(context, false);
                            }
                            break;
                        // Package names to hide arrive comma-separated; full-width commas are
                        // first turned into ASCII ones, so "a，b,c" gives [a, b, c]. The names are
                        // applied with the hide flag as currently stored and saved only while that
                        // flag is on, and an empty value reapplies the saved list. An
                        // adallowhideapp appearing later in the same list changes the flag only
                        // after this runs.
                        case "strappHidePackagename":        //隐藏应用
                            if(!TextUtils.isEmpty(itemEntity.stritemvalue)) {
                                final String[] apps = itemEntity.stritemvalue.replaceAll("，", ",").split(",");
                                final List<String> hiddenApps = new ArrayList<>(Arrays.asList(apps));
                                DeviceManager.setHideApp(context,hiddenApps,EMMPolicyDataUtil.isHideApp(context));
                                if(EMMPolicyDataUtil.isHideApp(context)){
                                    EMMPolicyDataUtil.setHideListApp(context,hiddenApps);
                                }
                            }else{
                                final List<String> hiddenApps = EMMPolicyDataUtil.getHideListApp(context);
                                DeviceManager.setHideApp(context,hiddenApps,EMMPolicyDataUtil.isHideApp(context));
                            }
                            break;
                        // "0" only stores the flag; the hiding itself is done when a
                        // strappHidePackagename item is handled. Any other value clears the flag
                        // and immediately reapplies the saved list with hiding off.
                        case "adallowhideapp":
                            if ("0".equals(itemEntity.iitemvalue)) { // 隐藏应用
                                EMMPolicyDataUtil.setHideApp(context, true);
                            } else {
                                EMMPolicyDataUtil.setHideApp(context, false);
                                final List<String> hiddenApps = EMMPolicyDataUtil.getHideListApp(context);
                                DeviceManager.setHideApp(context,hiddenApps,EMMPolicyDataUtil.isHideApp(context));
                            }
                            break;
                        // Device-wide screenshots go either through the assist broadcast or
                        // through DeviceManager, never both.
                        case "adallowdevicecreenshots":
                            if ("0".equals(itemEntity.iitemvalue)) { // 截屏
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setScreenCaptureDisabled", true, "");

                                }else {
                                    DeviceManager.setAllowDeviceCreenShot(context, true);
                                }
                            } else {
                                if (zhonggandu) {
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setScreenCaptureDisabled", false, "");

                                }else {
                                    DeviceManager.setAllowDeviceCreenShot(context, false);
                                }
                            }
                            break;
                        // Cellular data is controlled only through the assist broadcast, so
                        // without that package this item has no effect.
                        case "adallowmobilenetwort":
                            if (zhonggandu) { // 允许使用流量(蜂窝网络)
                                EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, "setDataConnectivityDisabled", "0".equals(itemEntity.iitemvalue), "");

                            }
                            break;
                        // Any other item name is itself used as the broadcast action when the
                        // assist package is installed, with true for "0". setFileShareDisabled is
                        // excluded, and continue moves the for loop straight to the next item.
                        default:
                            if (TextUtils.equals(itemEntity.stritemname, "setFileShareDisabled")) {
                                continue;
                            }
                            if (zhonggandu) {
                                if ("0".equals(itemEntity.iitemvalue)) {
                                    Log.i("EMMPolicyTaskManager", "handleTask: " + itemEntity.stritemname + " true");
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, itemEntity.stritemname, true, "");
                                } else {
                                    Log.i("EMMPolicyTaskManager", "handleTask: " + itemEntity.stritemname + " false");
                                    EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, itemEntity.stritemname, false, "");
                                }
                            }

                            break;

                    }
                }
                // Sent once after every item has been applied, not once per item.
                callback.action(
                        PolicyCheckType.CONTROL_CHECK,
                        null,
                        null);
            }

        } else if (PolicyType.APP_SECURE_CONTROL.getValue().equals(entity.isecpolicytype)) { //移动应用安全管控

            // Per-app controls need both an item list and a virtual-app control module; if either
            // is missing, nothing is written.
            if (entity.tblmobileappsecuritycontrolitem != null && EMMModuleControlManager.getInstance().getAppVirtualControl()!=null) {
                // Every item below writes its flag for this whole package list in one call.
                List<String> packageName = entity.appsPackagename;
                // Each known item writes true to its key when its value is "0", and item names
                // outside this switch are ignored.
                for (SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity itemEntity : entity.tblmobileappsecuritycontrolitem)
                    switch (itemEntity.stritemname) {
                        case "disableLocation": //关闭定位
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_GPS, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "disableRecording"://录音
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_RECORD, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "disableCamera": //调用摄像头
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_CAMERA, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "disableEditSMS": //删除短信
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName,VirtualAppContants.APP_SECURE_CONTROL_DISABLE_DEL_SMS, "0".equals(itemEntity.iitemvalue));
                            break;
                        // One contact item drives three keys: phone calls, sending SMS and sending
                        // email.
                        case "disableContact": //禁用电话,短信,邮件
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_PHONE_CALL, "0".equals(itemEntity.iitemvalue));
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_SEND_SMS, "0".equals(itemEntity.iitemvalue));
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_SEND_EMAIL, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noScreenCapture": //截图
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_BANSCREEN, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noPhoto": //相册
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_ALBUM, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noWifi": //WiFi
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_WIFI, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "disableBluetooth": //蓝牙
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_BLUETOOTH, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noCellular": //蜂窝网络
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_NETWORK, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "readContact": //读取联系人
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_READ_CONTACT, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noEditContacts": //修改联系人
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_MODIFY_CONTACT, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noPhoneNumber": //读取电话信息
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_READ_PHONE_NUM, "0".equals(itemEntity.iitemvalue));
                            break;
                        case "noPhoneRecord": //读取通话记录
                            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(packageName, VirtualAppContants.APP_SECURE_CONTROL_DISABLE_READ_CALL_LOG, "0".equals(itemEntity.iitemvalue));
                            break;
                    }

                // Marks whether the settings target a group of packages ("true" when the list has
                // entries) and then flags per-app control as on. Both writes happen even when no
                // item matched.
                EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(VirtualAppContants.KEY_OF_APP_GROUP, packageName == null || packageName.isEmpty() ? "false" : "true");
                EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(VirtualAppContants.APP_SECURE_CONTROL, "true");
            }
        } else if (PolicyType.ISSUED_WIFI_CONFIG.getValue().equals(entity.isecpolicytype)) {
            // Only the first config with iautoconnect "1" is acted on, because the break leaves
            // the loop right after it; configs without auto-connect are passed over.
            if (entity.wifiConfigitemList != null && !entity.wifiConfigitemList.isEmpty()) {
                for (final SecpolicyBean.SecpolicylistEntity.IssuedWifiConfig config : entity.wifiConfigitemList) { //下发WiFi配置
                    if (config.iautoconnect.equals("1")) { //是否自动连接
                        // When Wi-Fi is already connected, the current SSID is fetched through a
                        // callback, and a connect happens only if it differs from the configured
                        // name. When Wi-Fi is not connected, the connect starts right away.
                        if (NetWorkUtils.isWifiConnected(context)) { //如果已连接WiFi，判断是否连接的是该wifi
                            WifiUtil.getCurrentWIFISSID(context, new EMMWifiRequestCallback() {
                                @Override
                                public void onRequest(String currentSsid) {
                                    if (!currentSsid.equals(config.strssidname)) {
                                        WifiUtil.connectWifi(context, config.strssidname, config.isafetype, config.strwifipwd, null);
                                    }
                                }
                            });
                        } else {
                            WifiUtil.connectWifi(context, config.strssidname, config.isafetype, config.strwifipwd, null);
                        }
                        break;
                    }
                }
            }
        } else if (PolicyType.WATERWARK.getValue().equals(entity.isecpolicytype)) { //安全策略水印
            // Rebuilds watermarks from all stored watermark policies rather than from this entry's
            // content, so the combined set reflects every such policy.
            List<SecpolicyBean.SecpolicylistEntity> policyListEntities = EMMPolicyUtil.getInstance(context).getPolicyList(PolicyType.WATERWARK.getValue());
            List<SecpolicyBean.SecpolicylistEntity.WatermarkEntity> watermarkEntities = new ArrayList<>();
            if (policyListEntities!=null && !policyListEntities.isEmpty()) {
                for (SecpolicyBean.SecpolicylistEntity policylistEntity : policyListEntities) {
                    if(policylistEntity!=null) {
                        // Each stored policy is filtered by its own schedule, and only its first
                        // watermark row is kept.
                        if (!isInWorkplan(policylistEntity.secpolicyinfo == null ? "" : policylistEntity.secpolicyinfo.get(0).uidscheduleid, workplanInfos)) { //水印策略是否是在密钥计划内的,不是则不下发
                            continue;
                        }
                        if(policylistEntity.tblwatermarkpolicy!=null && policylistEntity.tblwatermarkpolicy.size()>0){
                            watermarkEntities.add(policylistEntity.tblwatermarkpolicy.get(0)); //添加有效安全策略水印数据
                        }
                    }
                }
            }
            // The task runs even with an empty list, for example when every stored watermark
            // policy is out of schedule, and the callback is notified afterwards.
            WatermarkTask watermarkTask = new WatermarkTask(context, this, null, watermarkEntities);
            watermarkTask.check();
            callback.action(
                    PolicyCheckType.WATERWARK_POLICY,
                    null,
                    null);
        } else if (PolicyType.ACCESS_CHECK.getValue().equals(entity.isecpolicytype)) {
            // Network access checks are not run here; only the NAC_CHECK notice is sent to the
            // callback.
            callback.action(
                    PolicyCheckType.NAC_CHECK,
                    null,
                    null);
        } else if (PolicyType.BLUETOOTH_SET_LIST.getValue().equals(entity.isecpolicytype)) { //蓝牙设置白名单
            List<SecpolicyBean.SecpolicylistEntity.BlueToothEntity> bluetoothList;
            // The whitelist wins: when both lists have entries, only onlyallowbluetoothList is
            // used. Empty or null MACs are dropped and the rest joined with commas. The stored
            // type is false for a whitelist and true for a blacklist. If both lists are empty,
            // nothing is written, so the previous list and type stay in effect.
            if (entity.onlyallowbluetoothList != null && entity.onlyallowbluetoothList.size() > 0) { // 只允许设置的蓝牙
                //保存白名单
                bluetoothList = entity.onlyallowbluetoothList;
                List<String> strings = new ArrayList<>();
                for (SecpolicyBean.SecpolicylistEntity.BlueToothEntity blueToothEntity : bluetoothList) {
                    if (blueToothEntity.strmac != null && !blueToothEntity.strmac.isEmpty()) {
                        strings.add(blueToothEntity.strmac);
                    }
                }
                EMMPolicyDataUtil.setBlueToothList(context,  StringUtils.join(strings, ","));
                EMMPolicyDataUtil.setBlueToothType(context, false);


            } else if (entity.disablebluetoothList != null && entity.disablebluetoothList.size() > 0) {
                //保存黑名单
                bluetoothList = entity.disablebluetoothList;
                List<String> strings = new ArrayList<>();
                for (SecpolicyBean.SecpolicylistEntity.BlueToothEntity blueToothEntity : bluetoothList) {
                    if (blueToothEntity.strmac != null && !blueToothEntity.strmac.isEmpty()) {
                        strings.add(blueToothEntity.strmac);
                    }
                }
                EMMPolicyDataUtil.setBlueToothList(context,  StringUtils.join(strings, ","));
                EMMPolicyDataUtil.setBlueToothType(context, true);

            }
        } else if (PolicyType.PWD_CHANGE_CHECK.getValue().equals(entity.isecpolicytype)) {
            // Like ACCESS_CHECK, this only forwards PWD_CHANGE_CHECK to the callback.
            callback.action(
                    PolicyCheckType.PWD_CHANGE_CHECK,
                    null,
                    null);
        } else if (PolicyType.SECURITY_AUDIT.getValue().equals(entity.isecpolicytype)) {
            //保存审计配置
            if(entity.securityAuditPolicy!=null && entity.securityAuditPolicy.size()>0){
                // Only the first audit row is read, and each flag is turned on by "1" and off by
                // any other value. With no rows the settings are left unchanged, but the callback
                // below still fires.
                SecpolicyBean.SecpolicylistEntity.AuditPolicyEntity audit = entity.securityAuditPolicy.get(0);
                if("1".equals(audit.iAppAccess)){
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadThirdAppAudit(true);
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadThirdAppAudit(false);
                }

                if("1".equals(audit.iScreenShot)){
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadScreenshot(true);
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadScreenshot(false);
                }
                if("1".equals(audit.iSandbox)){
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadSandboxAudit(true);
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadSandboxAudit(false);
                }
                if("1".equals(audit.iMessage)){
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadSMS(true);
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadSMS(false);
                }

                // Call recordings can be allowed only together with call records. When iPhone is
                // not "1", only the call-record flag is cleared, and the recording flag keeps its
                // previous value.
                if("1".equals(audit.iPhone)){
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadCallRecord(true);
                    if("1".equals(audit.iRecordUpload)){
                        EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadCallRecording(true);
                    }else{
                        EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadCallRecording(false);
                    }
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadCallRecord(false);
                }
            }
            callback.action(
                    PolicyCheckType.SECURITY_AUDIT,
                    null,
                    null);
        } else if (PolicyType.FENCE_CHECK.getValue().equals(entity.isecpolicytype)) {
            // The fence policy hands its areas, custom desktop apps and contact whitelist to the
            // shared FenceCheckTask singleton. init runs before check so the check sees this
            // entry's data, and the task is given the callback directly.
            List<SecpolicyBean.AreaFencingCheckEntity> policyList = entity.areaFencingCheckItem;
            List<SecpolicyBean.CustomizeDesktopAppEntity> customizeDesktopAppEntities = entity.customizeDesktopApp; // 自定义应用
            List<SecpolicyBean.ContactWhiteListEntity> contactWhiteListEntities = entity.contactWhiteList; //联系人白名单

            FenceCheckTask fenceCheckTask = FenceCheckTask.getInstance();
            fenceCheckTask.init(context, policyList, customizeDesktopAppEntities, contactWhiteListEntities);
            fenceCheckTask.setCallback(callback);
            fenceCheckTask.check();

        } else if (PolicyType.APP_SCREEN.getValue().equals(entity.isecpolicytype)) {
            // Allowed apps are joined with commas, skipping null entries. An empty or missing list
            // saves an empty string.
            StringBuilder stringBuilder = new StringBuilder();

            if (entity.allowAppList != null && entity.allowAppList.size() > 0) {
                //保存白名单
                for (SecpolicyBean.AppScreenEntity screenEntity:entity.allowAppList){
                    if (screenEntity == null) {
                        continue;
                    }
                    if (stringBuilder.toString().length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(screenEntity.strpackagename);
                }
                EMMPolicyDataUtil.saveAllowAppScreen(context, stringBuilder.toString());
            } else {
                EMMPolicyDataUtil.saveAllowAppScreen(context, "");
            }

            //黑名单
            StringBuilder stringBuilder2 = new StringBuilder();
            // Forbidden apps are filtered by device type: "2" is always skipped, tablets keep "1"
            // and phones keep "0". For entries (a,"0"), (b,"1") and (c,"2"), a phone saves "a" and
            // a tablet saves "b".
            if (entity.forbidAppList != null && entity.forbidAppList.size() > 0) {
                for (SecpolicyBean.AppScreenEntity appScreenEntity:entity.forbidAppList) {
                    if (appScreenEntity == null) {
                        continue;
                    }
                    if ("2".equals(appScreenEntity.idevicetype)) {
                        continue;
                    }

                    Log.e("EMMPolicyTaskManager", "handleTask: 688 "+appScreenEntity.toString());

                    if (Constants.EMMPhoneType.isPad(context)) { //平板
                        if ("1".equals(appScreenEntity.idevicetype)) {
                            if (stringBuilder2.toString().length() > 0) {
                                stringBuilder2.append(",");
                            }
                            stringBuilder2.append(appScreenEntity.strpackagename);
                        }
                    } else {  //手机

                        if ("0".equals(appScreenEntity.idevicetype)) {
                            if (stringBuilder2.toString().length() > 0) {
                                stringBuilder2.append(",");
                            }
                            stringBuilder2.append(appScreenEntity.strpackagename);
                        }
                    }
                }
                EMMPolicyDataUtil.saveForbidAppScreen(context, stringBuilder2.toString());
            } else {
                EMMPolicyDataUtil.saveForbidAppScreen(context, "");
            }
        } else if (PolicyType.CONTROL_SHARE.getValue().equals(entity.isecpolicytype)) {//分享控制
            // The share policy uses its first row only. Both fields are parsed as integers and
            // read as bit flags, and a non-numeric value makes Integer.valueOf throw
            // NumberFormatException out of handleTask.
            if(entity.tblsharepolicy!=null && entity.tblsharepolicy.size()>0){
                Log.e("EMMPolicyTaskManager", "handleTask: 725 "+entity.toString());

                int isharecontrol = Integer.valueOf(entity.tblsharepolicy.get(0).isharecontrol);//分享控制开关
                // Bit 1 of isharecontrol forbids sandbox file sharing and bit 8 forbids photo
                // sharing; for example "9" sets both, and "8" forbids only photos.
                if((isharecontrol & 1)==1){
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowSandboxFileShare(false);
                    Log.e("EMMPolicyTaskManager", "handleTask: 730 false");
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowSandboxFileShare(true);
                    Log.e("EMMPolicyTaskManager", "handleTask: 733 true");
                }
                if((isharecontrol & 8)==8){
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowPhotoShare(false);
                    Log.e("EMMPolicyTaskManager", "handleTask: 738 fasle");
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowPhotoShare(true);
                    Log.e("EMMPolicyTaskManager", "handleTask: 741 teue");

                }
                // The item bits are 1 for sandbox file audit, 2 for encryption on share, 8 for
                // share audit and 16 for photo watermark. For example "18" (16 + 2) turns on
                // encryption and watermark and turns both audits off.
                int isharecontrolItem = Integer.valueOf(entity.tblsharepolicy.get(0).isharecontrolitem);//分享策略项
                if((isharecontrolItem & 2)==2){ //文件加密
                    EMMInitSettingUtil.getInstance().getInitSettings().setSandboxFileShareEncrypt(true);
                    Log.e("EMMPolicyTaskManager", "handleTask: 748 true");
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setSandboxFileShareEncrypt(false);
                    Log.e("EMMPolicyTaskManager", "handleTask: 751 false");

                }
                if((isharecontrolItem & 16)==16){ //照片水印
                    EMMInitSettingUtil.getInstance().getInitSettings().setPhotoShareWatermark(true);
                    Log.e("EMMPolicyTaskManager", "handleTask: 756 true");
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setPhotoShareWatermark(false);
                    Log.e("EMMPolicyTaskManager", "handleTask: 759 false");

                }
                if((isharecontrolItem & 1)==1){ //沙箱文件审计
                    EMMInitSettingUtil.getInstance().getInitSettings().setSandboxFileAudit(true);
                    Log.e("EMMPolicyTaskManager", "handleTask: 764 true");
                }else{
                    EMMInitSettingUtil.getInstance().getInitSettings().setSandboxFileAudit(false);
                    Log.e("EMMPolicyTaskManager", "handleTask: 767 fasle");

                }
                if((isharecontrolItem & 8)==8){ //微信、QQ分享审计
                    EMMInitSettingUtil.getInstance().getInitSettings().setWechatQQShareAudit(true);
                    Log.e("EMMPolicyTaskManager", "handleTask: 772 true");
                }else{
                    Log.e("EMMPolicyTaskManager", "handleTask: 774 false");

                    EMMInitSettingUtil.getInstance().getInitSettings().setWechatQQShareAudit(false);
                }
            }
        }else if (PolicyType.EXTERNAL_USER_INITALIZATION.getValue().equals(entity.isecpolicytype)) { //外部用户初始化规则下发

            // Nothing happens without a non-empty mark. With one, the mark becomes the base
            // config, the init settings are rebuilt from it with the keyboard and sequence values,
            // and external-user mode is switched on.
            if (!TextUtils.isEmpty(entity.mark)) {
                EMMLoginDataUtil.getInstance(context).setBaseConfig(entity.mark);
                EMMInitSettingUtil.getInstance().updateConfigSetting(context, entity.mark, entity.securitykeyboard, entity.isequence, true);
                EMMLoginDataUtil.getInstance(context).setExternalUserIsOpen(true);

                // The permission screen is then matched against the topmost live activity. If all
                // permissions are granted and that screen is on top, it is finished. If
                // permissions are missing and a screen class is configured, that screen is opened.
                // With no live top activity, neither happens.
                Activity activity = EMMActivityManagerUtil.getInstance().getTopActivity();
                Class permissionSettingActivity = EMMInitSettingUtil.getInstance().getInitSettings().getPermissonSetActivityClass();

                boolean allAllowPermission = EMMPrivateActionUtil.getInstance().getAction().isAllAllowPermission(context);

                if (activity != null && !activity.isFinishing()) {

                    if (allAllowPermission) {
                        String className = activity.getClass().getSimpleName();
                        // Without a configured class, the screen is matched by the fixed simple
                        // name "EMMPermissionsAccessibilityActivity".
                        String permissionClassString = permissionSettingActivity != null
                                ? permissionSettingActivity.getSimpleName()
                                : "EMMPermissionsAccessibilityActivity";
                        if (className.equals(permissionClassString)) {
                            if (permissionSettingActivity != null) {
                                EMMActivityManagerUtil.getInstance().finishActivity(permissionSettingActivity);
                            } else {
                                EMMActivityManagerUtil.getInstance().finishActivity("EMMPermissionsAccessibilityActivity");
                            }

                        }
                    } else {
                        if (permissionSettingActivity != null) {
                            Intent settingsIntent = new Intent(context, permissionSettingActivity);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                            // from a context that is not an Activity.
                            if (!(context instanceof Activity)) {
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(settingsIntent);
                        }
                    }
                }
            }

        } else  if (PolicyType.AUTO_START_APP.getValue().equals(entity.isecpolicytype)) { //自定义自启应用
            // A non-empty list stores its package names and notifies the callback, while an empty
            // or missing list stores null and fires no callback.
            if (entity.autoStartAppList != null && !entity.autoStartAppList.isEmpty()) {

                List<String> packageName = new ArrayList<>();
                for (AutoStatApp app: entity.autoStartAppList) {
                    packageName.add(app.getStrpackagename());
                }
                EMMPolicyDataUtil.setAutoAppList(context,packageName);
                callback.action(
                        PolicyCheckType.AUTO_START_APP_POLICY,
                        null,
                        null);
            }else  EMMPolicyDataUtil.setAutoAppList(context,null);
        }

    }

    /**
     * Tells whether a schedule id is active right now. "1" or an empty id means always active.
     * Otherwise the id must exist in the table, today must be a working day by weekday bit or
     * special date, and the current time must fall in one of its work-time windows.
     */
    public static boolean isInWorkplan(String uidscheduleid, Map<String, WorkplanInfo> planInfos) {

        if ("1".equals(uidscheduleid) || TextUtils.isEmpty(uidscheduleid)) {
            //全天全时段可用
            return true;
        }
        boolean inTime = false;
        // A missing schedule table, or an id not found in it, counts as inactive, so the policy is
        // treated as out of schedule.
        if (planInfos == null ) {
            return inTime ;
        }
        WorkplanInfo workplanInfo = planInfos.get(uidscheduleid);
        if (workplanInfo == null) {
            return inTime;
        }

        // The weekday, the date string and the time of day checked below all use the device's
        // default time zone.
        Calendar   cal1   =   Calendar.getInstance();
        cal1.setTimeZone(TimeZone.getDefault());
        int date = cal1.get(                       Calendar.DAY_OF_WEEK   );

        // iweekno is a bitmask with Sunday as bit 1 through Saturday as bit 64, matching
        // DAY_OF_WEEK values 1 to 7 as 2^(day-1). For example "62" covers Monday to Friday: on
        // Tuesday the day is 3, 2^2 = 4 and 62 & 4 = 4, so it matches, while on Sunday 62 & 1 = 0.
        int weekno = Integer.valueOf(workplanInfo.getIweekno());
        boolean isWeekNo;
        // Math.pow returns a double that is converted to int; for days 1 to 7 the result is exact.
        int mWayPow = new Double(Math.pow(2.0d, (date - 1))).intValue();
        if ((weekno & mWayPow) == mWayPow) {
            isWeekNo = true;
        } else {
            isWeekNo = false;
            Log.i("EMMPolicyTaskManager", " 不在周一到天里面"+" weekno："+weekno+",mWayPow:"+mWayPow+"，uidscheduleid："+uidscheduleid);
        }
        boolean isOnlyWorkDayTime = isWeekNo;  //动态的工作日期
        // A special date equal to today's "yyyy-MM-dd" string overrides the weekday result: flag
        // "0" makes today a non-working day and any other flag makes it a working day. Only the
        // first matching date counts.
        String oDate = getStringDate();   //今天日期
        for (SpecialDate specialDate : workplanInfo.getSpecialDate()) { //特殊日期覆盖星期设置
            if (!oDate.equals(specialDate.getDtspecialdate())) {
                continue;
            }
            if ("0".equals(specialDate.getImonflagofdate())) {
                Log.i("EMMPolicyTaskManager", " 在特殊非工作日期");
                isOnlyWorkDayTime = false;           //特殊工作日为非工作日
            } else {
                isOnlyWorkDayTime = true;
            }
            break;
        }
        // On a working day the schedule is active if any one work-time window contains the current
        // time; on other days it is inactive whatever the windows say.
        if (isOnlyWorkDayTime) { //如果在工作日期
            for (WorkTime workTime : workplanInfo.getWorkTime()) {
                // Windows are checked in order, and the first match ends the loop.
                if (isInTime(workTime.getDtstarttime(), workTime.getDtendtime())) { //只工作日期内的时间段内
                    inTime = true;
                    Log.i("EMMPolicyTaskManager", " 在工作计划内");
                    break;
                }
            }
        }else{
            Log.i("EMMPolicyTaskManager", " 不在工作计划内");
        }
        return inTime;
    }

    /**
     * Formats today as "yyyy-MM-dd" in the default time zone, the same form that special dates are
     * compared in, and builds a new formatter on each call.
     */
    public static String getStringDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }


    /**
     * Checks whether the current time of day falls inside a start–end window given as "HH:mm"
     * strings, with both times counted in minutes since midnight.
     */
    public static boolean isInTime(String dtstarttime, String dtendtime) {


        // A missing start or end means there is no window, so the result is false.
        if (TextUtils.isEmpty(dtstarttime) || TextUtils.isEmpty(dtendtime)) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        //(注意：24小时计时)
        int min_start_minutes;
        int max_start_minutes;
        // Seconds are ignored: 17:30:59 counts as minute 1050 and still matches a window ending at
        // "17:30".
        int currentMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);  //算出当前时间距离00:00的分钟数

        String[] hour_min_start = dtstarttime.split(":");
        String[] hour_min_end = dtendtime.split(":");


        // "08:30" becomes 8*60+30 = 510 and "17:30" becomes 1050, so at 12:00 currentMin is 720
        // and lies between them.
        min_start_minutes = Integer.valueOf(hour_min_start[0]) * 60 + Integer.valueOf(hour_min_start[1]);
        max_start_minutes = Integer.valueOf(hour_min_end[0]) * 60 + Integer.valueOf(hour_min_end[1]);


        // Both ends are inclusive. A window whose end is earlier than its start, such as "22:00"
        // (1320) to "06:00" (360), matches no minute.
        if (currentMin >= min_start_minutes && currentMin <= max_start_minutes) {

            System.out.println("在外围内");
            return true;
        } else {

            System.out.println("在外围外");
            return false;
        }
    }
}
