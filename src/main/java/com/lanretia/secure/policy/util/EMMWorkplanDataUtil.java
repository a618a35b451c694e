/*
 * Stores the work plan map, keyed by string, as one Gson JSON string under the key "workplan_map"
 * in a SharedPreFile container named "workplan_container". The container is created lazily from
 * the application context on first use and reused afterwards, and the save and load methods both
 * synchronise on the class.
 */
package com.lanretia.secure.policy.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.secure.policy.entity.WorkplanInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class EMMWorkplanDataUtil {

    private static SharedPreFile sharedPrefFile = null;

    /**
     * Double-checked creation: the inner null test under the class lock stops two racing threads
     * from each building a container. The lock is the same monitor the synchronized static methods
     * hold, so calling this from them re-enters it.
     */
    private static SharedPreFile getSharedPrefFile(Context pContext) {
        if (sharedPrefFile == null) {
            synchronized (EMMWorkplanDataUtil.class) {
                if (sharedPrefFile == null) {
                    sharedPrefFile = EMMInternalUtil.getShareFileContainer(pContext.getApplicationContext(), "workplan_container");
                }
            }
        }
        return sharedPrefFile;
    }

    /**
     * 保存应用时间工作计划集合
     */
    public synchronized static void saveWorkplanList(final Context pContext, Map<String, WorkplanInfo> workplanInfo) {
        String value = "";
        final SharedPreFile mSharedPref = getSharedPrefFile(pContext);
        if (mSharedPref != null) {
            // A null map is stored as an empty string, which getWorkplanInfo later reads back as
            // null.
            if (workplanInfo == null) {
                value = "";
                mSharedPref.edit().putString("workplan_map", value);
            } else {
                Gson gson = new Gson();
                value = gson.toJson(workplanInfo, new TypeToken<Map<String, WorkplanInfo>>() {
                }.getType());
                mSharedPref.edit().putString("workplan_map", value);
            }
        }
    }

    /**
     * Returns null when the container cannot be obtained or nothing non-empty is stored; otherwise
     * it parses the stored JSON back into the map.
     */
    public synchronized static Map<String, WorkplanInfo> getWorkplanInfo(Context context) {
        SharedPreFile sharedPref = getSharedPrefFile(context);
        if (sharedPref != null) {
            String psdString = sharedPref.getString("workplan_map", "");
            if (!TextUtils.isEmpty(psdString)) {
                Gson gson = new Gson();
                Map<String, WorkplanInfo> workplanInfo = gson.fromJson(psdString, new TypeToken<Map<String, WorkplanInfo>>() {
                }.getType());
                return workplanInfo;
            }
        }
        return null;
    }
}
