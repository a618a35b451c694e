/*
 * Checks a URL supplied by the page against a whitelist fetched from the server, and opens the URL
 * in an external viewer only when an entry matches. execute reads the "url" field and rejects an
 * empty one. It then issues an asynchronous whitelist request and returns true once the request is
 * issued. The verdict reaches the page later, through loadSuccess or loadError inside the
 * callback. isAllowedUrl decides each entry, by a host match that ignores case or by a path-prefix
 * match that must end on a segment boundary.
 */
package com.lanretia.browser.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.globalization.R;
import com.lanretia.https.callback.EMMResponseCallback;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.entity.QRCodeAccessUrl;
import com.lanretia.tools.response.QRCodeWhiteListResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * open browser
 */
public class OpenUrlPlugin extends EMMJSPlugin {

	@Override
	public boolean execute(EMMJSMethod method) {
		try {
			// A missing "url" field makes getString throw, which lands in the outer catch and
			// returns false.
			final JSONObject object = new JSONObject(method.getParam());
			String url = object.getString("url");
			if(TextUtils.isEmpty(url)){
				String tipMessage = "The address of the website can not be empty";
				try {
					tipMessage = mContext.getString(R.string.emm_browser_site_address_not_empty);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
				loadError(method, tipMessage);
				return false;
			}

			EMMRequest.QRCodeAccessUrl(mContext, new EMMResponseCallback<QRCodeWhiteListResponse>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(QRCodeWhiteListResponse response) {
					List<QRCodeAccessUrl> list = response.getQrCodeAccessUrl();
					String tostMsg = "The site you visit is not permitted";
					try {
						tostMsg = mContext.getString(R.string.emm_browser_site_not_within_license);
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}

					// A null or empty whitelist denies every URL.
					if(list!=null&&!list.isEmpty()){
						boolean status = false;
						for (QRCodeAccessUrl qrCodeAccessUrl : list) {
							String straccessurl = qrCodeAccessUrl.getStraccessurl();
							if (!TextUtils.isEmpty(straccessurl)) {
								// Entries are tried in order, and the first match stops the loop.
								if(isAllowedUrl(url, straccessurl)){
									status = true;
									break;
								}
							}
						}
						if (status) {
							// Success is reported to the page before the viewer activity is
							// started.
							loadSuccess(method, "{\"msg\":\"success\"}");
							Uri outburl = Uri.parse(url);
							Intent _Intent = new Intent(Intent.ACTION_VIEW, outburl);
							_Intent.putExtra("formEMM", true);
							mContext.startActivity(_Intent);
						}else {
							loadError(method, tostMsg);
						}
					}else {
						loadError(method, tostMsg);
					}
				}

				@Override
				public void onError(int resultCode, String resultMessage) {
					loadError(method, mContext.getResources().getString(R.string.emm_browser_request_exception) + resultCode);
				}

				@Override
				public void onFailure(int code, String msg) {
					loadError(method, mContext.getResources().getString(R.string.emm_browser_request_exception) + code);
				}
			});
		} catch (Exception e) {
			DebugLogger.log(EMMLogLevel.ERROR, "OpenUrlPlugin", e);
			e.printStackTrace();
			// String.valueOf turns a null exception message into the text "null".
			loadError(method, String.valueOf(e.getMessage()));
			return false;
		}
		return true;
	}

	private static boolean isAllowedUrl(String url, String entry) {
		String host = Uri.parse(url).getHost();
		if (host != null && host.equalsIgnoreCase(entry)) {
			return true;
		}
		String target = url;
		int schemeEnd = url.indexOf("://");
		if (!entry.contains("://") && schemeEnd >= 0) {
			target = url.substring(schemeEnd + 3);
		}
		if (!target.startsWith(entry)) {
			return false;
		}
		// After the prefix matches, the next character must be '/', '?' or '#', unless the entry
		// ends with '/'. So "a.com/docs" allows "a.com/docs?x=1" but not "a.com/docsx".
		if (target.length() == entry.length() || entry.endsWith("/")) {
			return true;
		}
		char next = target.charAt(entry.length());
		return next == '/' || next == '?' || next == '#';
	}

}
