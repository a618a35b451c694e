/*
 * Reports whether fingerprint or gesture login is switched on by reading the "fingerType" or
 * "gestureType" string from the "loginType" preferences and testing it with Utils.isEmpty.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

public class SafetySettingUtils {

    /**
     * Reassigned on every call, so it only ever holds the most recent lookup.
     */
    private SharedPreferences sharedPreferences;
    /**
     * 判断是否设置指纹
     */
    public boolean isSetedFinger(Context context){
        sharedPreferences = context.getSharedPreferences("loginType", Context.MODE_PRIVATE);
        String fingerType = sharedPreferences.getString("fingerType", null);
        return !Utils.isEmpty(fingerType);//  true设置指纹,false未设置指纹
    }
    /**
     * 判断是否设置手势
     */
    public boolean isSetedGesture(Context context){
        sharedPreferences = context.getSharedPreferences("loginType", Context.MODE_PRIVATE);
        String gestureType = sharedPreferences.getString("gestureType", null);
        return !Utils.isEmpty(gestureType);//  true设置手势,false未设置手势
    }
}
