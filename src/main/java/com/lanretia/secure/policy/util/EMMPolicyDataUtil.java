/*
 * Keeps the policy client's local state in one lazily opened shared-preference container, and
 * turns revoked policies back into device and app settings. Almost every accessor gets the
 * container through getSharedFile, reads or writes one key, and falls back to a default when the
 * container is unavailable. Policy JSON is stored under PolicyType values and decoded with Gson,
 * and the violation log is also held in an in-memory cache. Revocation goes through delPolicy,
 * which calls closePolicyControl to undo the matching controls while the stored policy JSON can
 * still be read, and only then blanks that JSON. Most methods are static synchronized, so they
 * take turns on the class lock.
 */
package com.lanretia.secure.policy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMMdmAidlUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.pin.service.PINManager;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.controller.PolicyStateController;
import com.lanretia.secure.policy.entity.PolicyInfo;
import com.lanretia.secure.policy.entity.PolicyLog;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.PublishDocument;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.launcher.EMMLauncherUtil;
import com.lanretia.secure.policy.task.FenceCheckTask;
import com.lanretia.watermark.EMMWatermarkDataUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMMPolicyDataUtil {
    /**
     * Keys into the policy container. The constants below, public and private, each name one
     * stored entry, and the reset paths in closePolicyControl write to these same names. Changing
     * a value leaves data already stored under the old string unreachable.
     */
    public static final String ALLOW_SLIENT_MODE = "allow_slient_mode";
    public static final String BASE_CONFIG_PWD_LENGTH = "base_config_pwd_length";
    /**
     * Despite its wording, this key backs setControlPolicyUpdate and getControlPolicyUpdate.
     */
    public static final String SCREENSHOT_POLICY_ISSUED = "ScreenShot_policy_issued";// 是否更新了screenshot
    /**
     * These two strings equal the private ScreenShot_is_open and ScreenShot_is_close constants
     * further down, so both sets of names address the same two stored booleans.
     */
    public static final String SCREENSHOT_IS_OPEN = "ScreenShot_is_open";// 打开截图
    public static final String SCREENSHOT_IS_CLOSE = "ScreenShot_is_close";// 关闭截图
    public static final String POLICY_CONTENT = "policy_content";
    public static final String HAVE_FIRST_IN_LIGHT_APP = "have_first_in_light_app";// 是否进入了轻应用
    public static final String DEVICE_ENCRYPTION = "device_encryption";
    public static final String BLUETOOTH_TYPE = "bluetooth_type";// 蓝牙黑白名单模式
    public static final String BLUETOOTH_LIST = "bluetooth_list";// 设置的蓝牙黑白名单列表
    /**
     * Set once by getSharedFile and never reassigned. clearAll empties the contents of this
     * container but keeps the same object.
     */
    private static SharedPreFile policyContainer;
    public static final String DISABLE_SYSTEM_UPDATE = "disable_system_update";
    public static final String DISABLE_H5_DOWNLOAD = "disable_h5_dowload";
    private static final String FIELD_AUTO_START_APP = "auto_start_app";
    public static final String ENFORCE_AUTO_DATE = "enforce_auto_date";
    public static final String DISABLE_CALL = "disable_call";
    public static final String DISABLE_PHONE_RECEIVER = "disable_phone_receiver";
    public static final String USB_ONLY_CHARGE = "usb_only_charge";
    public static final String CLOSE_DEVICEOWNER = "cloese_deviceowner";
    public static final String ALL_WATERWARK_POLICY = "all_waterwark_policy";
    public static final String ALL_SHAR_POLICY = "all_shar_policy";
    public static final String PUBLISH_FILE = "publish_file";
    public static final String ALL_FILLIN_POLICY_ID = "all_fillin_policy_id";
    public static final String OPEN_PLUGIN_APP_CODE = "open_plugin_app_code";
    public static final String HIDE_APP = "hide_app";
    public static final String HIDE_LIST_APP_CODE = "hide_list_app_code";
    public static final String OPEN_DEVICE_LOCK_LAUNCHER = "open_device_lock_launcher";
    public static final String OPEN_LAUNCHER = "open_launcher";
    public static final String DISABLE_COPY_PASTE = "disable_copy_paste";
    public static final String DISABLE_ACCESSBILITY = "disable_accessbility";
    public static final String FORBID_APP_SCREEN = "forbid_app_screen";
    public static final String ALLOW_APP_SCREEN = "allow_app_screen";
    public static final String DEBUG_MODE = "debug_mode";
    public static final String DEBUG_MODE_AUTO_CLOSE_TIME = "debug_mode_auto_close_time";
    public static final String DISABLE_SHARE = "disable_share";
    public static final String SHARE_FILE_AUDIO = "share_file_audio";

    /**
     * Creates the container on first use with double-checked locking on the class lock, then hands
     * the same instance to every later caller. The local copy means the fast path reads the static
     * field only once. Every accessor below treats a null result as "container unavailable" and
     * returns its default.
     */
    private static SharedPreFile getSharedFile(Context context) {
        SharedPreFile pFile = policyContainer;
        if (pFile == null) {
            synchronized (EMMPolicyDataUtil.class) {
                pFile = policyContainer;
                if (pFile == null) {
                    // The application context is used so the cached container does not keep the
                    // caller's activity or service context alive. The container name decides which
                    // store all keys in this class live in.
                    pFile = policyContainer = EMMInternalUtil
                            .getShareFileContainer(context.getApplicationContext(),
                                    "policy_container");
                }
            }
        }
        return pFile;
    }

    /**
     * 违规日志保存的键
     */
    private static final String DEFAULT_SHARE_FILE_ERROR_LOG_NAME = "log_list";
    /**
     * 设置的wifi保存的键
     */
    private static final String FIELD_SHARE_FILE_NAME_WIFI = "wifi_list";
    /**
     * In-memory copy of the violation log. A null or empty value means "reload from storage".
     * savePolicyErrLogList replaces it, and clearAll and the SECURE_CHECK reset set it back to
     * null.
     */
    private static List<PolicyLog> policyErrLogCache;

    /**
     * 获取所有违规记录
     */
    synchronized public static List<PolicyLog> getPolicyErrLogList(Context context) {
        // An empty cache counts as missing, so a log with no entries is reread from storage on
        // every call. Once the cache has entries, the stored JSON is no longer consulted.
        if (policyErrLogCache == null || policyErrLogCache.isEmpty()) {
            String json;
            SharedPreFile pf = getSharedFile(context);
            if (pf != null) {
                json = pf.getString(DEFAULT_SHARE_FILE_ERROR_LOG_NAME, "");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    policyErrLogCache = gson.fromJson(json,
                            new TypeToken<ArrayList<PolicyLog>>() {
                            }.getType());
                }
            }
            // After this step the result is never null. The returned list is the cache itself, not
            // a copy, which is what lets insertPolicyErrLog append to it directly.
            if (policyErrLogCache == null) {
                policyErrLogCache = new ArrayList<>();
            }
        }
        return policyErrLogCache;
    }

    /**
     * The write is skipped when the container cannot be opened. isAlreadyLoginLightApp then
     * reports false, its default.
     */
    synchronized public static void setIsAlreadyLoginLightApp(Context context, boolean flag) {
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            pf.edit().putBoolean(HAVE_FIRST_IN_LIGHT_APP, flag);
        }
    }

    synchronized public static boolean isAlreadyLoginLightApp(Context context) {
        SharedPreFile pf = getSharedFile(context);

        return pf != null ? pf.getBoolean(HAVE_FIRST_IN_LIGHT_APP, false) : false;
    }

    /**
     * Stored under a literal key that has no constant. isRefreshCallBack reads it back with false
     * as the default.
     */
    synchronized public static void setRefreshCallBack(Context context, boolean isRefresh) {
        SharedPreFile preFile = getSharedFile(context);
        if (preFile != null) {
            preFile.edit().putBoolean("is_refresh_callback", isRefresh);
        }
    }

    synchronized public static boolean isRefreshCallBack(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        if (preFile != null) {
            return preFile.getBoolean("is_refresh_callback", false);
        }
        return false;
    }

    /**
     * Not synchronized, unlike most accessors here. It returns true both when the key is unset and
     * when the container is missing. The flag selects the list mode for the entries kept under
     * BLUETOOTH_LIST.
     */
    public static boolean getBlueToothType(Context context) {
        SharedPreFile shareFile = getSharedFile(context);
        if (shareFile != null) {
            return shareFile.getBoolean(BLUETOOTH_TYPE, true);
        }
        return true;
    }

    public static void setBlueToothType(Context context, boolean blueToothType) {
        SharedPreFile shareFile = getSharedFile(context);
        if (shareFile != null) {
            shareFile.edit().putBoolean(BLUETOOTH_TYPE, blueToothType);
        }
    }

    public static String getBlueToothList(Context context) {
        SharedPreFile shareFile = getSharedFile(context);
        if (shareFile != null) {
            return shareFile.getString(BLUETOOTH_LIST, "");
        }
        return "";
    }

    /**
     * A null list is ignored and the previous list stays in place. To clear the list, store an
     * empty string, as the BLUETOOTH_SET_LIST reset in closePolicyControl does.
     */
    public static void setBlueToothList(Context context, String blueToothList) {
        if (blueToothList != null) {
            SharedPreFile shareFile = getSharedFile(context);
            if (shareFile != null) {
                shareFile.edit().putString(BLUETOOTH_LIST, blueToothList);
            }
        }
    }

    /**
     * 将违规日志保存到本地
     */
    synchronized public static boolean savePolicyErrLogList(Context context,
            List<PolicyLog> list) {
        // The cache is pointed at the caller's list before the write. The in-memory view therefore
        // changes even when the container is missing and the method returns false. A null list
        // changes nothing and returns false.
        boolean flag = false;
        if (list != null) {
            DebugLogger.log(Log.DEBUG, "savePolicyErrLogList", "保存违规日志");
            //刷新缓存中的值
            policyErrLogCache = list;
            SharedPreFile pf = getSharedFile(context);
            if (pf != null) {
                // The whole list is serialized on every save, and the success flag is whatever
                // putString reports. The stored array keeps growing until the SECURE_CHECK reset
                // or clearAll blanks it.
                flag = pf.edit()
                        .putString(DEFAULT_SHARE_FILE_ERROR_LOG_NAME, new Gson().toJson(list));
            }
        }
        return flag;
    }

    synchronized public static List<SecpolicyBean.SecpolicylistEntity.MobileWifiEntity>
            getPolicyWifiList(
            Context context) {
        // The Wi-Fi list is not cached, unlike the violation log. Each call parses the stored JSON
        // again and returns a fresh list, or an empty list when nothing is stored. Changes to the
        // result only persist through savePolicyWifiList.
        List<SecpolicyBean.SecpolicylistEntity.MobileWifiEntity> list = null;
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            String json = pf.getString(FIELD_SHARE_FILE_NAME_WIFI, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                list = gson
                        .fromJson(json, new TypeToken<ArrayList<SecpolicyBean.SecpolicylistEntity
                                .MobileWifiEntity>>() {
                        }.getType());
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 将wifi列表保存到本地
     */
    synchronized public static boolean savePolicyWifiList(Context context,
            List<SecpolicyBean.SecpolicylistEntity.MobileWifiEntity> list) {
        // A null list writes nothing and returns false. An empty list is saved as an empty JSON
        // array, which getPolicyWifiList reads back as an empty list.
        boolean flag = false;
        if (list != null) {
            SharedPreFile pf = getSharedFile(context);
            if (pf != null) {
                flag = pf.edit().putString(FIELD_SHARE_FILE_NAME_WIFI, new Gson().toJson(list));
            }
        }
        return flag;
    }

    /**
     * 插入一条违规日志
     */
    synchronized public static boolean insertPolicyErrLog(Context context, PolicyLog log) {
        // Read, append, then rewrite. Example: with two stored entries, the cache grows to three
        // and a JSON array of all three replaces the stored value. A null log is ignored and false
        // is returned. The class lock makes concurrent calls to this method run one at a time.
        boolean flag = false;
        if (log != null) {
            policyErrLogCache = getPolicyErrLogList(context);
            policyErrLogCache.add(log);
            flag = savePolicyErrLogList(context, policyErrLogCache);
        }
        return flag;
    }

    /**
     * delPolicy blanks this same string directly, so deleting any policy type also drops the saved
     * policy package info.
     */
    private static final String FIELD_POLICY_INFO = "policy_info";

    /**
     * 保存策略包信息
     */
    synchronized public static boolean savePolicyInfo(Context context,
                                                      PolicyInfo policyInfo) {
        // A null policyInfo, or a missing container, leaves storage unchanged and returns false.
        // Otherwise the flag is the result of putString.
        boolean flag = false;
        if (policyInfo != null) {
            SharedPreFile pf = getSharedFile(context);
            if (pf != null) {
                flag = pf.edit().putString(FIELD_POLICY_INFO, new Gson().toJson(policyInfo));
            }
        }
        return flag;
    }

    /**
     * 获取保存的策略包信息
     */
    synchronized public static PolicyInfo getPolicyInfo(Context context) {
        // Returns null when nothing is stored, when the value is blank (as it is after any
        // delPolicy), or when the container is missing. Gson parse errors are not caught here and
        // reach the caller.
        PolicyInfo pInfo = null;
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            String json = pf.getString(FIELD_POLICY_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                pInfo = gson.fromJson(json, PolicyInfo.class);
            }
        }
        return pInfo;
    }

    synchronized public static void savePolicy(Context context,
                                               String key, String json) {
        // Generic writer for raw policy JSON under any key. The keys read back in this class are
        // PolicyType values, e.g. getPolicy(context, PolicyType.FENCE_CHECK.getValue()), so a
        // value stored here is what closePolicyControl later inspects.
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            pf.edit().putString(key, json);
        }
    }

    synchronized public static String getPolicyJson(Context context, String key) {
        // Returns the raw stored text without parsing it. The result is an empty string both when
        // the key is unset and when the container is missing.
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            return pf.getString(key, "");
        }
        return "";
    }

    synchronized public static SecpolicyBean.SecpolicylistEntity getPolicy(Context context, String key) {
        // Returns null when the container is missing, when the value is blank, or when the JSON
        // fails to parse as a single entity. A parse failure is logged and swallowed rather than
        // thrown.
        SecpolicyBean.SecpolicylistEntity pInfo = null;
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            String json = pf.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                try {
                    pInfo = gson.fromJson(json, SecpolicyBean.SecpolicylistEntity.class);
                } catch (Exception e) {
                    Log.e("TAG", "getPolicy: 409 ");
                    e.printStackTrace();
                }
            } else {
                return null;
            }
        }
        return pInfo;
    }

    synchronized public static void savePolicyIdByAppCode(Context context,
                                                      String code, String id) {
        // The app code itself becomes the key, so codes share the key space with every named field
        // in this container. A code equal to one of those names would overwrite that entry.
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            pf.edit().putString(code, id);
        }
    }

    synchronized public static String getPolicyIdByAppCode(Context context, String code) {
        // Maps both an unset key and a missing container to null, never to an empty string, so
        // callers must test for null.
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            String json = pf.getString(code, "");
            if (!TextUtils.isEmpty(json)) {
                return json;
            } else {
                return null;
            }
        }
        return null;
    }
    /**
     * 获取指定键下保存的策略列表
     */
    synchronized public static List<SecpolicyBean.SecpolicylistEntity> getPolicyList(Context context, String key) {
        // Returns null when the container is missing or the value is blank, and a list in every
        // other case.
        List<SecpolicyBean.SecpolicylistEntity> pInfo = null;
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            String json = pf.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                try {
                    // Normal path: the value is a JSON array. It is decoded, then narrowed by
                    // filterPolicy to one general policy plus all app-specific ones.
                    pInfo = gson.fromJson(json, new TypeToken<List<SecpolicyBean.SecpolicylistEntity>>() {
                    }.getType());
                    pInfo = filterPolicy(pInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        DebugLogger.log(Log.DEBUG, "EMMPolicyDataUtil", e.getMessage() + "json:" + json);
                        pInfo = new ArrayList<SecpolicyBean.SecpolicylistEntity>();
                        SecpolicyBean.SecpolicylistEntity pinfo = gson.fromJson(json, new TypeToken<SecpolicyBean.SecpolicylistEntity>() {
                        }.getType());
                        pInfo.add(pinfo);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return pInfo;
    }

    /**
     * 排序后只保留第一个未指定应用包名的策略，以及所有指定了应用包名的策略
     */
    public static List<SecpolicyBean.SecpolicylistEntity> filterPolicy(List<SecpolicyBean.SecpolicylistEntity> listEntity) {
        // Sorts the caller's list in place with the comparator from EMMPolicyUtil, so the input's
        // order changes too. Which entry counts as first, and so survives as the general policy,
        // depends entirely on that comparator.
        Collections.sort(listEntity, EMMPolicyUtil.sort());
        List<SecpolicyBean.SecpolicylistEntity> list = new ArrayList<>();
        // Stays true until the first entry with no package names is taken. Later entries of that
        // kind are dropped.
        boolean main = true;
        for (int i = 0; i < listEntity.size(); i++) {
            SecpolicyBean.SecpolicylistEntity policylist = listEntity.get(i);
            // Example: sorted [A(no packages), B([x]), C(empty list), D([y])] gives [A, B, D]. A
            // null or empty package list qualifies here but not in the check below, so no entry is
            // added twice.
            if (main && (policylist.appsPackagename == null || policylist.appsPackagename.isEmpty())) {
                list.add(policylist);
                main = false;
            }
            if (policylist.appsPackagename != null && (policylist.appsPackagename.size() > 0)) {
                list.add(policylist);
            }
        }
        return list;
    }

    /**
     * 清除所有缓存
     */
    synchronized public static void clearAll(Context context) {
        // Wipes stored state, then puts the device and PIN rules back to their relaxed defaults.
        // Everything else is skipped when the container cannot be opened, including the cache
        // reset.
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // clear() removes every key: policy JSON, control flags, the violation log, the
            // hidden-app list and the base-config password length.
            pFile.edit().clear();
            // Dropping the cache makes the next getPolicyErrLogList read the now-empty store,
            // instead of returning the entries that were just deleted.
            policyErrLogCache = null;
            PolicyStateController.getInstance(context).reset();
            FenceCheckTask.getInstance().stop();
            DeviceManager.setPasswordQuality(0);
            DeviceManager.allowOldAndNewPasswordToBeSame(true);
            DeviceManager.setPasswordMinimumLength(0);
            DeviceManager.setPasswordExpirationTimeout(0);
            // A fixed 6, where the SECURE_CHECK reset uses getBaseConfigPwdLength. After the clear
            // above, that getter would return its default of 6 anyway.
            int loginPwdLength = 6;

            PINManager.getInstance(context).saveMinLength(loginPwdLength);
            PINManager.getInstance(context).savePinValidity(0);
            PINManager.getInstance(context).setComlexMinLength(loginPwdLength);
            EMMWatermarkDataUtil.getInstance(context).clear();
            //开启相机
            DeviceManager.enableCamera(context);
            //关闭桌面管理
            EMMLauncherUtil.onOpenOrCloseLauncher(context, false);
            // Unmuting, together with reopening the camera and closing the launcher, mirrors the
            // FENCE_CHECK reset. Fence restrictions are undone along with everything else.
            DeviceManager.isMuteEnable(context, false);
        }
    }

    /**
     * 删除指定策略
     */
    synchronized public static void delPolicy(Context context,
                                              PolicyType... pType) {
        // A null array is ignored. Types are processed one at a time in argument order, each
        // through the single-type overload.
        if (pType != null) {
            for (PolicyType type : pType) {
                delPolicy(type, context);
            }
        }
    }

    synchronized public static void delPolicy(PolicyType pType, Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Blanks the policy package info on every call, whatever the type, so getPolicyInfo
            // returns null afterwards.
            pFile.edit().putString("policy_info", "");
            // Must run before the stored JSON below is blanked. The SECURE_CONTROL and FENCE_CHECK
            // resets read the SECURE_CONTROL and FENCE_CHECK policies, and
            // disableSecureControlItems needs the SECURE_CONTROL items still present to know what
            // to release.
            closePolicyControl(pFile, pType, context);
            // Each listed case blanks the JSON stored under the type's own value. EMMLOG_UPLOAD
            // has no case here; its JSON is blanked inside closePolicyControl instead.
            switch (pType) {
                case SECURE_CHECK:
                    pFile.edit().putString(PolicyType.SECURE_CHECK.getValue(), "");
                    break;
                case SECURE_CONTROL:
                    pFile.edit().putString(PolicyType.SECURE_CONTROL.getValue(), "");
                    break;
                case WATERWARK:
                    pFile.edit().putString(PolicyType.WATERWARK.getValue(), "");
                    break;
                case ACCESS_CHECK:
                    pFile.edit().putString(PolicyType.ACCESS_CHECK.getValue(), "");
                    break;
                case FENCE_CHECK:
                    pFile.edit().putString(PolicyType.FENCE_CHECK.getValue(), "");
                    break;
                case FILL_PASSWORD:
                    pFile.edit().putString(PolicyType.FILL_PASSWORD.getValue(), "");
                    break;
                case SECURITY_AUDIT:
                    pFile.edit().putString(PolicyType.SECURITY_AUDIT.getValue(), "");
                    break;
                case BLUETOOTH_SET_LIST:
                    pFile.edit().putString(PolicyType.BLUETOOTH_SET_LIST.getValue(), "");
                    break;
                case APP_SCREEN:
                    pFile.edit().putString(PolicyType.APP_SCREEN.getValue(), "");
                    break;
                case CONTROL_SHARE:
                    pFile.edit().putString(PolicyType.CONTROL_SHARE.getValue(), "");
                    break;
                case PWD_CHANGE_CHECK:
                    pFile.edit().putString(PolicyType.PWD_CHANGE_CHECK.getValue(), "");
                    break;
                case EXTERNAL_USER_INITALIZATION:
                    pFile.edit().putString(PolicyType.EXTERNAL_USER_INITALIZATION.getValue(), "");
                    break;
                case AUTO_START_APP:
                    pFile.edit().putString(PolicyType.AUTO_START_APP.getValue(), "");
                    break;
                case APP_SECURE_CONTROL:
                    pFile.edit().putString(PolicyType.APP_SECURE_CONTROL.getValue(), "");
                    break;
                case ISSUED_WIFI_CONFIG:
                    pFile.edit().putString(PolicyType.ISSUED_WIFI_CONFIG.getValue(), "");
                    break;
            }
        }
    }

    synchronized public static void closePolicyControl(SharedPreFile pFile, PolicyType pType, Context context) {
        // Callers outside delPolicy can pass null for pFile, and the container is then fetched
        // here. If it still cannot be opened, nothing is reset.
        if (pFile == null) {
            pFile = getSharedFile(context);
        }
        if (pFile != null) {
            switch (pType) {
                case    SECURE_CHECK:
                    // These blanks reach storage. The in-memory violation log is dropped as well,
                    // so getPolicyErrLogList rereads the blanked value.
                    pFile.edit().putString(FIELD_OFFLINE_INFO, "");
                    pFile.edit().putString(DEFAULT_SHARE_FILE_ERROR_LOG_NAME, "");
                    policyErrLogCache = null;
                    pFile.edit().putString(FIELD_SIM, "");
                    pFile.edit().putString(FIELD_OFFLINE_TIME, "");
                    pFile.edit().putString(FIELD_SHARE_FILE_NAME_WIFI, "");
                    PolicyStateController.getInstance(context).reset();
                    FenceCheckTask.getInstance().stop();
                    DeviceManager.setPasswordQuality(0);
                    DeviceManager
                            .allowOldAndNewPasswordToBeSame(true);
                    DeviceManager.setPasswordMinimumLength(0);
                    DeviceManager.setPasswordExpirationTimeout(0);
                    // Puts the PIN minimum lengths back to the stored base-config length, which is
                    // 6 unless saveBaseConfigPwdLength stored another value.
                    PINManager.getInstance(context).saveMinLength(getBaseConfigPwdLength(context));
                    PINManager.getInstance(context).savePinValidity(0);
                    PINManager.getInstance(context).setComlexMinLength(getBaseConfigPwdLength(context));
                    break;
                case SECURE_CONTROL:
                    // Writes every SECURE_CONTROL device flag back to false. setDisableShare and
                    // setDisableCopyPaste are called through their setters instead of direct puts,
                    // because each reopens the container itself under the same reentrant class
                    // lock.
                    pFile.edit().putBoolean(DISABLE_WIFI, false);
                    pFile.edit().putBoolean(DISABLE_USB, false);
                    pFile.edit().putBoolean(DISABLE_BLUETOOTH, false);
                    pFile.edit().putBoolean(DISABLE_CAMERA, false);
                    pFile.edit().putBoolean(DISABLE_CALL, false);
                    setDisableShare(context, false);
                    pFile.edit().putBoolean(DISABLE_ACCESSBILITY, false);
                    pFile.edit().putBoolean(DISABLE_H5_DOWNLOAD, false);
                    pFile.edit().putBoolean(ENFORCE_AUTO_DATE, false);
                    pFile.edit().putBoolean(DISABLE_HOTSPOT, false);
                    pFile.edit().putBoolean(FIELD_DISABLE_MMS, false);
                    pFile.edit().putBoolean(DISABLE_SMS, false);
                    pFile.edit().putBoolean(DISABLE_SYSTEM_UPDATE,false);
                    // The screenshot flag is only cleared when no fence policy still demands the
                    // restriction. This reads the FENCE_CHECK policy, which may still be active.
                    SecpolicyBean.SecpolicylistEntity secure_check = getPolicy(context, PolicyType.FENCE_CHECK.getValue());
                    if (secure_check != null && secure_check.areaFencingCheckItem != null &&
                            secure_check.areaFencingCheckItem.size() > 0) {
                        String ictrscreenshots = secure_check.areaFencingCheckItem.get(0).ictrscreenshots;
                        // Example: a first fence item with ictrscreenshots "1" leaves
                        // DISABLE_SCREENSHOT unchanged. "0", null or any other value clears it. A
                        // missing fence policy or empty item list also clears it.
                        if (!"1".equals(ictrscreenshots)) {
                            pFile.edit().putBoolean(DISABLE_SCREENSHOT, false);
                        }
                    } else {
                        pFile.edit().putBoolean(DISABLE_SCREENSHOT, false);
                    }
                    pFile.edit().putBoolean(DISABLE_CEL_DATA_IN_FENCE, false);
                    pFile.edit().putBoolean(DISABLE_PHONE_RECEIVER, false);
                    pFile.edit().putBoolean(ALLOW_AUTO_UNINSTALL, false);
                    pFile.edit().putBoolean(ALLOW_AUTO_INSTALL, false);
                    pFile.edit().putBoolean(ALLOW_SLIENT_MODE, false);
                    pFile.edit().putBoolean(BAN_INSTALL, false);//设备控制-禁止安装
                    pFile.edit().putBoolean(BAN_UNINSTALL, false);//设备控制-禁止卸载
                    pFile.edit().putBoolean(BAN_UNINSTALL_EMM, false);//设备控制-禁止卸载EMM
                    setDisableCopyPaste(context,false);
                    // Runs after the flags above are written, so the hide-app reset inside it
                    // reads the cleared hide flag.
                    resetDeviceOwnerControl(context);
                    // Runs last because it still reads the SECURE_CONTROL policy JSON, which
                    // delPolicy blanks only after this method returns.
                    disableSecureControlItems(context);
                    break;
                case WATERWARK:
                    EMMWatermarkDataUtil.getInstance(context).clear();
                    pFile.edit().putString(ALL_WATERWARK_POLICY, "");
                    break;
                case FENCE_CHECK:
                    //开启相机
                    DeviceManager.enableCamera(context);
                    PolicyStateController.getInstance(context).reset();
                    FenceCheckTask.getInstance().stop();
                    pFile.edit().putBoolean(DISABLE_WIFI_FENCE, false);
                    pFile.edit().putBoolean(DISABLE_BT_FENCE, false);
                    pFile.edit().putBoolean(DISABLE_CEL_DATA_IN_FENCE, false);
                    pFile.edit().putString(AUTO_CONNECT_WIFI_CONTENT, "");//删除wifi信息
                    //关闭Launcher
                    EMMLauncherUtil.onOpenOrCloseLauncher(context, false);
                    DeviceManager.isMuteEnable(context, false);
                    // 除非管控策略不允许emm内截屏，否则解除截屏管控
                    SecpolicyBean.SecpolicylistEntity seuritycheck = getPolicy(context, PolicyType.SECURE_CONTROL.getValue());
                    if (seuritycheck != null) {
                        List<SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity> tblmobilesecuritycontrolitem = seuritycheck.tblmobilesecuritycontrolitem;
                        if (tblmobilesecuritycontrolitem != null && tblmobilesecuritycontrolitem.size() > 0) {
                            for (SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity securitycontrolitem : tblmobilesecuritycontrolitem) {
                                String strItem = "adAllowEMMScreenshots";//是否允许emm内截屏
                                if (securitycontrolitem.stritemname.equals(strItem)) {
                                    String iItemValue = securitycontrolitem.iitemvalue;
                                    if (!"0".equals(iItemValue)) {
                                        EMMPolicyUIActionManager.getInstance().notifyScreenshots(false, false);
                                    }
                                    // Stops at the first matching item, so later duplicates of the
                                    // same name are not consulted.
                                    break;
                                }
                            }
                        } else {
                            EMMPolicyUIActionManager.getInstance().notifyScreenshots(false, false);
                        }
                    } else {
                        EMMPolicyUIActionManager.getInstance().notifyScreenshots(false, false);
                    }
                    break;
                case FILL_PASSWORD:
                    // Blanks the same key that delPolicy's FILL_PASSWORD case blanks, so a direct
                    // call to closePolicyControl also removes the stored policy.
                    pFile.edit().putString(PolicyType.FILL_PASSWORD.getValue(), "");
                    break;
                case SECURITY_AUDIT:
                    // Switches off every audit upload in the shared init settings. No key in this
                    // container is touched.
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadThirdAppAudit(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadSandboxAudit(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setNeedUploadScreenshot(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadSMS(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadCallRecord(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowUploadCallRecording(false);
                    break;
                case BLUETOOTH_SET_LIST:
                    pFile.edit().putString(BLUETOOTH_LIST, "");
                    break;
                case APP_SCREEN:
                    // Both app screenshot lists are blanked, so getAllowAppScreen and
                    // getForbidAppScreen return empty strings afterwards.
                    pFile.edit().putString(ALLOW_APP_SCREEN, "");
                    pFile.edit().putString(FORBID_APP_SCREEN, "");
                    break;
                case CONTROL_SHARE:
                    // Clears the stored share policies, then turns off each share-related switch
                    // in the init settings.
                    clearAllSharePolicy(context);
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowSandboxFileShare(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setAllowPhotoShare(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setSandboxFileShareEncrypt(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setPhotoShareWatermark(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setSandboxFileAudit(false);
                    EMMInitSettingUtil.getInstance().getInitSettings().setWechatQQShareAudit(false);
                    break;
                case PWD_CHANGE_CHECK:
                    pFile.edit().putString(PolicyType.PWD_CHANGE_CHECK.getValue(), "");
                    break;
                case EXTERNAL_USER_INITALIZATION:
                    // Reverts to the initial base config, then derives the PIN lengths from its
                    // minimum password length. Example: a stored "8" gives 8 for all three PIN
                    // settings, and a blank value keeps the fallback of 6.
                    EMMLoginDataUtil.getInstance(context).setExternalUserIsOpen(false);
                    EMMLoginDataUtil.getInstance(context).setBaseConfig(EMMLoginDataUtil.getInstance(context.getApplicationContext()).getInitBaseConfig());
                    int length = 6;
                    if (!TextUtils.isEmpty(EMMLoginDataUtil.getInstance(context).getMinPwdLength())) {
                        length = Integer.valueOf(EMMLoginDataUtil.getInstance(context).getMinPwdLength());
                    }
                    PINManager.getInstance(context).saveMinLength(length);
                    PINManager.getInstance(context).saveDefaultLength(length);
                    PINManager.getInstance(context).setComlexMinLength(length);
                    break;
                case AUTO_START_APP:
                    // A null list is stored as an empty string, which getAutoAppList reads back as
                    // an empty list.
                    setAutoAppList(context, null);
                    break;
                case APP_SECURE_CONTROL:
                    // Only possible when the virtual-app control module is present. Otherwise
                    // nothing is written for this type.
                    if (EMMModuleControlManager.getInstance().getAppVirtualControl() != null) {
                        EMMModuleControlManager.getInstance().getAppVirtualControl()
                                .writePram(VirtualAppContants.APP_SECURE_CONTROL,"false");
                    }
                    break;
                case EMMLOG_UPLOAD:
                    pFile.edit().putString(PolicyType.EMMLOG_UPLOAD.getValue(), "");
                    break;
            }
        }
    }

    synchronized private static void disableSecureControlItems(Context context) {
        // Releases each control that the SECURE_CONTROL policy had turned off. Only items whose
        // stritemvalue is "0" are acted on. It does nothing when that policy is missing or has no
        // items.
        SecpolicyBean.SecpolicylistEntity entity = getPolicy(context, PolicyType.SECURE_CONTROL.getValue());
        if (entity != null) {
            List<SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity> controlItems = entity.tblmobilesecuritycontrolitem;
            if (controlItems == null || controlItems.isEmpty() ) {
                return;
            }
            for (SecpolicyBean.SecpolicylistEntity.MobileSecurityControlItemEntity controlItem : controlItems) {
                if (TextUtils.equals(controlItem.stritemvalue, "0")) {
                    if(TextUtils.equals(controlItem.stritemname, "adAllowUninstallEMMClient")){
                        // The uninstall-protection item only releases its hold when the init
                        // settings do not independently ban uninstalling.
                        if (!EMMInitSettingUtil.getInstance().getInitSettings().isBanUninstall()) {
                            EMMMdmAidlUtil.getAsInterface().removeHWLive(context);
                        }
                    }else if(TextUtils.equals(controlItem.stritemname, "setFileShareDisabled")){
                        // 文件共享项不在此处理
                    }else {
                        EMMMdmAidlUtil.getAsInterface().sendBroadcastReceiver(context, controlItem.stritemname, false,"");
                        Log.i("EMMPolicyTaskManager", "handleTask: " + controlItem.stritemname + " false");
                    }
                }
            }
        }
    }

    /**
     * 重置Deviceowner可管控
     */
    synchronized public static void resetDeviceOwnerControl(Context context) {
        //取消隐藏应用
        setHideApp(context, false);
        // Clears the stored hide flag before reading it, so the device call receives false
        // together with the stored list and unhides those apps. The list itself stays stored.
        DeviceManager.setHideApp(context, EMMPolicyDataUtil.getHideListApp(context), EMMPolicyDataUtil.isHideApp(context));
        //关闭usb仅充电
        DeviceManager.setUsbOnlyCharge(context, false);
        // Resets the device-level screenshot and USB state directly through DeviceManager. The
        // stored USB_ONLY_CHARGE flag is not changed here.
        DeviceManager.setAllowDeviceCreenShot(context, false);
        DeviceManager.isMuteEnable(context, false);
    }

    /**
     * 清除水印缓存策略
     */
    synchronized public static void cleanWaterwarkCache(Context context){
        //撤销策略（独立应用水印）
        EMMWatermarkDataUtil.getInstance(context).clear();
        // Blanks the WATERWARK policy JSON but leaves ALL_WATERWARK_POLICY. The WATERWARK case in
        // closePolicyControl does the reverse, clearing ALL_WATERWARK_POLICY and relying on
        // delPolicy for the policy key.
        SharedPreFile pf = getSharedFile(context);
        if (pf != null) {
            //把缓存的策略置空
            pf.edit().putString(PolicyType.WATERWARK.getValue(), "");
        }
    }

    /**
     * 根据策略id清除其对应的水印
     */
    synchronized public static void cleanWaterwarkCacheById(Context context,String policyId){
        // Removes only the watermark tied to the given policy id. No stored policy JSON is
        // changed.
        EMMWatermarkDataUtil.getInstance(context).clearById(policyId);
    }

    private static final String FIELD_IS_FIRST = "is_first";

    synchronized public static void saveFirst(Context context,
                                              boolean isFirst) {
        // Writes the first-run flag that isFirst reads back.
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(FIELD_IS_FIRST, isFirst);
        }
    }

    synchronized public static boolean isFirst(Context context) {

        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Defaults to true when the flag was never saved, but to false when the container is
            // missing. Callers cannot tell "unknown" from "not first".
            return pFile.getBoolean(FIELD_IS_FIRST, true);
        }
        return false;
    }

    /**
     * Blanked by the SECURE_CHECK reset along with the offline info, offline time and Wi-Fi list.
     */
    private static final String FIELD_SIM = "sim_info";

    synchronized public static String getSim(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getString(FIELD_SIM, "");
        }
        // Returns null only when the container is missing. An unset value comes back as an empty
        // string.
        return null;
    }

    synchronized public static void setSim(Context context, String sim) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putString(FIELD_SIM, sim);
        }
    }

    private static final String FIELD_OFFLINE_INFO = "offline_info";

    synchronized public static void setOfflineInfo(Context context,
                                                   String offline) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Stored as given. The SECURE_CHECK reset in closePolicyControl writes it back to an
            // empty string.
            pFile.edit().putString(FIELD_OFFLINE_INFO, offline);
        }
    }

    synchronized public static String getOfflineInfo(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getString(FIELD_OFFLINE_INFO, "");
        }
        return null;
    }

    private static final String FIELD_OFFLINE_TIME = "offline_time";

    synchronized public static void setOfflineTime(Context context,
                                                   long offline) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Stored as a long. getOfflineTime returns 0 both when the value is unset and when the
            // container is missing.
            pFile.edit().putLong(FIELD_OFFLINE_TIME, offline);
        }
    }

    synchronized public static long getOfflineTime(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getLong(FIELD_OFFLINE_TIME, 0);
        }
        return 0;
    }

    /**
     * Like this key, most disable_* and allow_* flags below are plain stored booleans that default
     * to false. The SECURE_CONTROL or FENCE_CHECK reset in closePolicyControl writes them back to
     * false.
     */
    private static final String DISABLE_USB = "disable_usb";

    synchronized public static void setDisableUsb(Context context,
                                                  boolean disableUsb) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_USB, disableUsb);
        }
    }

    synchronized public static boolean isDisableUsb(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_USB, false);
        }
        return false;
    }

    private static final String DISABLE_WIFI = "disable_wifi";

    synchronized public static void setDisableWifi(Context context,
                                                   boolean disableWifi) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_WIFI, disableWifi);
        }
    }

    synchronized public static boolean isDisableWifi(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_WIFI, false);
        }
        return false;
    }

    private static final String DISABLE_BLUETOOTH = "disable_bluetooth";

    synchronized public static void setDisableBluetooth(Context context,
                                                        boolean disableBluetooth) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_BLUETOOTH, disableBluetooth);
        }
    }

    synchronized public static boolean isDisableBluetooth(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_BLUETOOTH, false);
        }
        return false;
    }

    private static final String DISABLE_CAMERA = "disable_camera";

    synchronized public static void setDisableCamera(Context context,
                                                     boolean disableCamera) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_CAMERA, disableCamera);
        }
    }

    synchronized public static boolean isDisableCamera(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_CAMERA, false);
        }
        return false;
    }

    private static final String DISABLE_SMS = "disable_sms";

    synchronized public static void setDisableSMS(Context context,
                                                  boolean disableSMS) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_SMS, disableSMS);
        }
    }

    synchronized public static boolean isDisableSMS(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_SMS, false);
        }
        return false;
    }

    private static final String FIELD_DISABLE_MMS = "disable_mms";

    synchronized public static void setDisableMMS(Context context,
                                                  boolean disableMMS) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(FIELD_DISABLE_MMS, disableMMS);
        }
    }

    synchronized public static boolean isDisableMMS(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(FIELD_DISABLE_MMS, false);
        }
        return false;
    }

    /**
     * The SECURE_CONTROL reset does not write this flag, so it keeps its value when that policy is
     * removed. clearAll resets it by wiping the store.
     */
    private static final String DISABLE_INFRARED = "disable_infrared";

    synchronized public static void setDisableInfrared(Context context,
                                                       boolean disableInfrared) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_INFRARED, disableInfrared);
        }
    }

    synchronized public static boolean isDisableInfrared(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_INFRARED, false);
        }
        return false;
    }

    /**
     * The SECURE_CONTROL reset clears this flag only when no fence policy with ictrscreenshots "1"
     * remains.
     */
    private static final String DISABLE_SCREENSHOT = "disable_screenshot";

    synchronized public static void setDisableScreenShot(Context context,
                                                         boolean disableScreenShot) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_SCREENSHOT, disableScreenShot);
        }
    }

    synchronized public static boolean isDisableScreenShot(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_SCREENSHOT, false);
        }
        return false;
    }

    private static final String ALLOW_AUTO_INSTALL = "allow_auto_install";

    synchronized public static void setAllowAutoInstall(Context context,
                                                        boolean allowAutoInstall) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(ALLOW_AUTO_INSTALL, allowAutoInstall);
        }
    }

    synchronized public static boolean isAllowAutoInstall(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(ALLOW_AUTO_INSTALL, false);
        }
        return false;
    }

    private static final String ALLOW_AUTO_UNINSTALL = "allow_auto_uninstall";

    synchronized public static void setAllowAutoUnInstall(Context context,
                                                          boolean allowAutoUnInstall) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(ALLOW_AUTO_UNINSTALL, allowAutoUnInstall);
        }
    }

    synchronized public static boolean isAllowAutoUnInstall(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(ALLOW_AUTO_UNINSTALL, false);
        }
        return false;
    }

    private static final String DISABLE_HOTSPOT = "disable_hotspot";

    synchronized public static void setDisableHotspot(Context context,
                                                      boolean disableHotspot) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_HOTSPOT, disableHotspot);
        }
    }

    synchronized public static boolean isDisableHotspot(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_HOTSPOT, false);
        }
        return false;
    }

    /**
     * The fence-scoped flags here and below are written back to false by the FENCE_CHECK reset.
     */
    private static final String DISABLE_WIFI_FENCE = "disable_wifi_in_fence";

    synchronized public static void setDisableWiFiInFence(Context context,
                                                          boolean disableWiFiInFence) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_WIFI_FENCE, disableWiFiInFence);
        }
    }

    synchronized public static boolean isDisableWiFiInFece(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_WIFI_FENCE, false);
        }
        return false;
    }

    private static final String DISABLE_BT_FENCE = "disable_bluetooth_in_fence";

    synchronized public static void setDisableBluetoothInFence(Context context,
                                                              boolean disableBluetoothInFence) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_BT_FENCE, disableBluetoothInFence);
        }
    }

    synchronized public static boolean isDisableBluetoothInfence(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_BT_FENCE, false);
        }
        return false;
    }

    /**
     * Written back to false by both the SECURE_CONTROL and the FENCE_CHECK reset, so removing
     * either policy lifts the cellular restriction.
     */
    private static final String DISABLE_CEL_DATA_IN_FENCE = "disable_celdata_in_fence";

    synchronized public static void setDisableCelDataInfence(Context context,
                                                             boolean disableCelDataInfence) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_CEL_DATA_IN_FENCE, disableCelDataInfence);
        }
    }

    synchronized public static boolean isDisableCelDataInfence(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_CEL_DATA_IN_FENCE, false);
        }
        return false;
    }

    synchronized public static void setDeviceLockLauncher(Context mContext, boolean isOpen) {
        SharedPreFile pFile = getSharedFile(mContext);
        if (pFile != null) {
            // Not touched by any reset in closePolicyControl. Only clearAll removes it.
            pFile.edit().putBoolean(OPEN_DEVICE_LOCK_LAUNCHER, isOpen);
        }
    }

    synchronized public static boolean isOpenDeviceLockLauncher(Context mContext) {
        SharedPreFile pFile = getSharedFile(mContext);
        if (pFile != null) {
            return pFile.getBoolean(OPEN_DEVICE_LOCK_LAUNCHER, false);
        }
        return false;
    }


    synchronized public static void setOpenLauncher(Context mContext, boolean isOpen) {
        SharedPreFile pFile = getSharedFile(mContext);
        if (pFile != null) {
            // Only records the flag. The launcher itself is opened or closed through
            // EMMLauncherUtil, which the FENCE_CHECK reset and clearAll call directly.
            pFile.edit().putBoolean(OPEN_LAUNCHER, isOpen);
        }
    }

    synchronized public static boolean isOpenLauncher(Context mContext) {
        SharedPreFile pFile = getSharedFile(mContext);
        if (pFile != null) {
            return pFile.getBoolean(OPEN_LAUNCHER, false);
        }
        return false;
    }


    private static final String BAN_UNINSTALL_EMM = "ban_uninstall_emm";

    synchronized public static void setBanUninstallEmm(Context context, boolean isBanUninstall) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // This flag, BAN_UNINSTALL and BAN_INSTALL are each written back to false by the
            // SECURE_CONTROL reset.
            pFile.edit().putBoolean(BAN_UNINSTALL_EMM, isBanUninstall);
        }
    }

    synchronized public static boolean isBanUninstallEmm(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(BAN_UNINSTALL_EMM, false);
        }
        return false;
    }

    private static final String BAN_UNINSTALL = "ban_uninstall";

    synchronized public static void setBanUnInstall(Context context, boolean isBanUninstall) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(BAN_UNINSTALL, isBanUninstall);
        }
    }

    synchronized public static boolean isBanUnInstall(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(BAN_UNINSTALL, false);
        }
        return false;
    }

    private static final String BAN_INSTALL = "ban_install";

    synchronized public static void setBanInstall(Context context, boolean banInstall) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(BAN_INSTALL, banInstall);
        }
    }

    synchronized public static boolean isBanInstall(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(BAN_INSTALL, false);
        }
        return false;
    }

    private static final String SINGLE_APP_PACKAGE_NAME = "single_app_package_name";

    synchronized public static void setSingleaAppPackageName(Context context, String packageName) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Holds one package name as given. An empty string is returned when it is unset or the
            // container is missing.
            pFile.edit().putString(SINGLE_APP_PACKAGE_NAME, packageName);
        }
    }

    synchronized public static String getSingleaAppPackageName(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getString(SINGLE_APP_PACKAGE_NAME, "");
        }
        return "";
    }

    private static final String DEVICE_LOCK_PASSWORD = "device_lock_password";

    synchronized public static void setDeviceLockPassword(Context context, String password) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Kept as given in the shared container. The getter returns an empty string when unset
            // and null when the container is missing.
            pFile.edit().putString(DEVICE_LOCK_PASSWORD, password);
        }
    }

    synchronized public static String getDeviceLockPassword(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getString(DEVICE_LOCK_PASSWORD, "");
        }
        return null;
    }

    private static final String AUTO_CONNECT_WIFI_CONTENT = "auto_connect_wifi_content_in_fence";

    synchronized public static void setAutoWifiContent(Context context, String content) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // The FENCE_CHECK reset blanks this value to an empty string, while
            // clearAutoWifiContent removes the key. Both read back as an empty string through
            // getAutoWifiContent.
            pFile.edit().putString(AUTO_CONNECT_WIFI_CONTENT, content);
        }
    }

    synchronized public static void clearAutoWifiContent(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().remove(AUTO_CONNECT_WIFI_CONTENT);
        }
    }


    synchronized public static String getAutoWifiContent(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Returns null when the container is missing, unlike the setter's counterpart keys
            // that fall back to an empty string.
            return pFile.getString(AUTO_CONNECT_WIFI_CONTENT, "");
        }
        return null;
    }

    synchronized public static void setDisableAccessbility(Context context, boolean isDisable) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Written back to false by the SECURE_CONTROL reset.
            pFile.edit().putBoolean(DISABLE_ACCESSBILITY, isDisable);
        }
    }

    synchronized public static boolean isDisableAccessbility(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_ACCESSBILITY, false);
        }
        return false;
    }

    /**
     * Reads the current process name from /proc/<pid>/cmdline. Any exception, including a null
     * readLine on an empty file, is swallowed and null is returned.
     */
    public static String getProcessName() {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            File file = new File("/proc/" + pid + "/cmdline");
            BufferedReader bufferedReader = new BufferedReader(
                    new FileReader(file));
            // cmdline is NUL-separated without a newline, so readLine returns the whole content.
            // trim() strips trailing NULs because NUL sorts below space; NULs between arguments
            // remain.
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    synchronized public static void setDisableCopyPaste(Context context,
                                                        boolean isDisable){
        // Maps the flag to the strings "open" and "close". The value is written only to the
        // virtual-app control when that module exists, and otherwise to the local container.
        String state = "close";
        if (isDisable){
            state = "open";
        }
        if (EMMModuleControlManager.getInstance().getAppVirtualControl()!=null){
            EMMModuleControlManager.getInstance().getAppVirtualControl().writePram(
                    VirtualAppContants.KEY_IS_FORBIDDEN_COPY,state);
        }else {
            SharedPreFile pFile = getSharedFile(context);
            if (pFile != null) {
                pFile.edit().putBoolean(DISABLE_COPY_PASTE, isDisable);
                Log.i("EMMPolicyDataUtil", "setDisableCopyPaste:" + isDisable);
            }
        }
    }

    synchronized public static boolean isDisableCopyPaste(Context context){
        String is_forbidden_copy=null;
        // Reads from the same place the setter writes. A value stored locally while the module was
        // absent is not consulted once the module exists.
        if (EMMModuleControlManager.getInstance().getAppVirtualControl()!=null){
            is_forbidden_copy = EMMModuleControlManager.getInstance().getAppVirtualControl().readPram(
                    VirtualAppContants.KEY_IS_FORBIDDEN_COPY);
        }else {
            SharedPreFile pFile = getSharedFile(context);
            if (pFile != null) {
                if (pFile.getBoolean(DISABLE_COPY_PASTE, false)) {
                    is_forbidden_copy = "open";
                }
            }
        }
        // Example: "open" gives true, while "close", null or an empty string give false.
        return !TextUtils.isEmpty(is_forbidden_copy) ? is_forbidden_copy.equals("open") : false;
    }

    synchronized public static void setDisableCall(Context context, boolean isDisableCall) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Written back to false by the SECURE_CONTROL reset.
            pFile.edit().putBoolean(DISABLE_CALL, isDisableCall);
        }
    }

    synchronized public static boolean isDisableCall(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        boolean disableCall = false;
        if (pFile != null) {
            disableCall = pFile.getBoolean(DISABLE_CALL, false);
        }

        // Logs every read at error level, including the result.
        Log.e("TAGhandleTask", "isDisableCall: 1422 " + disableCall);
        return disableCall;
    }

    synchronized public static void setDisablePhoneReceiver(Context context, boolean isDisablePhoneReceiver) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Written back to false by the SECURE_CONTROL reset, together with DISABLE_CALL.
            pFile.edit().putBoolean(DISABLE_PHONE_RECEIVER, isDisablePhoneReceiver);
        }
    }

    synchronized public static boolean isDisablePhoneReceiver(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        boolean isDisablePhoneReceiver = false;
        if (pFile != null) {
            isDisablePhoneReceiver = pFile.getBoolean(DISABLE_PHONE_RECEIVER, false);
        }
        Log.e("TAGhandleTask", "isDisablePhoneReceiver: 1452 "+isDisablePhoneReceiver);
        return isDisablePhoneReceiver;
    }

    synchronized public static void setUsbOnlyCharge(Context context, boolean usbOnlyCharge) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Records the USB-only-charge setting. resetDeviceOwnerControl turns the device
            // setting off directly without rewriting this stored flag.
            pFile.edit().putBoolean(USB_ONLY_CHARGE, usbOnlyCharge);
        }
    }

    synchronized public static boolean isUsbOnlyCharge(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(USB_ONLY_CHARGE, false);
        }
        return false;
    }

    synchronized public static void setCloseDeviceowner(Context context, boolean isClose) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Not reset by closePolicyControl. Only clearAll removes it.
            pFile.edit().putBoolean(CLOSE_DEVICEOWNER, isClose);
        }
    }

    synchronized public static boolean isCloseDeviceOwner(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(CLOSE_DEVICEOWNER, false);
        }
        return false;
    }


    synchronized public static void setDeviceEncryptiony(Context context, boolean isEncrypty) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Not reset by closePolicyControl. Only clearAll removes it.
            pFile.edit().putBoolean(DEVICE_ENCRYPTION, isEncrypty);
        }
    }

    synchronized public static boolean isDeviceEncryption(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DEVICE_ENCRYPTION, false);
        }
        return false;
    }

    synchronized public static void setDisableSystemUpdate(Context context, boolean isDisableSystemUpdate) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Written back to false by the SECURE_CONTROL reset.
            pFile.edit().putBoolean(DISABLE_SYSTEM_UPDATE, isDisableSystemUpdate);
        }
    }

    synchronized public static boolean isDisableSystemUpdate(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_SYSTEM_UPDATE, false);
        }
        return false;
    }

    synchronized public static void setDisableH5Download(Context context, boolean isDisableH5Download) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(DISABLE_H5_DOWNLOAD, isDisableH5Download);
        }
    }

    synchronized public static boolean isDisableH5Download(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(DISABLE_H5_DOWNLOAD, false);
        }
        return false;
    }

    synchronized public static void setEnforceAutoDate(Context context, boolean isEnforceAutoDate) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Written back to false by the SECURE_CONTROL reset.
            pFile.edit().putBoolean(ENFORCE_AUTO_DATE, isEnforceAutoDate);
        }
    }

    synchronized public static boolean isEnforceAutoDate(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(ENFORCE_AUTO_DATE, false);
        }
        return false;
    }

    synchronized public static void setAllowSlientMode(Context context, boolean isAllowSlientMode) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Written back to false by the SECURE_CONTROL reset.
            pFile.edit().putBoolean(ALLOW_SLIENT_MODE, isAllowSlientMode);
        }
    }

    synchronized public static boolean isAllowSlientMode(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(ALLOW_SLIENT_MODE, false);
        }
        return false;
    }

    public static List<String> getAutoAppList(Context context)
    {
        // Not synchronized. It returns an empty list when nothing is stored, after a null was
        // saved, or when the container is missing.
        SharedPreFile pFile = getSharedFile(context);
        List<String> list = new ArrayList<String>();
        if(pFile != null)
        {
            String json = pFile.getString(FIELD_AUTO_START_APP,"");
            if(!TextUtils.isEmpty(json))
            {
                Gson gson = new Gson();
                list = gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
                return list;
            }
        }
        return list;
    }

    public static void setAutoAppList(Context context ,List<String> list)
    {
        // A null list stores an empty string rather than a JSON null, so getAutoAppList keeps
        // returning an empty list. The AUTO_START_APP reset relies on this.
        SharedPreFile pFile = getSharedFile(context);
        if(list != null)
        {
            if(pFile != null)
                pFile.edit().putString(FIELD_AUTO_START_APP,new Gson().toJson(list));
        }
        else
        {
            if(pFile != null)
                pFile.edit().putString(FIELD_AUTO_START_APP,"");
        }

    }

    synchronized public static void setHideApp(Context context, boolean isHide) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // resetDeviceOwnerControl clears this flag before passing it to DeviceManager, and the
            // SECURE_CONTROL reset goes through that path.
            pFile.edit().putBoolean(HIDE_APP, isHide);
        }
    }

    synchronized public static boolean isHideApp(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(HIDE_APP, false);
        }
        return false;
    }

    synchronized public static void setHideListApp(Context context, List<String> appList) {
        // A null or empty list returns early and keeps the previously stored list. No reset in
        // this class blanks the list; only clearAll removes it.
        if (appList == null || appList.isEmpty()) {
            return;
        }
        SharedPreFile pFile = getSharedFile(context);
        String jsonLists = null;
        if (pFile != null) {
            jsonLists = new Gson().toJson(appList);
            pFile.edit().putString(HIDE_LIST_APP_CODE, jsonLists);
        }
    }

    synchronized public static List<String> getHideListApp(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        // Returns a fresh empty list when nothing is stored, so callers can iterate without a null
        // check.
        List<String> list = new ArrayList<String>();
        if (pFile != null) {
            String json = pFile.getString(HIDE_LIST_APP_CODE, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                list = gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                return list;
            }
        }
        return list;
    }

    synchronized public static void saveAllWaterwarkPolicy(Context context, List<SecpolicyBean
            .SecpolicylistEntity> policys) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // A null or empty input is stored as an empty string, which getAllWaterwarkPolicy
            // reads back as an empty list.
            String json = "";
            if (policys == null || policys.isEmpty()) {
            } else {
                json = new Gson().toJson(policys);
            }
            pFile.edit().putString(ALL_WATERWARK_POLICY, json);
        }
    }

    synchronized public static List<SecpolicyBean.SecpolicylistEntity> getAllWaterwarkPolicy(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        // Not filtered, unlike getPolicyList. Entries come back in stored order.
        List<SecpolicyBean.SecpolicylistEntity> list = new ArrayList<>();
        if (preFile != null) {
            String json = preFile.getString(ALL_WATERWARK_POLICY, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                list = gson.fromJson(json, new TypeToken<List<SecpolicyBean
                        .SecpolicylistEntity>>() {
                }.getType());
                return list;
            }
        }
        return list;
    }

    synchronized public static void saveAllSharePolicy(Context context, List<SecpolicyBean
            .SecpolicylistEntity> policys) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // A null or empty input is stored as an empty string. clearAllSharePolicy writes the
            // same empty value.
            String json = "";
            if (policys == null || policys.isEmpty()) {
            } else {
                json = new Gson().toJson(policys);
            }
            pFile.edit().putString(ALL_SHAR_POLICY, json);
        }
    }

    synchronized public static void clearAllSharePolicy(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        if (preFile != null) {
            // Called by the CONTROL_SHARE reset before the share switches in the init settings are
            // turned off.
            preFile.edit().putString(ALL_SHAR_POLICY, "");
        }
    }

    synchronized public static List<SecpolicyBean.SecpolicylistEntity> getAllSharPolicy(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        List<SecpolicyBean.SecpolicylistEntity> list = new ArrayList<>();
        if (preFile != null) {
            String json = preFile.getString(ALL_SHAR_POLICY, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                list = gson.fromJson(json, new TypeToken<List<SecpolicyBean
                        .SecpolicylistEntity>>() {
                }.getType());
                return list;
            }
        }
        return list;
    }

    synchronized public static void setPublishFile(Context context, List<PublishDocument.Document.UploadFile> uploadFiles) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // A null or empty input is stored as an empty string, which getPublishFile reads back
            // as an empty list.
            String json = "";
            if (uploadFiles == null || uploadFiles.isEmpty()) {
            } else {
                json = new Gson().toJson(uploadFiles);
            }
            pFile.edit().putString(PUBLISH_FILE, json);
        }
    }

    synchronized public static List<PublishDocument.Document.UploadFile> getPublishFile(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        List<PublishDocument.Document.UploadFile> list = new ArrayList<>();
        if (preFile != null) {
            String json = preFile.getString(PUBLISH_FILE, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                list = gson.fromJson(json, new TypeToken<List<PublishDocument.Document.UploadFile>>() {
                }.getType());
                return list;
            }
        }
        return list;
    }

    synchronized public static void clearAllFillInPolicyId(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        if (preFile != null) {
            // Blanks the stored fill-in policy ids with an empty string instead of removing the
            // key.
            preFile.edit().putString(ALL_FILLIN_POLICY_ID, "");
        }
    }

    synchronized public static void saveOpenPluginAppCode(Context context, String appcode) {
        SharedPreFile preFile = getSharedFile(context);
        if (preFile != null) {
            // Stores the app code as given. An empty string is returned when it is unset or the
            // container is missing.
            preFile.edit().putString(OPEN_PLUGIN_APP_CODE, appcode);
        }

    }

    synchronized public static String getOpenPluginAppCode(Context context) {
        SharedPreFile preFile = getSharedFile(context);
        if (preFile != null) {
            return preFile.getString(OPEN_PLUGIN_APP_CODE, "");
        }
        return "";
    }

    /**
     * Same strings as the public SCREENSHOT_IS_OPEN and SCREENSHOT_IS_CLOSE constants.
     */
    private final static String ScreenShot_is_open = "ScreenShot_is_open";// 打开截图
    private final static String ScreenShot_is_close = "ScreenShot_is_close";// 关闭截图

    synchronized public static void saveScreenShotOpen(Context context, boolean open) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(ScreenShot_is_open, open);
        }
    }

    synchronized public static boolean getScreenShotOpen(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(ScreenShot_is_open, false);
        }
        return false;
    }

    synchronized public static void saveScreenShotClose(Context context, boolean close) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(ScreenShot_is_close, close);
        }
    }

    synchronized public static boolean getScreenShotClose(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Defaults to true when the flag was never saved, but to false when the container is
            // missing. This mirrors isFirst.
            return pFile.getBoolean(ScreenShot_is_close, true);
        }
        return false;
    }

    /**
     * 设置是否更新了管控策略
     */
    synchronized public static void setControlPolicyUpdate(Context context, boolean isUpdate) {
        // Writes the key named SCREENSHOT_POLICY_ISSUED. The default on read is false.
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            pFile.edit().putBoolean(SCREENSHOT_POLICY_ISSUED, isUpdate);
        }
    }

    /**
     * 判断是否更新了管控策略
     */
    synchronized public static boolean getControlPolicyUpdate(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getBoolean(SCREENSHOT_POLICY_ISSUED, false);
        }
        return false;
    }
    synchronized public static void saveBaseConfigPwdLength(Context context, int length) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Read by the SECURE_CHECK reset to restore the PIN minimum lengths.
            pFile.edit().putInt(BASE_CONFIG_PWD_LENGTH, length);
        }
    }

    synchronized public static int getBaseConfigPwdLength(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // 6 is both the unset default and the missing-container fallback, matching the fixed 6
            // used by clearAll.
            return pFile.getInt(BASE_CONFIG_PWD_LENGTH, 6);
        }
        return 6;
    }
    /**
     * 保存允许截屏的应用
     */
    synchronized public static void saveAllowAppScreen(Context context, String appscreen) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Stores the caller's string as given. The APP_SCREEN reset blanks it, together with
            // the forbid list.
            pFile.edit().putString(ALLOW_APP_SCREEN, appscreen);
        }
    }
    synchronized public static String getAllowAppScreen(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            return pFile.getString(ALLOW_APP_SCREEN,"");
        }
        return "";
    }

    /**
     * 保存禁止截屏的应用
     */
    synchronized public static void saveForbidAppScreen(Context context, String appscreen) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Stores the caller's string as given. The APP_SCREEN reset blanks it, together with
            // the allow list.
            pFile.edit().putString(FORBID_APP_SCREEN, appscreen);
        }
    }
    synchronized public static String getForbidAppScreen(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        return pFile != null ? pFile.getString(FORBID_APP_SCREEN,"") : "";
    }

    synchronized public static void saveDebugMode(Context mcontext, String debug) {
        SharedPreFile pFile = getSharedFile(mcontext);
        if (pFile != null) {
            pFile.edit().putString(DEBUG_MODE, debug);
        }
    }
    synchronized public static String getDebugMode(Context mcontext) {
        SharedPreFile pFile = getSharedFile(mcontext);
        // The default differs by case: "2" when the key is unset, but an empty string when the
        // container is missing.
        return pFile != null ? pFile.getString(DEBUG_MODE,"2") : "";
    }

    synchronized public static void saveDebugModeAutoCloseTime(Context mcontext, long closeTime) {
        SharedPreFile pFile = getSharedFile(mcontext);
        if (pFile != null) {
            // Stored as a long. The getter returns 0 both when it is unset and when the container
            // is missing.
            pFile.edit().putLong(DEBUG_MODE_AUTO_CLOSE_TIME, closeTime);
        }
    }
    synchronized public static long getDebugModeAutoCloseTime(Context mcontext) {
        SharedPreFile pFile = getSharedFile(mcontext);
        return pFile != null ? pFile.getLong(DEBUG_MODE_AUTO_CLOSE_TIME, 0) : 0;
    }

    synchronized public static void setDisableShare(Context context, boolean isDisableShare) {
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Also called by the SECURE_CONTROL reset with false, under the same reentrant class
            // lock.
            pFile.edit().putBoolean(DISABLE_SHARE, isDisableShare);
        }
    }

    synchronized public static boolean isDisableShare(Context context) {
        SharedPreFile pFile = getSharedFile(context);
        return pFile != null ? pFile.getBoolean(DISABLE_SHARE, false) : false;
    }

    synchronized public static void setShareFileAudio(Context context,boolean audio){
        SharedPreFile pFile = getSharedFile(context);
        if (pFile != null) {
            // Not written by any reset in closePolicyControl. Only clearAll removes it.
            pFile.edit().putBoolean(SHARE_FILE_AUDIO, audio);
        }
    }

    synchronized public static boolean isShareFileAudio(Context context){
        SharedPreFile pFile = getSharedFile(context);
        return pFile != null ? pFile.getBoolean(SHARE_FILE_AUDIO, false) : false;
    }
}
