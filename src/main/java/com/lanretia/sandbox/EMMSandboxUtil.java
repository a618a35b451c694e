/*
 * Static entry points for a host app. Key setup and byte encryption are forwarded to
 * EncryptionHelper, and the sandbox username and key are read from SandboxDataProvider. Per-user
 * data and file containers are built through ContainerFactory, using the username that
 * EMMInternalUtil resolves from the Context. The container getters return a container only when
 * that username is non-blank. One process-wide third-party init callback is kept in a static field
 * that register and unregister overwrite.
 */
package com.lanretia.sandbox;

import android.content.Context;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.callback.EMMThirdpartyInitCallback;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.crypto.EncryptionHelper;
import com.lanretia.sandbox.crypto.SandboxDataProvider;
import com.lanretia.sandbox.util.MD5FileUtil;
import com.lanretia.sandbox.util.StringUtil;
import com.lanretia.sandbox.util.UID;

import java.io.File;

public class EMMSandboxUtil {
    private static final String className = EMMSandboxUtil.class.getSimpleName();

    /**
     * 初始化加密信息，第三方需要初始化加密密钥
     *
     * @param emmKey
     * @param emmIv
     * @param emmKeyD
     * @param emmKeyF
     * @return
     */
    public static boolean initSandbox(Context context, String emmKey, String emmIv, String emmKeyD, String emmKeyF, String emmKeyR, String emmKeyDataD, String emmKeyDataF) {
        return EncryptionHelper.initSandbox(context, emmKey, emmIv, emmKeyD, emmKeyF, emmKeyR, emmKeyDataD, emmKeyDataF);
    }

    /**
     * 获取数据容器
     *
     * @param mContext
     * @return
     */
    public static DataContainer getDataContainer(Context mContext, String filename) {
        // Containers are scoped to a user, so a blank or null username yields null rather than a
        // container, and callers must null-check. This overload always asks for an encrypted
        // container.
        String username = EMMInternalUtil.getUsername(mContext);
        if (!StringUtil.isBlank(username)) {
            return ContainerFactory.createDataContainer(mContext, username, filename, true);
        } else {
            DebugLogger.log(Log.DEBUG, EMMSandboxUtil.class.getSimpleName(), "获取数据型容器失败!");
        }
        return null;
    }

    public static DataContainer getDataContainer(Context mContext, String filename, boolean is_encrypt) {
        String username = EMMInternalUtil.getUsername(mContext);
        if (!StringUtil.isBlank(username)) {
            // Same as the two-argument overload, except the caller chooses whether stored values
            // are encrypted.
            return ContainerFactory.createDataContainer(mContext, username, filename, is_encrypt);
        } else {
            DebugLogger.log(Log.DEBUG, EMMSandboxUtil.class.getSimpleName(), "获取数据型容器失败!");
        }
        return null;
    }

    /**
     * 通过用户名获取文件容器
     *
     * @param mContext
     * @return
     */
    public static FileContainer getFileContainer(Context mContext) {
        String username = EMMInternalUtil.getUsername(mContext);
        if (!StringUtil.isBlank(username)) {
            // Returns null when no username is available; the debug log line is the only trace of
            // that case.
            return ContainerFactory.createFileContainer(mContext, username);
        } else {
            DebugLogger.log(Log.DEBUG, EMMSandboxUtil.class.getSimpleName(), "获取文件型容器!");
        }
        return null;
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public static String getUsername() {
        return SandboxDataProvider.getUsername();
    }

    /**
     * EMM包名（EMM调用设置EMM包名，透传参数）
     *
     * @param mEMMPkgName
     */
    public static void setEMMPackageName(String mEMMPkgName) {
        EMMInternalUtil.setEMMPackageName(mEMMPkgName);
    }

    /**
     * 获取文件的MD5;
     *
     * @param file
     * @return
     */
    public static String getFileMD5String(File file) {
        return MD5FileUtil.getFileMD5String(file);
    }

    /**
     * Single shared slot: a second registration replaces the first, and getThirdpartyCallback
     * returns only the callback last set.
     */
    private static EMMThirdpartyInitCallback thirdpartyCallback;

    /**
     * 注册第三方app的信息
     */
    public static void registerThirdpartyAppReceiver(Context context, EMMThirdpartyInitCallback callback) {
        // The Context argument is not used; registering only stores the callback.
        setThirdpartyCallback(callback);
    }

    /**
     * 反注册第三方app的信息
     */
    public static void unregisterThirdpartyAppReceiver(Context context) {
        // Clears the slot, so getThirdpartyCallback returns null afterwards.
        setThirdpartyCallback(null);
    }

    public static void setThirdpartyCallback(EMMThirdpartyInitCallback callback) {
        thirdpartyCallback = callback;
    }

    public static EMMThirdpartyInitCallback getThirdpartyCallback() {
        return thirdpartyCallback;
    }

    /**
     * sanboxKey
     */
    public static String getSanboxKey() {
        return SandboxDataProvider.getSandboxKey();
    }

    /**
     * 加密bytes
     */
    public static byte[] encryptBytes(byte[] data, String filePath) {
        return EncryptionHelper.encryptBytes(data, filePath);
    }

    /**
     * 解密Bytes
     */
    public static byte[] decryptBytes(byte[] data, String decryptKey) {
        return EncryptionHelper.decryptBytes(data, decryptKey);
    }

    /**
     * 随机生成密钥
     */
    public static String getRandomKey() {
        // Each call builds a new UID and returns its string form as the key.
        return new UID().toString();
    }
}
