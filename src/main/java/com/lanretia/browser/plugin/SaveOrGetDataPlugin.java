/*
 * Stores and reads string values for a page in a sandbox data container kept per app, under
 * "/plugin_app_cache/" plus the app code. execute must run before either helper, because it sets
 * the appCode field that both helpers use to pick the container. It then routes "saveDataValue" to
 * saveCache and "getDataValue" to getCache.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * set data or get data
 */
public class SaveOrGetDataPlugin extends EMMJSPlugin {
	private static String TAG = SaveOrGetDataPlugin.class.getSimpleName();
	private String appCode;
	private String PLUGIN_APPCACHE_FLODER = "/plugin_app_cache";// 缓存的文件夹

	private void getCache(EMMJSMethod method, String key) {
		// When the container is null, no reply is sent. A missing key reads as "", and a key
		// "token" holding "x" replies {"token":"x"}.
		DataContainer cacheSP=EMMSandboxUtil.getDataContainer(mContext, PLUGIN_APPCACHE_FLODER+"/"+appCode);
		if(cacheSP!=null){
			String cacheValue=cacheSP.getString(key, "");
			loadSuccess(method, "{\"" + key + "\":\"" + cacheValue + "\"}");
		}
	}

	/**
	 * 保存数据
	 */
	private void saveCache(EMMJSMethod method, String key, String value) {
		DataContainer cacheSP=EMMSandboxUtil.getDataContainer(mContext, PLUGIN_APPCACHE_FLODER+"/"+appCode);
		if(cacheSP!=null){
			// put returns whether the write was committed. A false result yields a localized "Save
			// failed" error.
			boolean isCommit=cacheSP.put(key, value);
			if(isCommit){
				loadSuccess(method, "{\"msg\":\"success\"}");
			}else {
				String tipMessage = "Save failed";
				try {
					tipMessage = mContext.getString(R.string.emm_browser_cache_save_failed);
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR, TAG, "load js failed ",e);
				}
				loadError(method, tipMessage);
			}
		}
	}

	@Override
	public boolean execute(EMMJSMethod method) {
		appCode = mWebView.getEMMSettings().getAppCode();
		String key = null;
		String value = null;
		if (method.getApiname().equals("saveDataValue")) { // save data
			try {
				JSONObject object = new JSONObject(method.getParam());
				key = object.getString("key");
				value = object.getString("value");
			} catch (JSONException e) {
				// A parse failure is only logged. If key was never read it stays null, so the
				// empty-key check below rejects it and returns false.
				DebugLogger.log(TAG, "SaveOrGetDataPlugin", e);
			}
			if(TextUtils.isEmpty(key)){
				String tipMessage = "Key is null";
				try {
					tipMessage = mContext.getString(R.string.emm_browser_key_not_empty);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadError(method, tipMessage);
				return false;
			}
			saveCache(method, key, value);
		}else if (method.getApiname().equals("getDataValue")) { // get data
			try {
				JSONObject object = new JSONObject(method.getParam());
				key = object.getString("key");
			} catch (JSONException e) {
				// If parsing fails here, key stays null and is still passed to getCache.
				e.printStackTrace();
			}
			getCache(method, key);
		}
		return true;
	}



}
