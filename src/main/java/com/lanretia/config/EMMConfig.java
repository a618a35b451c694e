package com.lanretia.config;

import android.content.Context;

import com.lanretia.config.util.ConfigInfoUtils;
import com.lanretia.config.util.URLBuilder;

/**
 * Output EMM configuration parameter information To the outside EMM output
 * Configuration of class instances.
 */
public class EMMConfig {

    /**
     * Every method is static, so no instance is needed. Each call hands its arguments unchanged to
     * ConfigInfoUtils or URLBuilder.
     */
    public EMMConfig() {
    }

    /**
     * Save configuration information.
     */
    public static void saveConfig(Context context, String key, String value) {
        ConfigInfoUtils.saveConfig(context, key, value);
    }

    /**
     * Get configuration information.
     *
     * @param context
     * @param key
     * @return
     */
    public static String getConfig(Context context, String key) {
        return ConfigInfoUtils.getConfigValue(context, key);
    }

    /**
     * Get EMM domain name information.
     *
     * @param context
     * @return
     */
    public static String getHost(Context context) {
        return URLBuilder.buildURL(context);
    }

}
