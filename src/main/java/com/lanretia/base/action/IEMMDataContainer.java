/*
 * Contract for a typed key-value store covering string, int, boolean, double, float, long and
 * string-set values. Each getter takes a default value for its result, and each put returns a
 * boolean outcome. cleanDat takes a Context and returns a boolean for clearing the stored data.
 */
package com.lanretia.base.action;

import android.content.Context;

import java.util.Set;

/**
 * ClassName: IEMMDataContainer
 * Description: 数据仓库
 */
public interface IEMMDataContainer {

    String getString(String key, String defValue);

    boolean putString(String key, String value);

    int getInt(String key, int defValue);

    boolean putInt(String key, int value);

    boolean getBoolean(String key, boolean defValue);

    boolean putBoolean(String key, boolean value);

    double getDouble(String key, double defValue);

    boolean putDouble(String key, double value);

    float getFloat(String key, float defValue);

    boolean putFloat(String key, float value);

    long getLong(String key, long defValue);

    boolean putLong(String key, long value);

    Set<String> getSet(String key, Set<String> defValue);

    boolean putSet(String key, Set<String> values);

    /**
     * 清除数据
     */
    boolean cleanDat(Context context);

}
