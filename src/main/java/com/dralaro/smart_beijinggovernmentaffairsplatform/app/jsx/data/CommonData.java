/*
 * Keeps a per-user, per-tenant list of common apps in the ACache named by Values.CACHE_COMMON,
 * under the key userId_corpId, and reconciles saved entries against a fresh app list. Apps are
 * matched by appId throughout: change refreshes one saved entry and contains tests membership.
 * getCommon falls back to a new empty list, and saveCommon stores a copy of the list, so later
 * edits persist only when saved again.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data;

import android.text.TextUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用应用，按用户和租户保存在本地（ACache "commonConfig"），应用以 appId 识别。
 */
public class CommonData {

    public static final int UNCHANGED = 0;
    public static final int REMOVED = 1;
    public static final int MODIFIED = 2;

    /**
     * 与服务端的应用列表比对一个常用应用：列表里已没有它返回 1；名称、地址、图标等有变化时把新值写入 common 并返回 2；否则返回 0。
     */
    public static int change(List<FunctionItem> allApps, FunctionItem common) {
        // Only the first app with the same appId counts, and the method returns right away.
        for (FunctionItem app : allApps) {
            if (!TextUtils.equals(app.appId, common.appId)) {
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so a field missing on both sides is not
            // a change.
            if (TextUtils.equals(app.appName, common.appName) && TextUtils.equals(app.url, common.url)
                    && TextUtils.equals(app.appUrl, common.appUrl) && TextUtils.equals(app.logoUrl, common.logoUrl)
                    && TextUtils.equals(app.isOld, common.isOld) && TextUtils.equals(app.isWx, common.isWx)) {
                return UNCHANGED;
            }
            // This changes the caller's object in place; appId and isCommon are left alone, and
            // the caller must save for the change to persist.
            common.appName = app.appName;
            common.url = app.url;
            common.appUrl = app.appUrl;
            common.logoUrl = app.logoUrl;
            common.isOld = app.isOld;
            common.isWx = app.isWx;
            return MODIFIED;
        }
        return REMOVED;
    }

    public static boolean contains(List<FunctionItem> commons, FunctionItem app) {
        for (FunctionItem common : commons) {
            if (TextUtils.equals(common.appId, app.appId)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static List<FunctionItem> getCommon(String userId, String corpId) {
        // For example, user "u1" in tenant "c9" reads the key "u1_c9".
        Object saved = cache().getAsObject(userId + "_" + corpId);
        // Anything other than a List, including no saved value, gives a fresh empty list that is
        // not stored until saveCommon.
        return saved instanceof List ? (List<FunctionItem>) saved : new ArrayList<>();
    }

    public static void saveCommon(String userId, String corpId, List<FunctionItem> commons) {
        cache().put(userId + "_" + corpId, new ArrayList<>(commons));
    }

    private static ACache cache() {
        return ACache.get(MyApp.getContext(), Values.CACHE_COMMON);
    }
}
