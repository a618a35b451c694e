/*
 * Reads and writes a first-entry flag in a lazily created key-value container named
 * policy_data_container. The container is built once from the first caller's application context
 * and then reused for every later call. If the container is null, the setter does nothing and the
 * getter returns false.
 */
package com.lanretia.pin.service.util;

import android.content.Context;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;

public class SetDataUtil {

    private static final String IS_FIRST_IN_EMM = "is_first_in_emm";
    private static final String CONTAINER_NAME = "policy_data_container";
    private static SharedPreFile mContainer;

    private static SharedPreFile getDataContainer(Context context) {
        if (mContainer == null) {
            synchronized (SetDataUtil.class) {
                if (mContainer == null) {
                    // Using the application context keeps an Activity out of this static field.
                    mContainer = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(), CONTAINER_NAME);
                }
            }
        }
        return mContainer;
    }
    public synchronized static void setFirstInEMM(Context context, boolean isFirst) {
        SharedPreFile container = getDataContainer(context);
        if (container != null) {
            container.edit().putBoolean(IS_FIRST_IN_EMM, isFirst);
        }
    }

    public synchronized static boolean isFirstInEMM(Context context) {
        boolean isFirstInEMM = false;
        SharedPreFile container = getDataContainer(context);
        if (container != null) {
            // A missing key also reads as false.
            isFirstInEMM = container.getBoolean(IS_FIRST_IN_EMM, false);
        }
        return isFirstInEMM;
    }



}
