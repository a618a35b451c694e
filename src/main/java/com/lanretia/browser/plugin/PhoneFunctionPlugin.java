/*
 * Runs three device actions requested by a page, chosen by the method's API name: dialing a
 * number, opening a text message to several numbers, and composing an email. Dialing and messaging
 * first ask for the matching runtime permission through the UI-action hook from the global init
 * settings, and they build their intent inside the permission callback. Email needs no permission
 * and runs at once. resolveActivity guards each launch, so nothing starts when no app handles the
 * intent. Only failures are reported back, through loadError, and execute returns true in every
 * case.
 */
package com.lanretia.browser.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;
import com.lanretia.base.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.lanretia.base.dexter.listener.multi.MultiplePermissionsListener;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * phone functions
 */
public class PhoneFunctionPlugin extends EMMJSPlugin {

	private static final String TAG = "PhoneFunctionPlugin";

	@Override
	public boolean execute(final EMMJSMethod method) {
		// This may be null when the plugin is not attached to an activity. In that case, or while
		// the activity is finishing, the permission request is skipped and the page gets no reply.
		Activity activity = ctx.getActivity();
		if(TextUtils.equals(method.getApiname(), "callPhone")){
			// Without a UI-action hook in the init settings, callPhone does nothing at all.
			if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
				if(activity!=null&&!activity.isFinishing()){
					EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction()
							.checkPermission(activity, new String[]{Manifest.permission.CALL_PHONE},
									new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
										@Override
										public void onPermissionRationaleShouldBeShown(
												List<PermissionRequest> permissions, PermissionToken token) {
											// Continuing the token lets the permission request go
											// on at the point where a rationale would be shown,
											// instead of stalling there.
											token.continuePermissionRequest();
										}

										@Override
										public void onPermissionsChecked(MultiplePermissionsReport report) {
											if (report.areAllPermissionsGranted()) {
												try {
													// optString yields an empty string for a missing
													// "phoneNumber", which gives the URI "tel:".
													String phoneNumber = new JSONObject(method.getParam()).optString("phoneNumber");//根据协议解析phoneNumber参数
													// 用intent启动拨打电话
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_CALL);
													intent.setData(Uri.parse("tel:" + phoneNumber));
													intent.putExtra("formEMM", true);
													// resolveActivity returns null when no installed app
													// handles the call intent. Skipping startActivity in
													// that case avoids an ActivityNotFoundException.
													if (intent.resolveActivity(mContext.getPackageManager()) != null) {
														mContext.startActivity(intent);
													}
												} catch (JSONException e) {
													String msg = "callPhone failed err=" + e.toString();
													DebugLogger.log(EMMLogLevel.ERROR, TAG, msg);
													loadError(method, "parse json failed");
												}
											}else {
												// A denied permission is reported with the same
												// error text as a parse failure.
												String msg = "callPhone failed err= has not call permission";
												DebugLogger.log(EMMLogLevel.ERROR, TAG, msg);
												loadError(method, "parse json failed");
											}
										}
									}));
				}

			}
		}else if(TextUtils.equals(method.getApiname(), "messageTo")){
			if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
				if(activity!=null&&!activity.isFinishing()){
					EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction()
							.checkPermission(activity, new String[]{Manifest.permission.SEND_SMS},
									new CompositeMultiplePermissionsListener(new MultiplePermissionsListener() {
										@Override
										public void onPermissionRationaleShouldBeShown(
												List<PermissionRequest> permissions, PermissionToken token) {
											token.continuePermissionRequest();
										}

										@Override
										public void onPermissionsChecked(MultiplePermissionsReport report) {
											if (report.areAllPermissionsGranted()) {
												try {
													JSONArray phoneNumbers = new JSONObject(method.getParam()).optJSONArray("phoneNumbers");
													// A missing or empty "phoneNumbers" array opens
													// nothing and sends no reply.
													if (phoneNumbers != null && phoneNumbers.length() > 0) {
														// Each number is followed by a ';', so ["100","200"]
														// becomes "100;200;" in the "address" extra.
														StringBuilder numberSumString = new StringBuilder();
														for (int i = 0; i < phoneNumbers.length(); i++) {
															String number = phoneNumbers.getString(i);
															numberSumString.append(number).append(";");
														}
														Intent intent = new Intent(Intent.ACTION_VIEW);
														intent.setData(Uri.parse("smsto:"));
														intent.setType("vnd.android-dir/mms-sms");
														intent.putExtra("address", numberSumString.toString());
														intent.putExtra("formEMM", true);
														if (intent.resolveActivity(mContext.getPackageManager()) != null) {
															mContext.startActivity(intent);
														}
													}
												} catch (JSONException e) {
													String msg = "messageTo failed err=" + e.toString();
													DebugLogger.log(EMMLogLevel.ERROR, TAG, msg);
													loadError(method, "parse json failed");
												}
											}else {
												String msg = "callPhone failed err= has not call permission";
												DebugLogger.log(EMMLogLevel.ERROR, TAG, msg);
												loadError(method, "parse json failed");
											}
										}
									}));
				}

			}
		}else if(TextUtils.equals(method.getApiname(), "mailTo")){
			try {
				JSONArray recipients = new JSONObject(method.getParam()).optJSONArray("recipients");//根据协议解析recipients参数，recipients为Json数组
				// Recipients are copied into a String array because EXTRA_EMAIL takes an array. A
				// missing or empty array opens nothing.
				if (recipients != null && recipients.length() > 0) {
					String tos[] = new String[recipients.length()];
					for (int i = 0; i < recipients.length(); i++) {
						String recipient = recipients.getString(i);
						tos[i] = recipient;
					}
					// ACTION_SENDTO with a bare "mailto:" URI limits the resolved apps to email
					// clients, and the addresses are supplied through EXTRA_EMAIL.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
					emailIntent.putExtra("formEMM", true);
					if (emailIntent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(emailIntent);
					}
				}
			} catch (JSONException e) {
				String msg = "mailTo failed err=" + e.toString();
				DebugLogger.log(EMMLogLevel.ERROR, TAG, msg);
				loadError(method, "parse json failed");
			}
		}
		// True is returned for every API name, including unknown ones and permission callbacks
		// still pending.
		return true;
	}

}
