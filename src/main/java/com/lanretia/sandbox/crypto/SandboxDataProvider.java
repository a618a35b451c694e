/*
 * Serves user values looked up by key in the shared-preference container and caches non-empty
 * results in a process-wide map. Every getter except getSandboxKey goes through get, and
 * clearMemoryCache empties the map so later calls read the container again.
 */
package com.lanretia.sandbox.crypto;

import android.content.Context;

import com.lanretia.sandbox.ContainerManager;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.util.EMMUserInfoKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 向应用提供 EMM 用户信息（emm_user_info 容器），读过的值缓存在内存中
 */
public class SandboxDataProvider {
    private static final Map<String, String> cache = new HashMap<>();

    public static String getUsername() {
        return get(EMMUserInfoKey.USER_NAME);
    }

    public static String getToken() {
        return get(EMMUserInfoKey.EMM_TOKEN);
    }

    public static String getDeviceId() {
        return get(EMMUserInfoKey.EMM_DEVICEID);
    }

    public static String getRealName() {
        return get(EMMUserInfoKey.REAL_NAME);
    }

    public static String getUserMobile() {
        return get(EMMUserInfoKey.MOBILE_NUMBER);
    }

    public static String getDepartment() {
        return get(EMMUserInfoKey.DEPARTMENT);
    }

    public static String getSandboxKey() {
        return EncryptionHelper.getSandboxKey();
    }

    public static synchronized void clearMemoryCache() {
        cache.clear();
    }

    /**
     * Runs under the class lock that clearMemoryCache also uses. When no Context is available it
     * returns "" without touching storage. An empty stored value is returned but not cached, so it
     * is looked up again on the next call.
     */
    private static synchronized String get(String key) {
        String value = cache.get(key);
        Context context = EncryptionHelper.getContext();
        if (value == null && context != null) {
            SharedPreFile file = ContainerManager.getShareFileContainer(context, EMMUserInfoKey.FILE_NAME);
            value = file.getString(key, "");
            if (!value.isEmpty()) {
                cache.put(key, value);
            }
        }
        return value == null ? "" : value;
    }
}
