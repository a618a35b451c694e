/*
 * Returns at once, via loadSuccess, a JSON object with the sandbox user name as loginName, the
 * device ID as imei, and os fixed to android.
 */
package com.lanretia.browser.plugin;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.EMMSandboxUtil;

/**
 * get user info for single singon
 */
public class UserInfoPlugin extends EMMJSPlugin {

	@Override
	public boolean execute(EMMJSMethod method) {
		loadSuccess(method, "{\"loginName\":\"" + EMMSandboxUtil.getUsername()
				+ "\",\"imei\":\"" + EMMInternalUtil.getDeviceID(mContext) + "\",\"os\":\"android\"}");
		return true;
	}

}
