/*
 * Reads and writes two configuration stores. The first is serverConfig.properties, which is
 * read-only in the app assets, with a writable copy in the app's files directory. The second is
 * the SharedPreferences file named wifi. Asset reads load the whole properties file on each call
 * and return an empty string or an empty map when the file or the key is missing. saveConfig2Data
 * loads the files-directory copy, creating it if absent, overlays the given entries and writes the
 * whole set back, so earlier keys survive. The preference methods store only strings and read a
 * missing key as an empty string.
 */
package com.lanretia.secure.policy.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanretia.sandbox.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class EMMConfigUtils {
    private static final String assetsConfigPath = "serverConfig.properties";
    public static final String PREFERENCES_NAME = "wifi";
    public static final String WIFI_SSID = "wifiSSID";
    public static final String WIFI_USERNAME = "wifiUserName";
    public static final String USER_NAME = "userName";
    public static final String WIFI_PASSWORD = "wifiPassword";
    public static final String WIFI_SECURE_TYPE = "wifiSecureType";
    /**
     * Returns null if the asset cannot be opened, and a partly filled Properties if loading fails
     * midway; the stream is closed in both cases.
     */
    private static Properties getPropertiesFromAssets(Context context) {
        InputStream inputStream = null;
        Properties properties = null;
        try {
            inputStream = context.getAssets().open(assetsConfigPath);
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * 从assets配置文件中获取特定项的值
     *
     * @param context
     * @param itemKey
     *         配置项
     * @return
     */
    public static String getConfigItemFormAssets(Context context, String itemKey) {
        Properties properties = getPropertiesFromAssets(context);
        // A blank or missing key also yields an empty string, so callers cannot tell a missing
        // item from an empty value.
        if (properties != null && !StringUtil.isBlank(itemKey) && properties.containsKey(itemKey)) {
            return properties.getProperty(itemKey);
        } else {
            return "";
        }
    }

    /**
     * 通过配置项的List获取对应的Assets中配置的值
     *
     * @param context
     * @param itemKeys
     *         配置项
     * @return
     */
    public static Map<String, String> getConfigItemsFormAssets(Context context,
                                                               String[] itemKeys) {
        Properties properties = getPropertiesFromAssets(context);
        Map<String, String> configItems = new HashMap<String, String>();
        // itemKeys must not be null. Keys absent from the asset are left out of the map rather
        // than mapped to an empty string.
        if (properties != null && itemKeys.length != 0) {
            for (String key : itemKeys) {
                if (properties.containsKey(key)) {
                    configItems.put(key, properties.getProperty(key));
                }
            }
        }
        return configItems;
    }

    /**
     * 更新配置的项的值
     *
     * @param context
     * @param configParams
     *         配置项
     */
    public static void saveConfig2Data(Context context,
                                       Map<String, String> configParams) {
        if (configParams != null && configParams.size() != 0) {
            // Loaded before openFileOutput, because opening with MODE_PRIVATE truncates the file;
            // reversing these steps would drop the existing entries.
            Properties properties = getProperties(context);
            OutputStream outputStream = null;
            try {
                outputStream = context.openFileOutput(assetsConfigPath,
                    Context.MODE_PRIVATE);
                Iterator<String> iterator = configParams.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = configParams.get(key);
                    properties.setProperty(key, value);
                }
                // store rewrites every key, preceded by the header comment and a timestamp comment
                // line.
                properties.store(outputStream, "Update config ");
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates an empty file on first use so that openFileInput does not fail, and an empty file
     * loads as an empty Properties. Returns null only when the file cannot be opened.
     */
    private static Properties getProperties(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path, assetsConfigPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                file.canRead();
                file.canWrite();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        InputStream inputStream = null;
        Properties properties = null;
        try {
            inputStream = context.openFileInput(assetsConfigPath);
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * 从data目录下的properties读取出所有配置项
     *
     * @param context
     * @return
     */
    public static Map<String, String> getConfigFromData(Context context) {
        // A null Properties gives an empty map; otherwise every stored key is copied with its
        // value.
        Properties properties = getProperties(context);
        Map<String, String> configParams = new HashMap<String, String>();
        if (properties == null) {
            return configParams;
        }else {
            Enumeration<?> enumeration = properties.propertyNames();
            while (enumeration.hasMoreElements()) {
                String strKey = (String) enumeration.nextElement();
                String value = properties.getProperty(strKey);
                configParams.put(strKey, value);
            }
            return configParams;
        }
    }

    /**
     * 保存一个键值对到SharePreference存储文件里
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveConfig2SharePreference(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        edit.commit();
    }

    /**
     * 保存一组键值对到SharePreference存储文件里
     *
     * @param context
     * @param configParams
     */
    public static void saveConfig2SharePreference(Context context, Map<String, String> configParams) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // All entries go through one editor and one commit, so they are saved together.
        for (Map.Entry<String, String> stringStringEntry : configParams.entrySet()) {
            edit.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        edit.commit();
    }

    /**
     * 通过key来获取SharePreference对应的值
     *
     * @param context
     * @param key
     */
    public static String getConfigFromSharePreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing key returns an empty string, the same as a stored empty value.
        return sp.getString(key, "");
    }

    /**
     * 通过key来获取SharePreference对应的一系列的值
     *
     * @param context
     * @param keys
     * @return
     */
    public static Map<String, String> getConfigFromSharePreference(Context context, Set<String> keys) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Map<String, String> preferenceConfigs = new HashMap<String, String>();
        // Every requested key appears in the result, with missing ones mapped to an empty string,
        // unlike getConfigItemsFormAssets, which omits them.
        for (String key : keys) {
            String value = sp.getString(key, "");
            preferenceConfigs.put(key, value);
        }
        return preferenceConfigs;
    }
}
