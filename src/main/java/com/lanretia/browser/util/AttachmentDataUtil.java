/*
 * Stores attachment records as Gson JSON in a SharedPreFile or a sandbox DataContainer, both named
 * by APP_STORE_CONTAINER. The static isDisableSanbox flag picks the backend on every get and save,
 * so it must be set before use. Data written under one backend is not read under the other. Lists
 * are kept per key under "attachment_list_<key>", and one map is kept under "attachment_map".
 * clear and getCacheSize also cover the sandbox file container and a plugin directory under the
 * external files dir.
 */
package com.lanretia.browser.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.browser.entity.Attachment;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.util.FileControl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AttachmentDataUtil {
	private static final String DOWNLOAD_LIST = "attachment_list";
	private static final String APP_STORE_CONTAINER = "download_list_container";
	private static final String DOWNLOAD_LIST_MAP = "attachment_map";
	/**
	 * Cached across calls and fetched again when it is null or no longer exists.
	 */
	private static DataContainer container;
	private static boolean isDisableSanbox;

	/**
	 * Clears both backends regardless of the flag, then deletes every container file and the
	 * plugin directory.
	 */
	public static void clear(Context context) {
		SharedPreFile sharedPreFile = getSharedPreFile(context);
		if (sharedPreFile != null) {
			sharedPreFile.edit().clear();
		}
		DataContainer dataContainer = getDataContainer(context);
		if (dataContainer != null) {
			dataContainer.clear();
		}
		FileContainer fileContainer = EMMSandboxUtil.getFileContainer(context);
		if (fileContainer != null) {
			fileContainer.deleteAll();
		}
		// Resolves to "<external files dir>/emm/plugin_app_file/"; getCacheSize uses the same
		// path.
		String utilPluginPath= new StringBuilder(context.getExternalFilesDir(null).getAbsolutePath()).append("/emm/plugin_app_file/").toString();
		File appStoreFile=new File(utilPluginPath);
		if (appStoreFile.exists()){
			FileControl.deleteFile(appStoreFile);
		}
	}

	/**
	 * Synchronized on the class along with the save methods. For key "abc", it reads
	 * "attachment_list_abc". Returns null when nothing is stored, when the value is empty, or when
	 * parsing throws (the error is logged).
	 */
	public static synchronized List<Attachment> getAttachmentList(Context context, String key) {
		try {
			List<Attachment> list = null;
			if(isDisableSanbox){
				SharedPreFile sharedPreFile = getSharedPreFile(context);
				if (sharedPreFile == null) {
					return null;
				}
				String listString = sharedPreFile.getString(DOWNLOAD_LIST + "_" + key, "");
				if (TextUtils.isEmpty(listString)) {
					return null;
				}
				list = new Gson().fromJson(listString, new TypeToken<List<Attachment>>() {}.getType());
			}else{
				DataContainer dataContainer = getDataContainer(context);
				if (dataContainer == null) {
					return null;
				}

				String listString = dataContainer.getString(DOWNLOAD_LIST + "_" + key, "");
				if (TextUtils.isEmpty(listString)) {
					return null;
				}
				list = new Gson().fromJson(listString, new TypeToken<List<Attachment>>() {}.getType());
			}
			return list;
		} catch (Exception e)
		{
			DebugLogger.log(EMMLogLevel.ERROR,"getAttachmentList",e.getMessage());
		}
		return null;
	}

	/**
	 * Has no try block, unlike getAttachmentList, so a Gson parse error reaches the caller.
	 */
	public static synchronized Map<String,Attachment> getAttachmentMap(Context context){
		Map<String,Attachment> list = null;
		if(isDisableSanbox){
			SharedPreFile sharedPreFile = getSharedPreFile(context);
			if (sharedPreFile == null) {
				return null;
			}
			String listString = sharedPreFile.getString(DOWNLOAD_LIST_MAP, "");
			if (TextUtils.isEmpty(listString)) {
				return null;
			}
			list = new Gson().fromJson(listString, new TypeToken<Map<String,Attachment>>() {}.getType());
		}else{
			DataContainer dataContainer = getDataContainer(context);
			if (dataContainer == null) {
				return null;
			}
			String listString = dataContainer.getString(DOWNLOAD_LIST_MAP, "");
			if (TextUtils.isEmpty(listString)) {
				return null;
			}
			list = new Gson().fromJson(listString, new TypeToken<Map<String,Attachment>>() {}.getType());
		}

		return list;
	}

	/**
	 * Sums the container folder and the plugin folder as measured by FileControl. The sum is 0
	 * when neither exists.
	 */
	public static long getCacheSize(Context context){
		long finalSize = 0;
		FileContainer fileContainer = EMMSandboxUtil.getFileContainer(context);
		if (fileContainer != null) {
			finalSize = FileControl.getFolderSize(new File(fileContainer.getFileBasePath()));
		}
		String utilPluginPath= new StringBuilder(context.getExternalFilesDir(null).getAbsolutePath()).append("/emm/plugin_app_file/").toString();
		File appStoreFile=new File(utilPluginPath);
		if (appStoreFile.exists()){
			// When the plugin directory exists, its size is added to the container size.
			finalSize += FileControl.getFolderSize(appStoreFile);
		}
		return finalSize;
	}

	private static DataContainer getDataContainer(Context context) {
		if (container == null || !container.isExists()) {
			container = EMMSandboxUtil.getDataContainer(context.getApplicationContext(),APP_STORE_CONTAINER);
		}
		return container;
	}

	/**
	 * Builds a fresh instance on each call, with encryption turned off.
	 */
	private static SharedPreFile getSharedPreFile(Context context) {
		SharedPreFile sharedPreFile = new SharedPreFile(APP_STORE_CONTAINER, context);
		sharedPreFile.setEncrypt(false);
		return sharedPreFile;
	}

	public static boolean isDisableSanbox() {
		return isDisableSanbox;
	}

	/**
	 * Returns false for a null list; otherwise returns the backend's put result. Saving replaces
	 * any earlier value under the same key.
	 */
	public static synchronized boolean saveAttachmentList(Context context, List<Attachment> list, String key) {
		if (list != null) {
			if(isDisableSanbox){
				SharedPreFile sharedPreFile = getSharedPreFile(context);
				if (sharedPreFile != null) {
					return sharedPreFile.edit().putString(DOWNLOAD_LIST + "_" + key, new Gson().toJson(list));
				}
			}else{
				DataContainer dataContainer = getDataContainer(context);
				if (dataContainer != null) {
					return dataContainer.put(DOWNLOAD_LIST + "_" + key, new Gson().toJson(list));
				}
			}

		}
		return false;
	}

	/**
	 * Writes the whole map as one JSON value, replacing the previous map.
	 */
	public static synchronized boolean saveAttachmentMap(Context context,Map<String,Attachment> list){
		if (list != null) {
			if(isDisableSanbox){
				SharedPreFile sharedPreFile = getSharedPreFile(context);
				if (sharedPreFile != null) {
					return sharedPreFile.edit().putString(DOWNLOAD_LIST_MAP, new Gson().toJson(list));
				}
			}else{
				DataContainer dataContainer = getDataContainer(context);
				if (dataContainer != null) {
					return dataContainer.put(DOWNLOAD_LIST_MAP, new Gson().toJson(list));
				}
			}
		}
		return false;
	}

	public static void setDisableSanbox(boolean disableSanbox) {
		isDisableSanbox = disableSanbox;
	}
}
