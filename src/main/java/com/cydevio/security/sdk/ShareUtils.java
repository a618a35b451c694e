/*
 * Stores SDK settings in one private SharedPreferences file, passing string values through
 * ApiV1.commonEncryptData on write and commonDecryptData on read, while long values are kept as
 * plain longs. The constants are the keys used in that file; a value written with saveValue must
 * be read with getValue or getGestureErrorCount, since the stored text is the encrypted form.
 */
package com.cydevio.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydevio.cytavio.sdk.ApiV1;

@SuppressWarnings("WeakerAccess")
public class ShareUtils {
    public static final String USERID_KEY = "cydevio_userid";
    public static final String DELAY_TIME = "cydevio_delay_time";
    public static final String REFRESH_TOKEN = "cydevio_refreshtoken";
    public static final String PROTECT_TYPE = "protect_type";
    public static final String ACTIVE_MODE = "cydevio_activemode";

    // 应用锁
    public static final String SHARED_GESTURE = "gesture";//手势密码
    public static final String SHARED_FINGERPRINT_ID = "fingerprint_id";//指纹密码
    private static final String SHARE_NAME = "share_cydevio_sdk";


    public static final String SHARED_GESTURE_ERROR_COUNT = "app_gesture_error_count";//手势错误


    public static void saveValue(String key, String value) {
        SharedPreferences preferences = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String encryptedValue = ApiV1.commonEncryptData(CydevioSDK.getContext(),value);

        editor.putString(key, encryptedValue);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static String getValue(String key) {
        SharedPreferences preferences = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // An absent key is handed to decryption as an empty string.
        String result = preferences.getString(key, "");

        return ApiV1.commonDecryptData(CydevioSDK.getContext(),result);
    }

    public static int getGestureErrorCount() {
        SharedPreferences preferences = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        String result = preferences.getString(SHARED_GESTURE_ERROR_COUNT, "");
        // Returns 0 when nothing is stored, and again when decryption yields an empty string; a
        // decrypted value that is not an integer makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(result)) {
            return 0;
        }

        String count = ApiV1.commonDecryptData(CydevioSDK.getContext(),result);
        if (TextUtils.isEmpty(count)) {
            return 0;
        }

        return Integer.parseInt(count);
    }


    public static void saveLong(String key, long value) {
        SharedPreferences preferences = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);

        editor.apply();
    }

    public static long getLong(String key) {
        SharedPreferences preferences = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // Longs are not encrypted, and a missing key reads as 0.
        return preferences.getLong(key, 0);
    }


    public static void removeValue(String key) {
        SharedPreferences preferences = CydevioSDK.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing by key works the same for encrypted strings and plain longs.
        editor.remove(key);
        editor.apply();
    }
}
