/*
 * Reads a string from the app's default SharedPreferences, returning an empty string when the key
 * is unset.
 */
package com.lanretia.sdktools.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读取应用默认 SharedPreferences 中的值
 */
public class PrefsHelper {

    public static String readPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
