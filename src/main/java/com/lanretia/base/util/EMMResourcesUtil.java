/*
 * Looks up string and string-array resources by name at runtime, using getIdentifier in the
 * context's own package, and returns an empty value instead of throwing when a lookup fails.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 获取对应string.xml 下面的值
 */
public class EMMResourcesUtil {
    /**
     * Returns "" for a null or empty key, or when no string has that name. getIdentifier yields 0
     * for an unknown name, and getString(0) then throws NotFoundException, which is caught here.
     */
    public static String getString(Context context, String res_key)
    {
        String res_value = "";
        if(!TextUtils.isEmpty(res_key)){
            try
            {
                Resources resources = context.getResources();
                res_value = resources.getString(resources.getIdentifier(res_key,
                        "string", context.getPackageName()));
            } catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return res_value;
    }

    public static String[] getStringArray(Context context, String res_key)
    {
        // A missing key or resource gives a zero-length array, not null, so callers can loop over
        // the result without a null check.
        String[] array = new String[0];
        if(!TextUtils.isEmpty(res_key)){
            try {
                Resources resources = context.getResources();
                array = resources.getStringArray(resources.getIdentifier(res_key,"array",context.getPackageName()));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return array;
    }
}
