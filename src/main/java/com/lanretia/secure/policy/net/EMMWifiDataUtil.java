/*
 * Caches the server-supplied list of Wi-Fi entries as one JSON string under server_wifi_list, in a
 * shared-file container named emm_wifi. Entries are serialized with Gson on save and parsed back
 * on read, and a null list is saved as an empty string.
 */
package com.lanretia.secure.policy.net;

import android.content.Context;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.tools.entity.EMMWifiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:Wifi接口获取Wifi列表之后，将数据保存到Data缓存中
 */
public class EMMWifiDataUtil {
    private SharedPreFile sp;
    public final static String WIFI_LIST = "server_wifi_list";//所有容器共享存储,支持的WIFI列表
    public final static String PRIVATE_DATA = "emm_wifi";//所有容器共享存储

    private EMMWifiDataUtil() {
    }

    private static volatile EMMWifiDataUtil mDataUtil = null;

    /**
     * Double-checked locking on the volatile field gives one shared instance. Only the context of
     * the first call is used; later contexts are ignored.
     */
    public static EMMWifiDataUtil getInstance(Context context) {
        if (mDataUtil == null) {
            synchronized (EMMWifiDataUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new EMMWifiDataUtil(context);
                }
            }
        }
        return mDataUtil;
    }

    public EMMWifiDataUtil(Context context) {
        // Only the application context is handed to the container.
        sp = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(), PRIVATE_DATA);
    }

    public List<EMMWifiInfo> getWifiInfoList() {
        // An empty stored string makes Gson return null rather than an empty list. Malformed JSON
        // is caught and yields a new empty list.
        String jsonStr = sp.getString(WIFI_LIST, "");
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonStr, new TypeToken<List<EMMWifiInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ArrayList<EMMWifiInfo>();
    }

    /**
     * Returns the result of the container's putString call.
     */
    public boolean saveWifiInfoList(List<EMMWifiInfo> wifiInfoList) {
        if (wifiInfoList == null) {
            return sp.edit().putString(WIFI_LIST, "");
        } else {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(wifiInfoList);
            return sp.edit().putString(WIFI_LIST, jsonStr);
        }
    }
}
