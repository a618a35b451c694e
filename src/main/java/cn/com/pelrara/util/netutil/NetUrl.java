/*
 * Builds endpoint URLs from the configured server base.
 */
package cn.com.pelrara.util.netutil;

import android.content.Context;

import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.constance.Constant;

/**
 * 接口地址
 */
public class NetUrl {

    /**
     * 初始化取令牌
     */
    public static String getTokenUrl(Context context) {
        // Plain concatenation with no separator added, so the base and the path constant must
        // supply the slash between them.
        return SysConfig.getServerURL() + Constant.URL_GET_TOKEN;
    }

    /**
     * 页面访问统计
     */
    public static String setTotal(Context context) {
        return SysConfig.getServerURL() + Constant.URL_SET_TOTAL;
    }
}
