/*
 * Saves and reads string settings in the private SharedPreferences file "share_data".
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.content.Context;

/**
 * 应用设置的存取(SharedPreferences "share_data")
 */
public class ShareUtils {

    private static final String NAME = "share_data";

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background; the in-memory value is visible to getString at
        // once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", so a missing value and a stored empty string look the same.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
