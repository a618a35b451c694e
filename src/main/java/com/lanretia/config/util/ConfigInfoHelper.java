/*
 * Keeps one private SharedPreferences file behind a lazily created singleton. It stores and reads
 * values by matching the boxed value's simple class name to the typed put or get call.
 */
package com.lanretia.config.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigInfoHelper {


    private volatile static ConfigInfoHelper mInstance = null;
    /**
     * Static and set only by the private constructor, so it stays bound to the Context from the
     * first getInstance call; contexts passed to later calls are ignored.
     */
    private static SharedPreferences mSharedPreferences = null;
    private final static String FILE_NAME = "app_data";

    private ConfigInfoHelper() {
    }

    private ConfigInfoHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both constructing one.
     */
    public static ConfigInfoHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ConfigInfoHelper.class) {
                if (mInstance == null) {
                    mInstance = new ConfigInfoHelper(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Types other than Integer, Boolean, String, Float or Long put nothing, but commit still runs
     * and its result is returned. A null object throws NullPointerException at getClass.
     */
    public boolean saveData(String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }


    /**
     * The default value's type chooses the getter, so it must be a non-null boxed value of the
     * stored type; for example getData(key, "") reads a String. Any other type returns null.
     */
    public Object getData(String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            return mSharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return mSharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(type)) {
            return mSharedPreferences.getString(key, (String) defaultValue);
        } else if ("Float".equals(type)) {
            return mSharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return mSharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }
}
