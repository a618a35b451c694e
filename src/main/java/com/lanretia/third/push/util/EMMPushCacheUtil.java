/*
 * Caches the push tokens for Huawei and Xiaomi, plus a Xiaomi alias and topic, in one named
 * SharedPreFile container obtained from EMMInternalUtil. Callers reach it through a lazily built
 * process-wide instance. Each setter writes one key through sp.edit(), and each getter reads that
 * key back with an empty-string default. getPushToken picks which stored token to return from the
 * device brand.
 */
package com.lanretia.third.push.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;

/**
 * 推送信息缓存助手
 */
public class EMMPushCacheUtil {

    /**
     * volatile so that the double-checked lookup in getInstance cannot see a partly built instance
     * published by another thread.
     */
    private static volatile EMMPushCacheUtil mDataUtil = null;
    private SharedPreFile sp;

    public static final String PRIVATE_DATA = "emm_push_data";
    //华为推送TOKEN
    public static final String EMM_HUAWEI_PUSH_TOKEN = "emm_huawei_push_token";

    //小米推送信息
    public static final String EMM_XIAOMI_PUSH_TOKEN = "emm_xiaomi_push_token";
    public static final String EMM_XIAOMI_PUSH_ALIAS = "emm_xiaomi_push_alias";
    public static final String EMM_XIAOMI_PUSH_TOPIC = "emm_xiaomi_push_topic";

    public EMMPushCacheUtil(Context context) {
        // The container is built from the application context rather than from whatever Activity
        // the caller passed in.
        sp = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(), PRIVATE_DATA);

    }

    /**
     * 获取推送缓存助手单例.
     *
     * @param context 上下文
     */
    public static EMMPushCacheUtil getInstance(Context context) {

        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (mDataUtil == null) {
            synchronized (EMMPushCacheUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new EMMPushCacheUtil(context);
                }
            }
        }
        return mDataUtil;
    }

    //设置华为推送TOKEN
    public void setHuaweiPushToken(String pushToken) {
        sp.edit().putString(EMM_HUAWEI_PUSH_TOKEN, pushToken);
    }

    //获取华为推送TOKEN
    public String getHuaweiPushToken() {
        return sp.getString(EMM_HUAWEI_PUSH_TOKEN, "");
    }

    //设置小米推送TOKEN
    public void setXiaomiPushToken(String pushToken) {
        sp.edit().putString(EMM_XIAOMI_PUSH_TOKEN, pushToken);
    }

    //获取小米推送TOKEN
    public String getXiaomiPushToken() {
        return sp.getString(EMM_XIAOMI_PUSH_TOKEN, "");
    }

    //设置小米推送别名
    public void setXiaomiAlias(String alias) {
        sp.edit().putString(EMM_XIAOMI_PUSH_ALIAS, alias);
    }

    //获取小米推送别名
    public String getXiaomiAlias() {
        return sp.getString(EMM_XIAOMI_PUSH_ALIAS, "");
    }

    //设置小米推送主题
    public void setXiaomiTopic(String xiaomiTopic){
        sp.edit().putString(EMM_XIAOMI_PUSH_TOPIC, xiaomiTopic);
    }

    //获取小米推送主题
    public String getXiaomiTopic(){
        return sp.getString(EMM_XIAOMI_PUSH_TOPIC, "");
    }

    /**
     * 获取当前手机的PushToken
     *
     * @return 华为或小米的推送TOKEN，其他品牌返回空字符串
     */
    public String getPushToken() {
        // Matching is exact and case-sensitive, so a brand reported as "huawei" or "Redmi" falls
        // through to the empty string.
        if (TextUtils.equals(Build.BRAND, "HUAWEI")) {
            return getHuaweiPushToken();
        } else if (TextUtils.equals(Build.BRAND, "Xiaomi")) {
            return getXiaomiPushToken();
        } else {
            return "";
        }
    }
}
