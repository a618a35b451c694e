/*
 * Keeps each third-party app's last login and logout times as one JSON string stored under a
 * single key in a lazily created SharedPreFile container. Every public method gets the container,
 * reads the string, and parses it into a map keyed by app code. Write methods then change the map,
 * rebuild the JSON by hand and store it back. The public time methods are synchronized on the
 * class, which keeps these read-modify-write cycles from interleaving. The remaining helpers
 * append file or attachment descriptors as JSON objects to a caller's buffer and read the app's
 * display label.
 */
package com.lanretia.sandbox.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/***
 * 工具类
 */
public class EMMThirdAppOperateDataUtil {
	public static final String THIRD_APP_OPERATE_TIME_KEY = "third_app_operate_time";
	public static final String LOGOUT_TIME_KEY = "logout_time_key";
	public static final String LOGIN_TIME_KEY = "login_time_key";

	/**
	 * One app's entry: the times are decimal strings of the long passed to the save methods, and
	 * either may be empty.
	 */
	public static class ThirdAppOperateTime implements Serializable {
		public String loginTime;
		public String logoutTime;
	}

	private static SharedPreFile operateTimeFile;
	/**
	 * Builds the container once from the application context. If the container call returns null,
	 * every public caller quietly does nothing or returns its default.
	 */
	private static SharedPreFile getOperateTimeFile(Context context){
		if(operateTimeFile == null){
			synchronized (EMMThirdAppOperateDataUtil.class) {
				if(operateTimeFile == null){
					operateTimeFile = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(),"operate_time_container");
				}
			}
		}
		return operateTimeFile;
	}

	public static synchronized void onSaveAppLoginTime(Context context,String appCode, long time){
		SharedPreFile file = getOperateTimeFile(context);
		if(file == null){
			return;
		}
		saveOperateTime(file,appCode,LOGIN_TIME_KEY,String.valueOf(time));
	}

	public static synchronized void onSaveAppLogoutTime(Context context,String appCode, long time){
		SharedPreFile file = getOperateTimeFile(context);
		if(file == null){
			return;
		}
		saveOperateTime(file,appCode,LOGOUT_TIME_KEY,String.valueOf(time));
	}

	/**
	 * Returns null when there is no container, no stored string, or no entry for appCode.
	 */
	public static synchronized ThirdAppOperateTime getTimeByAppCode(Context context,String appCode){
		SharedPreFile file = getOperateTimeFile(context);
		if(file == null){
			return null;
		}

		ThirdAppOperateTime result = null;
		String content = file.getString(THIRD_APP_OPERATE_TIME_KEY,"");
		if(!TextUtils.isEmpty(content)){
			Map<String,ThirdAppOperateTime> operateTimeMap = parseOperateTimeMap(content);
			if(operateTimeMap != null && operateTimeMap.get(appCode) != null){
				result = operateTimeMap.get(appCode);
			}
		}
		return result;
	}

	/**
	 * Removing is done by mapping appCode to null, because buildOperateTimeJson skips null values
	 * and so the entry drops out of the rebuilt string.
	 */
	public static synchronized void onCleanThirdAppOperateTime(Context context,String appCode){
		SharedPreFile file = getOperateTimeFile(context);
		if(file == null){ return;}

		String content = file.getString(THIRD_APP_OPERATE_TIME_KEY,"");
		if(TextUtils.isEmpty(content)){
			return;
		}

		Map<String,ThirdAppOperateTime> operateTimeMap = parseOperateTimeMap(content);
		if(operateTimeMap != null && operateTimeMap.get(appCode) != null){
			operateTimeMap.put(appCode,null);
			content = buildOperateTimeJson(operateTimeMap);
			// The putString call is evaluated as part of the log message, so deleting this log
			// line would also delete the write.
			DebugLogger.log(Log.DEBUG, "EMMThirdAppOperateDataUtil", "onCleanThirdAppOperateTime result:" + file.edit().putString(THIRD_APP_OPERATE_TIME_KEY, content) + ",content:" + content+",appCode:"+appCode);
		}
	}

	/**
	 * True only when an entry exists and at least one of its two times is non-empty.
	 */
	public static synchronized boolean isHasLastOperateTime(Context context,String appCode){
		SharedPreFile file = getOperateTimeFile(context);
		if(file == null){ return false;}

		boolean isHasLastOperateTime = false;
		String content = file.getString(THIRD_APP_OPERATE_TIME_KEY,"");
		if(!TextUtils.isEmpty(content)){
			Map<String,ThirdAppOperateTime> operateTimeMap = parseOperateTimeMap(content);
			if(operateTimeMap != null && operateTimeMap.get(appCode) != null){
				ThirdAppOperateTime operaTime = operateTimeMap.get(appCode);
				if(operaTime != null && (!TextUtils.isEmpty(operaTime.loginTime) || !TextUtils.isEmpty(operaTime.logoutTime))){
					isHasLastOperateTime = true;
				}
			}
		}
		return isHasLastOperateTime;
	}

	//非EMM应用，记录应用登录退出时间，供发送数据之用
	private synchronized static void saveOperateTime(SharedPreFile file,String appCode, String key, String value){
		// Times for the EMM package itself are never recorded.
		if(appCode.equals(EMMInternalUtil.getEMMPackageName())){ return;}

		String content = file.getString(THIRD_APP_OPERATE_TIME_KEY,"");
		Map<String,ThirdAppOperateTime> map = null;
		ThirdAppOperateTime time = null;
		if(!TextUtils.isEmpty(content)){
			try {
				map = parseOperateTimeMap(content);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(map != null){
				time = map.get(appCode);
			}else{
				map = new HashMap<>();
			}
			if(time == null){
				time = new ThirdAppOperateTime();
			}
		}else{
			time = new ThirdAppOperateTime();
			map = new HashMap<>();
		}
		// Any key other than LOGIN_TIME_KEY updates the logout time.
		if(TextUtils.equals(key,LOGIN_TIME_KEY)){
			time.loginTime = value;
		}else{
			time.logoutTime = value;
		}
		map.put(appCode,time);
		content = buildOperateTimeJson(map);
		Log.i("emmplugin","onSaveTime content:"+content);
		// As in onCleanThirdAppOperateTime, the stored write happens inside the log argument.
		DebugLogger.log(Log.DEBUG, "EMMThirdAppOperateDataUtil", "onSaveTime result:" + file.edit().putString(THIRD_APP_OPERATE_TIME_KEY, content) + ",content:" + content+",key:"+key);
	}

	/**
	 * Never returns null. Invalid JSON yields the entries parsed before the error, and an empty
	 * input yields an empty map.
	 */
	private synchronized static Map<String,ThirdAppOperateTime> parseOperateTimeMap(String content){
		Map<String,ThirdAppOperateTime> result = new HashMap<>();
		if(TextUtils.isEmpty(content)){
			return result;
		}
		try {
			result = new HashMap<>();
			final JSONObject jsonObj = new JSONObject(content);
			Iterator<String> it = jsonObj.keys();
			String key;
			while (it.hasNext()) {
				key = it.next();
				// Keys whose value is not a JSON object are skipped.
				JSONObject valueObj = jsonObj.optJSONObject(key);
				if(valueObj == null){
					continue;
				}
				ThirdAppOperateTime time = new ThirdAppOperateTime();
				// getString throws when either field is missing, which ends parsing at this key.
				time.loginTime = valueObj.getString("loginTime");
				time.logoutTime = valueObj.getString("logoutTime");
				result.put(key,time);
			}
		}catch (Exception e) {
			e.printStackTrace();
			Log.i("emmplugin","jsonStr2Map Exception content:"+content);
		}
		return result;
	}

	/**
	 * Key and values are placed verbatim between quotes. Empty or null times become "".
	 */
	private synchronized static String buildOperateTimeJson(Map<String,ThirdAppOperateTime> timeMap){
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		if(timeMap != null && !timeMap.isEmpty()){
			ThirdAppOperateTime time;
			for(String key:timeMap.keySet()){
				time = timeMap.get(key);
				if(time == null){ continue;}

				String value = "";
				sb.append("\"");
				sb.append(key);
				sb.append("\"");
				sb.append(":");
				sb.append("{");
				sb.append("\"loginTime\":");
				value = time.loginTime;
				if(TextUtils.isEmpty(value)){ value = "";}
				sb.append("\""+value+"\"");
				sb.append(",");
				sb.append("\"logoutTime\":");
				value = time.logoutTime;
				if(TextUtils.isEmpty(value)){ value = "";}
				sb.append("\""+value+"\"");
				sb.append("},");
			}
		}
		String str = "";
		// The trailing comma of the last entry is removed. For example, one entry gives
		// {"a":{"loginTime":"1","logoutTime":""}}, while an empty map leaves just "{", which
		// becomes "}".
		if(sb.toString().length() > 1){
			str = sb.toString().substring(0, sb.toString().length()-1);
		}
		str = str+"}";
		// A result of just "}" means no entries, and it is stored as "" so later reads see no
		// content.
		if(str.length() <= 1){ str = "";}
		return str;
	}

    /**
     * 文件转为json字符串
     * @param sb
     * @param file
     * @param fileType
     * @param isMulti
     */
	public static void file2JsonStr(StringBuffer sb,File file,String fileType,boolean isMulti) {
		sb.append("{");
        sb.append("\"strfilename\":");
		sb.append(JSONObject.quote(file.getName()));
        sb.append(",");
        sb.append("\"ifilesize\":");
		sb.append("\"" + file.length() + "\"");
        sb.append(",");
        sb.append("\"ioperattype\":");
		sb.append("\"" + fileType + "\"");
        sb.append("}");

		// With isMulti the caller gets a trailing comma and is expected to append another object
		// or to strip the comma.
		if(isMulti){ sb.append(",");}
	}

    /**
     * 附件信息转为json字符串
     * @param sb
     * @param fileName
     * @param fileSize
     * @param fileType
     * @param isMulti
     */
	public static void attachment2JsonStr(StringBuffer sb,String fileName,String fileSize,String fileType,boolean isMulti) {
		sb.append("{");
		sb.append("\"strfilename\":");
		sb.append(JSONObject.quote(fileName));						sb.append(",");
		sb.append("\"ifilesize\":");
		sb.append("\"" + fileSize + "\"");							sb.append(",");
		sb.append("\"ioperattype\":");
		sb.append("\"" + fileType + "\"");
		sb.append("}");

		if(isMulti){ sb.append(",");}
	}

	/**
	 * Returns "" when the package lookup or label cast fails.
	 */
	public static String getAppName(Context context){
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),0);
			return (String)packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


}
