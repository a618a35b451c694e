/*
 * Opens an app from the app store list whose appcode the page passes. It loads the list, finds the
 * entry with publish type "4" and a matching appcode, and hands it to ctx.openApp. An empty list,
 * a missing appcode or no match is reported through loadError with a localized message, falling
 * back to English text if the string lookup throws.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;

import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.base.entity.App;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开应用
 */
public class OpenAppPlugin extends EMMJSPlugin {

	private static String TAG = OpenAppPlugin.class.getSimpleName();
	
	@Override
	public boolean execute(EMMJSMethod method) {
		List<App> appList = AppStoreDataUtil.getAppStoreLists(mContext);
		if (appList != null && !appList.isEmpty()) {
			App app = null;
			String appcode = null;
			try {
				JSONObject json = new JSONObject(method.getParam());
				// getString throws when appcode is absent; appcode then stays null and the
				// empty-code error is sent.
				appcode = json.getString("appcode");
			}catch (JSONException e){
				DebugLogger.log(TAG, "appcode", e);
			}
			if(appcode!=null && !TextUtils.isEmpty(appcode))
			{
				for(int i=0;i<appList.size();i++)
				{
					App tmpApp = appList.get(i);
					// The first match wins, and apps with any other publish type are never opened.
					if(tmpApp!=null && tmpApp.getPublishtype().equals("4")&&tmpApp.getAppcode().equals(appcode))
					{
						app = tmpApp;
						break;
					}
				}
				if (app == null) {
					String err = "";
					try {
						err = mContext.getResources().getString(R.string.emm_browser_applist_notfound);
					} catch (Exception e) {
						e.printStackTrace();
						err =  "Application does not exist";
					}
					loadError(method, err);
				}
				else {
					ctx.openApp(app);
				}
			}
			else {
				String err = "";
				try {
					err = mContext.getResources().getString(R.string.emm_browser_appcode_empty);
				} catch (Exception e) {
					e.printStackTrace();
					err = "package name is empty";
				}
				loadError(method, err);
			}
		} else {
			String err = "";
			try {
				err = mContext.getResources().getString(R.string.emm_browser_applist_empty);
			} catch (Exception e) {
				e.printStackTrace();
				err = "application list is empty";
			}
			loadError(method, err);
		}
		return true;
	}
}
