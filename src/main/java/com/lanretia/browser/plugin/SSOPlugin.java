/*
 * Fetches a single sign-on token for the ISAID the page passes in, and returns it to the page as
 * JSON through the asynchronous SSOUtil callback.
 */
package com.lanretia.browser.plugin;

import com.lanretia.base.entity.EMMProductType;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.sso.SSOUtil;
import com.lanretia.sso.callback.SSOCallback;

import org.json.JSONObject;

/**
 * get sso tocken for singlesign on
 */
public class SSOPlugin extends EMMJSPlugin {

	@Override
	public boolean execute(final EMMJSMethod method) {
		try {
			JSONObject object = new JSONObject(method.getParam());
			String isaid = object.getString("ISAID");
			SSOUtil.getSSOToken(mContext, isaid, new SSOCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String sso) {
					// For one product type the token is inserted unquoted, as a raw JSON value.
					// Otherwise it is quoted, so "abc" yields {"SSOToken":"abc"}.
					if (EMMInitSettingUtil.getInstance().getInitSettings().getEMMProductType() == EMMProductType.GUOSEN.getValue()) {
						loadSuccess(method, "{\"SSOToken\":" + sso + "}");
					}else {
						loadSuccess(method, "{\"SSOToken\":\"" + sso + "\"}");
					}
				}

				@Override
				public void onError(int resultCode, String resultMessage) {
					loadError(method, resultMessage);
				}

				@Override
				public void onFailure(int code, String message) {
					loadError(method, message);
				}
			});
		} catch (Exception e) {
			// A missing "ISAID" makes getString throw and is reported here.
			e.printStackTrace();
			loadError(method, e.getMessage());
		}
		return true;
	}

}
