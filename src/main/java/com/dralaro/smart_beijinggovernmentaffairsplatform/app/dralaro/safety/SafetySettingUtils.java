/*
 * Answers whether fingerprint or gesture login is on by reading "fingerType" or "gestureType" from
 * the private "loginType" preferences; a missing key reads as null, and any value Utils.isEmpty
 * flags counts as off.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

public class SafetySettingUtils {
	/**
	 * Reassigned on each call.
	 */
	private SharedPreferences sharedPreferences;
	
	public boolean isSetedFinger(Context context){
		sharedPreferences = context.getSharedPreferences("loginType", Context.MODE_PRIVATE);
		String fingerType = sharedPreferences.getString("fingerType", null);//finger
		if(Utils.isEmpty(fingerType)){
			return false;
		}
		return true;
	}
	
	public boolean isSetedGesture(Context context){
		sharedPreferences = context.getSharedPreferences("loginType", Context.MODE_PRIVATE);
		String gestureType = sharedPreferences.getString("gestureType", null);//gesture
		if(Utils.isEmpty(gestureType)){
			return false;
		}
		return true;
	}
	
	
}
