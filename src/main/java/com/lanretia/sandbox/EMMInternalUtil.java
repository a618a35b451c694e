/*
 * Bridge through which the sandbox and the EMM app share user data, containers and cleanup. Most
 * getters branch on whether the calling app's package equals the stored EMM package name: the EMM
 * app reads the emm_user_info key-value container directly, and any other app asks
 * SandboxDataProvider. Setters of user fields write only to emm_user_info whatever the caller,
 * while setToken goes through EncryptionHelper. Container creation, encryption and file deletion
 * are left to ContainerManager, EncryptionHelper and FileControl.
 */
package com.lanretia.sandbox;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.container.SharedPreEditor;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.crypto.EncryptionHelper;
import com.lanretia.sandbox.crypto.SandboxDataProvider;
import com.lanretia.sandbox.util.FileControl;
import com.lanretia.sandbox.util.StringUtil;

import java.io.File;

/**
 * 沙箱/emm 交互接口
 */
public class EMMInternalUtil {

    // emm包名
    private static String emmPackageName = "com.lanretia.appiron.main";

    // emm包名
    public static String getEMMPackageName() {
        // This value decides, in every branching getter, whether the caller reads local storage or
        // SandboxDataProvider.
        return emmPackageName;
    }

    protected static void setEMMPackageName(String emmPName) {
        // Changes the package that every later getter compares against, for all callers in the
        // process, since the field is static.
        emmPackageName = emmPName;
    }

    /**
     * 沙箱初始化
     */
    public static boolean initSandbox(Context mContext) {
        // The result comes straight from EncryptionHelper; nothing is cached in this class.
        return EncryptionHelper.initSandbox(mContext);
    }

    /**
     * EMM登录后保存emm存储的信息
     */
    public static void saveUD(Context mContext, String userName, String emmToken, String defaultWorkDir) {
        // Hands the login results to EncryptionHelper; this class keeps no copy of them.
        EncryptionHelper.saveUserData(mContext, userName, emmToken, defaultWorkDir);
    }

    // 初始化KV型数据容器
    public static DataContainer getDataContainer(Context mContext, String mPackageName) {
        // The username keys the container, so no container can be opened until getUsername yields
        // a non-blank name.
        String mUserName = null;
        try {
            mUserName = getUsername(mContext);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "EMMInternalUtil", "获取数据型容器失败!", e);
        }
        // 防止初始化的时候出错
        if (StringUtil.isBlank(mUserName)) {
            DebugLogger.log(Log.DEBUG, "EMMInternalUtil", "获取数据型容器失败!");
            // Null covers both a blank name and a failed lookup; callers must check for it before
            // use.
            return null;
        }
        return ContainerManager.getDataContainer(mContext, mUserName, mPackageName, true);
    }

    /** 初始化文件型数据容器 **/
    public static FileContainer getFileContainer(Context mContext) {
        String mUserName = null;
        try {
            mUserName = getUsername(mContext);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "EMMInternalUtil", "获取文件型容器!", e);
        }
        // 防止初始化的时候出错
        if (StringUtil.isBlank(mUserName)) {
            DebugLogger.log(Log.DEBUG, EMMInternalUtil.class.getSimpleName(), "获取文件型容器!");
            // Same blank-username guard as getDataContainer: the result is null, not an exception.
            return null;
        }
        // Unlike getDataContainer, no package name is passed; the container is chosen by context
        // and username only.
        return ContainerManager.getFileContainer(mContext, mUserName);
    }

    /**
     * 获取KV型数据容器
     *
     * @param PackageName 容器名称
     */
    public static SharedPreFile getShareFileContainer(Context context, String PackageName) {
        // Needs no username, unlike the two methods above; the container is looked up by context
        // and name alone.
        return ContainerManager.getShareFileContainer(context, PackageName);
    }

    public static void clearAll(Context mContext, int platFlag) {
        // Clears stored user info, the sandbox memory cache and the bank container before deleting
        // application files, so the key-value data is already committed empty if the file step
        // fails.
        clearUserInfo(mContext);
        clearMemoryCache();

        // 清除应用缓存
        clearBankData(mContext);
        // Besides platFlag, two directories under external storage are passed for removal.
        FileControl.cleanApplicationData(mContext, platFlag, Environment.getExternalStorageDirectory()
                + File.separator + "emm", Environment.getExternalStorageDirectory()
                + File.separator + "velnevik");
    }

    /***
     * @return 应用在EMM中的唯一标志
     */
    public static String getDeviceID(Context mContext) {
        String realDeviceId = "";
        if (mContext.getPackageName().equals(emmPackageName)) {
            SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
            if (mShareFileContainer != null) {
                realDeviceId = mShareFileContainer.getString("emm_deviceid", "");
            }
            // Only the EMM branch hashes: the stored id goes through StringUtil.getMD5Str, while
            // other apps get SandboxDataProvider's id as returned.
            realDeviceId = StringUtil.getMD5Str(realDeviceId);
        } else {
            realDeviceId = SandboxDataProvider.getDeviceId();
        }
        return realDeviceId;
    }

    /***
     * 获取真正的设备唯一标志码
     */
    public static String getRealDeviceID(Context mContext) {
        // Same lookup as getDeviceID but without hashing; because this starts null, a missing
        // container in the EMM app yields null rather than an empty string.
        String realDeviceId = null;
        if (mContext.getPackageName().equals(emmPackageName)) {
            SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
            if (mShareFileContainer != null) {
                realDeviceId = mShareFileContainer.getString("emm_deviceid", "");
            }
        } else {
            realDeviceId = SandboxDataProvider.getDeviceId();
        }
        return realDeviceId;
    }

    /***
     * 保存emm用户真实姓名
     *
     * @param name    emm用户真实姓名
     */
    public static void setRealName(Context context, String name) {
        // Written only to the local emm_user_info; other apps read the name through
        // SandboxDataProvider in getRealName, not from this key.
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            edit.putString("realname", name);
        }
    }

    /***
     * 保存emm用户手机号
     *
     * @param userMobile emm用户手机号
     */
    public static void setUserMobile(Context context, String userMobile) {
        // The key mobile must match the one getUserMobile reads in the EMM app.
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            edit.putString("mobile", userMobile);
        }
    }


    /***
     * 设置负责人
     */

    public static void setOwnerleader(Context context, String ownerleader) {
        // The keys strownerleader, strcompanyname, strcompanyleader and dtworktime, set here and
        // in the next three methods, have no reader in this class; keep the key strings unchanged
        // for whatever reads them.
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            edit.putString("strownerleader", ownerleader);
        }
    }

    /***
     * 设置公司信息
     */

    public static void setCompanyName(Context context, String company) {
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            edit.putString("strcompanyname", company);
        }
    }

    /***
     * 设置公司负责人信息
     */
    public static void setCompanyLeader(Context context, String companyleader) {
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            edit.putString("strcompanyleader", companyleader);
        }
    }

    /***
     * 设置工作时间信息
     */
    public static void setWorkTime(Context context, String worktime) {
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            edit.putString("dtworktime", worktime);
        }
    }

    /***
     * 获取上次保存的emm用户手机号
     *
     * @return 手机号(string)
     */
    public static String getUserMobile(Context mContext) {
        // Null when the EMM app's container is missing, and empty when only the key is missing.
        String mobile = null;
        if (mContext.getPackageName().equals(emmPackageName)) {
            SharedPreFile shareFile = getShareFileContainer(mContext, "emm_user_info");
            if (shareFile != null) {
                mobile = shareFile.getString("mobile", "");
            }
        } else {
            // Other apps never touch local storage in this method; the value comes from
            // SandboxDataProvider.
            mobile = SandboxDataProvider.getUserMobile();
        }
        return mobile;
    }

    /***
     * 获取上次保存的emm用户真实姓名
     */
    public static String getRealName(Context mContext) {
        String realName = null;
        if (mContext.getPackageName().equals(emmPackageName)) {
            SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
            if (mShareFileContainer != null) {
                realName = mShareFileContainer.getString("realname", "");
            }
        } else {
            realName = SandboxDataProvider.getRealName();
        }
        return realName;
    }

    /***
     * 获取EMM用户名,
     */
    public static String getUsername(Context mContext) {
        // Starts empty rather than null, so isLoginEMM and getDataContainer see a blank name on
        // any failure.
        String emm_username = "";
        try {
            if (mContext.getPackageName().equals(emmPackageName)) {
                SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
                if (mShareFileContainer != null) {
                    emm_username = mShareFileContainer.getString("username", "");
                }
            } else {
                emm_username = SandboxDataProvider.getUsername();
            }
        } catch (Exception e) {
            // Any exception in either branch is logged and swallowed, leaving the empty default.
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "getUsername:  EMMInternalUtil", "246 获取用户名异常 " + e.toString());
        }
        return emm_username;
    }

    /**
     * 保存应用加密用户名（包名,应用名,应用用户名）
     *
     * @param packagename  packagename
     * @param emm_username 应用用户名
     */
    public static void setAppFillInUsername(Context mContext, String packagename, String emm_username) {
        SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            // The key is the prefix plus the target package, e.g. fill_user_ followed by com.a.b,
            // so each app's fill-in name is stored separately.
            edit.putString("fill_user_" + packagename, emm_username);
        }
    }

    /**
     * 获取填入的应用加密用户名（包名,应用名,应用用户名）
     *
     * @param mContext    初始化上下文环境
     * @param packagename packagename
     * @return String 填入的应用用户名
     */
    public static String getAppFillInUsername(Context mContext, String packagename) {
        // Reads local storage even outside the EMM app, unlike the branching getters; returns null
        // without a container and empty without the key.
        SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
        String str_appfillin_username = null;
        if (mShareFileContainer != null) {
            str_appfillin_username = mShareFileContainer.getString("fill_user_" + packagename, "");
        }
        return str_appfillin_username;
    }

    /**
     * 保存应用加密密码（包名,应用名,应用密码）
     *
     * @param packagename packagename
     * @param emm_password 应用密码
     */
    public static void setAppFillInPassword(Context mContext, String packagename, String emm_password) {
        SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            // Same per-package key scheme as the username, with the prefix fill_pwd_; the value is
            // stored as passed.
            edit.putString("fill_pwd_" + packagename, emm_password);
        }
    }

    /**
     * 获取填入的应用加密密码（包名,应用名,应用密码）
     *
     * @param mContext    初始化上下文环境
     * @param packagename packagename
     * @return String 填入的应用密码
     */
    public static String getAppFillInPassword(Context mContext, String packagename) {
        SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
        String str_appfillin_password = null;
        if (mShareFileContainer != null) {
            // Mirror of getAppFillInUsername for the fill_pwd_ key, with the same null and empty
            // results.
            str_appfillin_password = mShareFileContainer.getString("fill_pwd_" + packagename, "");
        }
        return str_appfillin_password;
    }

    /***
     * 存储当前登录用户所在部门的名称
     *
     * @param department  部门
     */

    public static void setDepartment(Context context, String department) {
        SharedPreFile mShareFileContainer = getShareFileContainer(context, "emm_user_info");
        if (mShareFileContainer != null) {
            SharedPreEditor edit = mShareFileContainer.edit();
            // Stored under department, the key getDepartment reads in the EMM app.
            edit.putString("department", department);
        }
    }

    /***
     * 获取保存的emm用户所在部门名称
     *
     * @return 部门名称
     */
    public static String getDepartment(Context mContext) {
        String department = null;
        if (mContext.getPackageName().equals(emmPackageName)) {
            SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
            if (mShareFileContainer != null) {
                department = mShareFileContainer.getString("department", "");
            }
        } else {
            department = SandboxDataProvider.getDepartment();
        }
        return department;
    }

    /**
     * 获取Token
     *
     * @return token
     */
    public static String getToken(Context mContext) {
        // Null in the EMM app without a container and empty without the key; isLoginEMM counts
        // either result as logged out.
        String emm_token = null;
        if (mContext.getPackageName().equals(emmPackageName)) {
            SharedPreFile mShareFileContainer = getShareFileContainer(mContext, "emm_user_info");
            if (mShareFileContainer != null) {
                emm_token = mShareFileContainer.getString("emm_token", "");
            }
        } else {
            emm_token = SandboxDataProvider.getToken();
        }
        return emm_token;
    }

    /**
     * 设置Token，适用于更新token
     */
    public static void setToken(String token) {
        // Unlike the other setters, goes through EncryptionHelper rather than writing
        // emm_user_info here.
        EncryptionHelper.setToken(token);
    }

    /**
     * 删除指定应用数据
     *
     * @param pkg_name :应用包名
     */
    public static boolean deleteAllFileByPackage(Context ctx, String pkg_name, int platFlag) {
        // FileControl takes the package before the context, the reverse of this method's parameter
        // order.
        return FileControl.deleteAllFileByPackage(pkg_name, ctx, platFlag);
    }

    /**
     * 删除指定应用数据
     *
     * @param pkg_name :应用包名
     */
    public static void eraseData(Context ctx, String pkg_name, int platFlag) {
        // Same deletion as deleteAllFileByPackage, but the success flag is dropped.
        FileControl.deleteAllFileByPackage(pkg_name, ctx, platFlag);
    }

    /**
     * 判断EMM是否已经登录
     *
     * @return true:登录 false:未登录
     */
    public static boolean isLoginEMM(Context mContext) {
        // Username and token must both be non-empty; e.g. a stored name with an empty token gives
        // false.
        return !TextUtils.isEmpty(getUsername(mContext)) && !TextUtils.isEmpty(getToken(mContext));
    }

    /**
     * 清除沙箱内存缓存
     */
    public static void clearMemoryCache() {
        SandboxDataProvider.clearMemoryCache();
    }

    private static void clearUserInfo(Context mContext) {
        // Wipes every key in emm_user_info, including the token, fill-in credentials and
        // first-login flag, so isFirstLogin then reads true.
        SharedPreFile share = getShareFileContainer(mContext, "emm_user_info");
        if (share != null) {
            SharedPreEditor sEdit = share.edit();
            sEdit.clear();
            sEdit.commit();
        }
    }

    public static String decryptBase64Str(String base64Src) {
        // Thin wrapper; the input and output formats are whatever EncryptionHelper defines.
        return EncryptionHelper.decryptBase64Str(base64Src);
    }

    public static String encryptBase64Str(String base64Src) {
        // Counterpart of decryptBase64Str, delegating the same way.
        return EncryptionHelper.encryptBase64Str(base64Src);
    }

    /** 对外提供沙箱密钥 **/
    public static String getSanboxKey() {
        // Passes the key through unchanged from SandboxDataProvider.
        return SandboxDataProvider.getSandboxKey();
    }

    /**
     * 是否首次登录app,如果返回的是true属于首次登录
     * 如果是false属于非首次登录
     */
    public static boolean isFirstLogin(Context mContext) {
        SharedPreFile share = getShareFileContainer(mContext, "emm_user_info");
        boolean isFirstLogin = false;
        if (share != null) {
            // A missing key defaults to true, so a fresh or cleared container counts as a first
            // login; a null container gives false instead.
            isFirstLogin = share.getBoolean("emm_is_first_login", true);
        }
        Log.i("tag", "isFirstLogin:" + isFirstLogin);
        return isFirstLogin;
    }

    /**
     * 是否首次登录app,如果调用的是True的话表示是首次登录,
     * 如果调用的是false的话表示非首次登录
     */
    public static void setFirstLogin(Context mContext, boolean isFirstLogin) {
        SharedPreFile share = getShareFileContainer(mContext, "emm_user_info");
        if (share != null) {
            Log.i("tag", "setFirstLogin:" + isFirstLogin);
            SharedPreEditor sEdit = share.edit();
            // Same key that isFirstLogin reads.
            sEdit.putBoolean("emm_is_first_login", isFirstLogin);
        }
    }

    private static void clearBankData(Context mContext) {
        // A separate container from emm_user_info, cleared and committed the same way during
        // clearAll.
        SharedPreFile share = getShareFileContainer(mContext, "emmsxbank_data");
        if (share != null) {
            SharedPreEditor sEdit = share.edit();
            sEdit.clear();
            sEdit.commit();
        }
    }

}
