/*
 * Persists app store data as key/value entries in one sandbox DataContainer, serializing lists and
 * maps to JSON with Gson on save and parsing them back on read. Each save/get pair shares a key
 * constant. Readers give null, or an empty collection for some of them, when the container, the
 * entry or the parse is missing. The App list written by saveAppStoreLists feeds the list-based
 * query methods further down. Those reload it on each call and filter it by publish type, install
 * state and version to build the my-app, update and lightweight lists. onSave and onRemoveApp
 * change that list and write it back.
 */
package com.lanretia.appstore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.appstore.entity.AppType;
import com.lanretia.appstore.entity.IndexAppMsg;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.AppDownloadStatus;
import com.lanretia.base.util.PackageUtil;
import com.lanretia.base.util.VirtualAppPackageUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 应用商店存储后台数据帮助类
 */
public class AppStoreDataUtil {
	/**
	 * Every key below lives in the container opened under this name.
	 */
	private static final String APP_STORE_CONTAINER = "app_store_container";
	/**存储应用商店应用分类列表*/
	private static final  String APP_STORE_INFO_LIST = "app_store_list";

	/**
	 * Key for the full App list written by saveAppStoreLists; the list-based query methods and
	 * getExtendList all read this entry.
	 */
	private static final String APP_STORE_INFO_LIST_NEW = "app_store_list_new";
	/**记录我的应用列表*/
	private static final String APP_MYAPP_APP_LIST = "app_myapp_list";
	/**我的应用列表排序*/
	private static final String APP_MYAPP_ORDER_LIST = "app_myapp_order_list";
	/**记录app当前下载状态*/
	private static final String APP_DOWNLOAD_STATUS_LIST = "app_download_status_list";
	/**记录系统消息更新的时间戳*/
	private static final String SYS_MSG_TIMESTAMP = "sys_msg_timestamp";
	/**记录获取首页消息列表*/
	private static final String APP_INDEX_MSG_LIST = "app_index_msg_list";
	/**记录安装的应用列表*/
	private static final String APP_STORE_INSTALL_MAP = "app_install_map";
	/**
	 * Key for a JSON map from app code to icon URL, written by saveAllAppIconUrl and read by
	 * getAllAppIconUrl and getAppIconUrlByAppCode.
	 */
	private static final String APP_ICON_URL = "app_icon_url";

	/**
	 * Holds whichever container getDataContainer fetched last; every method fetches anew, so
	 * nothing relies on this field keeping its value.
	 */
	private static DataContainer container;

	/**
	 * Fetches the container through the application context on every call, so callers may pass any
	 * Context; each caller treats a null result as nothing stored.
	 */
	private static DataContainer getDataContainer(Context context){
		container = EMMSandboxUtil.getDataContainer(context.getApplicationContext(),APP_STORE_CONTAINER);
		return container;
    }

	/**
	 * Stores a boolean under a key the caller chooses rather than a fixed constant; nothing is
	 * written when the container is null.
	 */
	public static synchronized void setAppIsFullUpdate(Context context,String key,boolean isUpdate){
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			dataContainer.put(key,isUpdate);
		}
	}

	/**
	 * Gives false when the key was never written or no container is available.
	 */
	public static synchronized boolean getAppIsFullUpdate(Context context,String key){
		boolean isUpdate = false;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			isUpdate = dataContainer.getBoolean(key,false);
		}
		return  isUpdate;
	}

	/**存储应用商店应用分类列表*/
	public static synchronized boolean saveAppStoreList(Context context,List<AppType> list){
		// A null list is not stored and gives false; an empty list is saved as "[]".
		if(list != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				// Returns the container's own result for the write; the category list lives under
				// a separate key from the App list saved by saveAppStoreLists.
				return dataContainer.put(APP_STORE_INFO_LIST, new Gson().toJson(list));
			}
		}
		return false;
	}
	/**存储应用商店应用列表*/
	public static synchronized boolean saveAppStoreLists(Context context,List<App> list){
		if(list != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				return dataContainer.put(APP_STORE_INFO_LIST_NEW, new Gson().toJson(list));
			}
		}
		return false;
	}
	/**
	 * Reparses the stored JSON on each call, so every caller gets its own App objects; null comes
	 * back when nothing is stored, the container is missing or parsing fails, and the failure is
	 * logged.
	 */
	public static synchronized List<App> getAppStoreLists(Context context){
		List<App> mList = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null ){
			String json = dataContainer.getString(APP_STORE_INFO_LIST_NEW, "");
			try {
				if(!TextUtils.isEmpty(json)){
					// The anonymous TypeToken keeps the ArrayList<App> generic type so Gson builds
					// App objects rather than untyped maps.
					mList = new Gson().fromJson(json,new TypeToken<ArrayList<App>>(){}.getType());
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getAppStoreLists Exception",e.getMessage());
			}
		}
		return mList;
	}

	/**获取应用商店应用分类列表*/
	public static synchronized List<AppType> getAppStoreList(Context context){
		List<AppType> mList = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			// Reads the category list under the key saveAppStoreList writes; null means nothing
			// stored, no container, or JSON that failed to parse.
			String json = dataContainer.getString(APP_STORE_INFO_LIST, "");
			try {
				if(!TextUtils.isEmpty(json)){
					mList = new Gson().fromJson(json,new TypeToken<ArrayList<AppType>>(){}.getType());
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getAppStoreList Exception",e.getMessage());
			}
		}
		return mList;
	}

	/**存储我的应用列表*/
	public static synchronized boolean saveMyAppList(Context context,List<App> list){
		// A null list is skipped and gives false; serialization errors are caught and logged, also
		// giving false.
		if(list != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				try {
					return dataContainer.put(APP_MYAPP_APP_LIST, new Gson().toJson(list));
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"saveMyAppList Exception",e.getMessage());
				}
			}
		}
		return false;
	}

	/**
	 * 获取我的应用列表
	 * @param context
	 * @return
	 */
	public static List<App> getMyAppList(Context context){
		// Reads the my-app key, not the App list that getMyAppList(Context, Map) filters; null
		// means nothing stored or JSON that could not be parsed.
		List<App> mList = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String json = dataContainer.getString(APP_MYAPP_APP_LIST, "");
			try {
				if(!TextUtils.isEmpty(json)){
					mList = new Gson().fromJson(json,new TypeToken<ArrayList<App>>(){}.getType());
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getMyAppList Exception",e.getMessage());
			}

		}
		return mList;
	}

	/**存储应用商店my应用列表排序*/
	public static synchronized boolean saveMyAppOrderList(Context context,List<String> list){
		// The order list holds plain strings, saved as a JSON string array; a null list is not
		// stored.
		if(list != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				try {
					return dataContainer.put(APP_MYAPP_ORDER_LIST, new Gson().toJson(list));
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"saveMyAppOrderList Exception",e.getMessage());
				}
			}
		}
		return false;
	}

	/**
	 * 获取我的应用列表排序
	 * @param context
	 * @return
	 */
	public static List<String> getMyAppOrderList(Context context){
		List<String> mList = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String json = dataContainer.getString(APP_MYAPP_ORDER_LIST, "");
			try {
				if(!TextUtils.isEmpty(json)){
					mList = new Gson().fromJson(json,new TypeToken<ArrayList<String>>(){}.getType());
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getMyAppOrderList Exception",e.getMessage());
			}

		}
		return mList;
	}

	/**
	 * 保存app当前状态
	 * @param context
	 * @param map
	 * @return
	 */
	public static synchronized boolean saveDownloadStatusMap(Context context,Map<String,AppDownloadStatus> map){
		// Map keys are written as JSON object names, so the map comes back from
		// getDownloadStatusMap as a HashMap.
		if(map != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				try {
					return  dataContainer.put(APP_DOWNLOAD_STATUS_LIST, new Gson().toJson(map));
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"saveDownloadStatusMap Exception",e.getMessage());
				}
			}
		}
		return false;
	}

	/**
	 * 获取app当前下载状态
	 * @param context
	 * @return
	 */
	public static Map<String,AppDownloadStatus> getDownloadStatusMap(Context context){
		// Starts from an empty HashMap so callers get a non-null map when the container or the
		// entry is missing or parsing fails.
		Map<String,AppDownloadStatus> map = new HashMap<>();
		String json = "";
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			try {
				json = dataContainer.getString(APP_DOWNLOAD_STATUS_LIST, "");
				if(!TextUtils.isEmpty(json)){
					map = new Gson().fromJson(json,new TypeToken<HashMap<String,AppDownloadStatus>>(){}.getType());
				}
			}catch (Exception e){
				// Rereads the raw JSON so the log line carries the stored text that failed to
				// parse.
				json = dataContainer != null?dataContainer.getString(APP_DOWNLOAD_STATUS_LIST, ""):"";
				e.printStackTrace();
				DebugLogger.log(EMMLogLevel.ERROR,"getDownloadStatusMap:  "+AppStoreDataUtil.class.getSimpleName(),"308 "+json,e);
			}
		}

		return map;
	}

	/**
	 * A zero time counts as no timestamp and is not stored; other values are saved as their
	 * decimal string, e.g. 1500 becomes "1500".
	 */
	public static synchronized boolean saveSysMsgTimestamp(Context context,long time){
		if(time != 0){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				return dataContainer.put(SYS_MSG_TIMESTAMP, String.valueOf(time));
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 when no timestamp was saved or the container is missing, matching
	 * saveSysMsgTimestamp, which never stores 0; the stored string is parsed back with
	 * Long.valueOf.
	 */
	public static Long getSysMsgTimestamp(Context context){
		long timestamp = 0;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String time = dataContainer.getString(SYS_MSG_TIMESTAMP, "");
			if(!TextUtils.isEmpty(time)){
				timestamp = Long.valueOf(time);
			}
		}
		return timestamp;
	}
	/**
	 * 保存首页app消息列表
	 * @param context
	 * @param list
	 * @return
	 */
	public static synchronized boolean saveAppMsgList(Context context,List<IndexAppMsg> list){
		// A null list or a failed write gives false, as in the other list savers.
		if(list != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				try {
					return dataContainer.put(APP_INDEX_MSG_LIST, new Gson().toJson(list));
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"saveAppMsgList Exception",e.getMessage());
				}
			}
		}
		return false;
	}	
	/**
	 * 获取app消息列表
	 * @param context
	 * @return
	 */
	public static List<IndexAppMsg> getAppMsgList(Context context){
		// Null means no messages stored, no container, or JSON that could not be parsed.
		List<IndexAppMsg> mList = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String json = dataContainer.getString(APP_INDEX_MSG_LIST, "");
			try {
				if(!TextUtils.isEmpty(json)){
					mList = new Gson().fromJson(json,new TypeToken<ArrayList<IndexAppMsg>>(){}.getType());
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getAppMsgList Exception",e.getMessage());
			}
			
		}
		return mList;
	}
	
	/**
	 * 保存已安装的应用列表
	 * @param context
	 * @param map
	 */
	public static synchronized boolean saveAppInstalledMap(Context context,Map<String,String> map){
		// Stores the installed-app map as a JSON object; a null map is not written.
		if(map != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				try {
					return dataContainer.put(APP_STORE_INSTALL_MAP, new Gson().toJson(map));
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"saveAppInstalledMap Exception",e.getMessage());
				}
			}
		}
		return false;
	}

	/**
	 * 返回已安装的应用列表
	 * @param context
	 * @return
	 */
	public static synchronized Map<String,String> getAppInstalledMap(Context context){
		// The container lookup sits inside the try here, so a failure there is logged with the raw
		// JSON too, and null is returned.
		Map<String,String> map = null;
    	String json = "";
    	try {
    		DataContainer dataContainer = getDataContainer(context);
    		if(dataContainer != null){
    			json = dataContainer.getString(APP_STORE_INSTALL_MAP, "");
    			if(!TextUtils.isEmpty(json)){
    				map = new Gson().fromJson(json, new TypeToken<Map<String,String>>() {}.getType());
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLogger.log(EMMLogLevel.ERROR, AppStoreDataUtil.class.getSimpleName(), "getAppInstalledMap Exception:"+e.getMessage()+",json:"+json);
		} 
		return map;
	}

	/**
	 * 返回已安装的应用
	 * @param context
	 * @return
	 */
	public static synchronized List<App> getMyAppList(Context context,Map<String,String> urlMap){
		// Returns an empty list, never null, for a null context or an empty stored App list.
		List<App> list = new ArrayList<>();

		if(context == null){
			return list;
		}
		List<App> mList =  getAppStoreLists(context);

		if(mList == null || mList.isEmpty()){
			return list;
		}

		boolean isInstall = false;
		// Every app, whether it passes the filter or not, adds its code and icon URL to urlMap; a
		// later entry with the same code overwrites an earlier one.
		for(App app : mList){
			if(urlMap != null){
				urlMap.put(app.getAppcode(), app.getIcourl());
			}

			// Apps whose publish type is neither "1" nor "7" are kept only when appstatus is "1",
			// with no install check.
			if(!"1".equals(app.getPublishtype()) && !"7".equals(app.getPublishtype())){//仅处理托管应用
				//app市场发布的应用
				if(app.getAppstatus().equals("1")){
					list.add(app);
				}
				continue;
			}

			// Publish type "1" or "7" apps are kept only when installed; ireinforcetype "1" sends
			// the check to VirtualAppPackageUtil, and any other value sends it to PackageUtil.
			if("1".equals(app.getIreinforcetype())){//虚拟APP需要特殊处理
				isInstall = VirtualAppPackageUtil.isInstalled(context,app.getAppcode());
			}else{
				isInstall = PackageUtil.isInstalled(context,app.getAppcode());
			}

			if(isInstall){
				list.add(app);
			}
		}

		return list;
	}

	/**
	 * 下载删除后同步到本地列表中
	 *
	 * **/
	public static synchronized void  onRemoveApp(Context context,App app){
		// Removal relies on App.equals to find the entry; when no stored element equals the
		// argument, nothing is written.
		if(context == null){
			return;
		}
		List<App> mList =  getAppStoreLists(context);
		if(mList == null || mList.isEmpty() || !mList.contains(app)){
			return;
		}
		mList.remove(app);
		// Writes the shortened list back under the same key, so later readers no longer see the
		// app.
		saveAppStoreLists(context,mList);
	}

	//获取需要更新应用的个数
	public static synchronized int getAppUpdateNum(Context context){
		// Counts installed apps of publish type "1" or "7" for which PackageUtil.checkUpdate
		// reports an update from the local version to the stored one; the filter matches
		// getUpdateAppList, so for the same data and install state the count equals that list's
		// size.
		if(context == null){
			return 0;
		}

		int nums = 0;
		List<App> mList =  getAppStoreLists(context);
		if(mList == null || mList.isEmpty()){
			return nums;
		}

		String localVersionName;
        String currentVersionName;
		boolean isInstall = false;
		for(App app : mList){
			if(!"1".equals(app.getPublishtype()) && !"7".equals(app.getPublishtype())){//仅处理托管应用
				continue;
			}
			if("1".equals(app.getIreinforcetype())){//虚拟APP需要特殊处理
				isInstall = VirtualAppPackageUtil.isInstalled(context,app.getAppcode());
				localVersionName = VirtualAppPackageUtil.getVersionName(context,app.getAppcode());
			}else{
				isInstall = PackageUtil.isInstalled(context,app.getAppcode());
				localVersionName = PackageUtil.getVersionName(context,app.getAppcode());
			}

			if(!isInstall){
				continue;
			}

			currentVersionName = app.getVersion();
			// Apps missing either version string are skipped rather than counted, e.g. a stored
			// version of "".
			if(TextUtils.isEmpty(currentVersionName) || TextUtils.isEmpty(localVersionName)){
				continue;
			}
			// checkUpdate takes the local version first and the stored version second.
			if( PackageUtil.checkUpdate(context, localVersionName, currentVersionName)){//有更新
				nums++;
			}
		}

		return nums;
	}
	/**
	 * 返回需要更新应用
	 * @param context
	 * @return
	 */
	public static synchronized List<App> getUpdateAppList(Context context,Map<String,String> urlMap){
		// Returns an empty list for a null context or no stored apps; as in getMyAppList(Context,
		// Map), urlMap is filled for every stored app before filtering.
		List<App> list = new ArrayList<>();

		if(context == null){
			return list;
		}
		List<App> mList =  getAppStoreLists(context);

		if(mList == null || mList.isEmpty()){
			return list;
		}

		String currentVersionName;
		String localVersionName;
		boolean isInstall = false;

		for(App app : mList){
			if(urlMap != null){
				urlMap.put(app.getAppcode(), app.getIcourl());
			}

			if(!"1".equals(app.getPublishtype()) && !"7".equals(app.getPublishtype())){//仅处理托管应用
				continue;
			}

			if("1".equals(app.getIreinforcetype())){//虚拟APP需要特殊处理
				isInstall = VirtualAppPackageUtil.isInstalled(context,app.getAppcode());
				localVersionName = VirtualAppPackageUtil.getVersionName(context,app.getAppcode());
			}else{
				isInstall = PackageUtil.isInstalled(context,app.getAppcode());
				localVersionName = PackageUtil.getVersionName(context,app.getAppcode());
			}
			// Flags an incremental update only on installed apps whose three patch fields are all
			// non-null; the flag is set on this freshly parsed copy and is not saved back.
			if(app.getPatchUpdateVersion() != null && app.getPatchUpdateFilesize() != null && app.getPatchUpdateDownloadurl() != null && isInstall){
				app.setIncreUpdate(true);
			}
			if(!isInstall){
				continue;
			}

			currentVersionName = app.getVersion();
			if(TextUtils.isEmpty(currentVersionName) || TextUtils.isEmpty(localVersionName)){
				continue;
			}
			// Uses the same version rule as getAppUpdateNum: only apps that checkUpdate reports as
			// newer than the installed copy are returned.
			if( PackageUtil.checkUpdate(context, localVersionName, currentVersionName)){//有更新
				list.add(app);
			}
		}
		return list;
	}

	/**
	 * 保存到其他应用
	 * @param context
	 * @param dappinfo
	 * @return
	 */
	public static synchronized boolean onSave(Context context,App dappinfo) {
		// A null context or app gives false and writes nothing.
		if(context == null || dappinfo == null){
			return false;
		}
		List<App> mList =  getAppStoreLists(context);
		// An empty or missing stored list also gives false, so an app is never added to an empty
		// store.
		if(mList == null || mList.isEmpty()){
			return false;
		}
		int index = -1;
		// Matches by app code rather than equals and skips null entries; the first match wins.
		for(int i = 0; i < mList.size(); i++){
			if(mList.get(i) != null && TextUtils.equals(mList.get(i).getAppcode(), dappinfo.getAppcode())){
				index = i;
				break;
			}
		}
		if(index != -1 && index <mList.size()){
			App item = mList.get(index);
			if(item != null){
				// An existing entry only gets appstatus "1"; its other fields are kept, not
				// replaced by dappinfo.
				item.setAppstatus("1");
				mList.set(index, item);
			}
		}else{
			// An unknown code is appended exactly as passed in.
			mList.add(dappinfo);
		}

		saveAppStoreLists(context,mList);
		// Returns true once the list is rewritten, whatever saveAppStoreLists reports.
		return true;
	}

	public static synchronized void saveAllAppIconUrl(Context context,Map<String,String> treeMap){
		if(treeMap != null){
			DataContainer dataContainer = getDataContainer(context);
			if(dataContainer != null){
				try {
					// The write result is ignored; a null map is not stored.
					dataContainer.put(APP_ICON_URL, new Gson().toJson(treeMap));
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"saveAllAppIconUrl Exception",e.getMessage());
				}
			}
		}
	}

	public static synchronized Map<String,String> getAllAppIconUrl(Context context){
		// Gives an empty map when nothing is stored or no container exists, but null when the
		// stored JSON fails to parse.
		Map<String,String> map = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String json = dataContainer.getString(APP_ICON_URL, "");
			try {
				if(!TextUtils.isEmpty(json)){
					map =  new Gson().fromJson(json,new TypeToken<Map<String,String>>(){}.getType());
				} else{
					map = new HashMap<>();
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getAllAppIconUrl Exception",e.getMessage());
			}
		}else{
			map = new HashMap<>();
		}
		return map;
	}

	public static synchronized String getAppIconUrlByAppCode(Context context,String code){
		// Returns "" when there is no container or no stored map, and null when the map has no
		// entry for code.
		String url = "";
		Map<String,String> map = null;
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String json = dataContainer.getString(APP_ICON_URL, "");
			try {
				if(!TextUtils.isEmpty(json)){
					map =  new Gson().fromJson(json,new TypeToken<Map<String,String>>(){}.getType());
				}
			} catch (Exception e) {
				DebugLogger.log(EMMLogLevel.ERROR,"getAppIconUrlByAppCode Exception",e.getMessage());
			}
			if(map != null){
				url = map.get(code);
			}
		}
		return url;
	}

	//获取所有应用清单轻量级
	public static synchronized List<App> getAllAppLight(Context context,boolean isVpn){
		List<App> list = new ArrayList<>();

		if(context == null){
			return list;
		}
		List<App> mList =  getAppStoreLists(context);

		if(mList == null || mList.isEmpty()){
			return list;
		}

		for(App app : mList){
			// With isVpn true, publish type "1" or "7" apps are kept only when PackageUtil reports
			// them installed, without the virtual-app path used elsewhere; every other app, and
			// every app when isVpn is false, is kept when appstatus is "1".
			if(isVpn && ("1".equals(app.getPublishtype()) || "7".equals(app.getPublishtype()))){//仅处理托管应用
				//vpn白名单需要过滤
				if(PackageUtil.isInstalled(context,app.getAppcode())){
					list.add(app);
				}
			}else {
				//app市场发布的应用
				if(app.getAppstatus().equals("1")){
					list.add(app);
				}
			}
		}

		return list;
	}

	/**
	 * 根据code 获取APP
	 * @param context
	 * @param code
	 * @return
	 */
	public static synchronized  App  getAppByAppCode(Context context,String code){
		App app = null;

		if(context == null){
			return app;
		}
		List<App> mList =  getAppStoreLists(context);

		if(mList == null || mList.isEmpty()){
			return app;
		}
		for(App item : mList){
			// Returns the first app whose code equals code; TextUtils.equals treats two nulls as
			// equal.
			if(TextUtils.equals(item.getAppcode(),code)){
				return item;
			}
		}

		return app;
	}

	/**
	 * Searches a caller-supplied list instead of stored data and reports only whether a matching
	 * code exists.
	 */
	public static synchronized  boolean  getAppByAppCode(List<App> list,String code){
		if(list == null || list.isEmpty()){
			return false;
		}
		for(App item : list){
			if(TextUtils.equals(item.getAppcode(),code)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 判断是否是企业邮箱应用
 	     * @param data
	 * @return
	 */
	public static synchronized boolean isEmailExtendApp(App data){
		boolean isEmailExtendApp = false;

		// the value after '=' in the download url names the target app
		String url = data.getDownloadurl();
		// Drops the first 15 characters, splits the rest on "=", and compares the second piece
		// with "SafeMail"; a null URL, a short one or one with no "=" throws inside the try, and
		// the result stays false.
		try {
			url = url.substring(15, url.length());
			String urlItem = url.split("=")[1];
			isEmailExtendApp = "SafeMail".equals(urlItem);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isEmailExtendApp;
	}

	/**
	 * Reads the App list directly rather than through getAppStoreLists and keeps only entries with
	 * publish type "6"; the result is never null.
	 */
	public static synchronized List<App> getExtendList(Context context) {
		List<App> list = new ArrayList<>();
		DataContainer dataContainer = getDataContainer(context);
		if(dataContainer != null){
			String json = dataContainer.getString(APP_STORE_INFO_LIST_NEW, "");
			List<App> mList = new ArrayList<>();
			if(!TextUtils.isEmpty(json)){
				try {
					mList = new Gson().fromJson(json,new TypeToken<ArrayList<App>>(){}.getType());
				} catch (Exception e) {
					DebugLogger.log(EMMLogLevel.ERROR,"getExtendList Exception",e.getMessage());
				}
			}
			if(mList != null && !mList.isEmpty()){
				int size = mList.size();
				for(int i=0;i<size;i++){
					App app = mList.get(i);
					if(app.getPublishtype().equals("6")){
						list.add(app);
					}
				}
			}
		}
		return list;
	}
}
