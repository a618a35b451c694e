/*
 * Sends the signed-in user's message-centre requests to the server: list or search messages, mark
 * them read, delete them, and fetch them grouped by time or by app. Every method follows the same
 * path. It reads the username, token and device id from EMMInternalUtil and, only if the required
 * ones are non-empty, builds a form map. It appends an endpoint path to the base URL from
 * URLBuilder and posts it through EMMHttpsUtil. An anonymous ResponseCallback parses the reply
 * into a MessageListResponse and reports it to the caller's MessageBaseCallback as success,
 * failure or error.
 */
package com.lanretia.message;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.constant.ResponseStatus;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.message.callback.MessageBaseCallback;
import com.lanretia.message.response.MessageListResponse;
import com.lanretia.message.utils.EMMMessageUrlUtils;
import com.lanretia.sandbox.EMMInternalUtil;

import java.util.HashMap;
import java.util.Map;

public class EMMMessage {

	private static final String TAG = "EMMMessage";

	/**
	 * Searches or pages through messages for one app code; page and rows are passed to the server
	 * as given, so callers format them as strings.
	 */
	protected static AsyncTask<String, Integer, Boolean> getMsgList(final Context context,
			String appcode, String page,
			String rows,
			String searchContent,
			final MessageBaseCallback<MessageListResponse> callback) {
		// All three values come from EMMInternalUtil on each call, so a login or token change
		// takes effect on the next request without extra state here.
		String username = EMMInternalUtil.getUsername(context);
		String token = EMMInternalUtil.getToken(context);
		String deviceId = EMMInternalUtil.getDeviceID(context);
		// Stays null when username or token is empty: the caller then gets null back and none of
		// its callback methods runs, so callers must check the return value.
		AsyncTask<String, Integer, Boolean> request = null;
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tokenid", token);
			params.put("loginname", username);
			params.put("uidmobiledevid", deviceId);
			params.put("appcode", appcode);
			params.put("page", page);
			params.put("rows", rows);
			// searchContent must be non-null, since isEmpty is called on it directly; when it is
			// empty the key is left out of the form entirely.
			if (!searchContent.isEmpty()) {
				params.put("searchContent", searchContent);
			}
			// The endpoint is the base URL for this context with the constant path appended, so
			// the base must not already include that path.
			String url = URLBuilder.buildURL(context) + EMMMessageUrlUtils.MSG_SEARCH;

			// The returned AsyncTask is the caller's handle to the running post; success, start
			// and transport errors arrive through the callback below.
			request = EMMHttpsUtil.post(context, url, params, new ResponseCallback() {

				@Override
				public void onSuccess(String result) {
					// This default instance is replaced by the parsed one whenever the body is
					// non-empty.
					MessageListResponse response = new MessageListResponse();
					try {
						if (!TextUtils.isEmpty(result)) {
							response = RequestUtil
									.parseData(MessageListResponse.class, result);
							// Keeps the unparsed JSON on the response; of the five methods, only
							// this one sets rawData.
							response.rawData = result;

							// Only status 2000 counts as success; any other parsed status goes to
							// onFailure with that status code.
							if (response.status == 2000) {
								callback.onSuccess(response);
								DebugLogger.log(EMMLogLevel.INFO, "EMMMessage onSuccess", "getSearch content:" + result);
							} else {
								// A non-empty server msg wins; for example status 4001 with msg ""
								// is reported as ResponseStatus.getMsg(4001) instead. A null msg
								// would throw here and land in the catch below.
								String errormsg = response.msg.equals("") ? ResponseStatus
										.getMsg(response.status) : response.msg;
								if (callback != null) {
									callback.onFailure(response.status, errormsg);
								}
								DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "getSearch content:" + result);
							}
						} else {
							if (callback != null) {
								// An empty or null body is reported as failure with code 0 and an
								// empty message, separate from any server status.
								callback.onFailure(0, "");
							}
							DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "getSearch content:" + result);
						}
					} catch (Exception e) {
						if (callback != null) {
							// Parse or handling exceptions reach the caller as onError with the
							// exception's own text, not through the ErrorCode table used for
							// transport errors.
							callback.onError(e.getMessage());
						}
						DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage", "getMsgList has a error", e);
					}

				}

				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onError(int errorCode) {
					if (callback != null) {
						callback.onError(ErrorCode.getMsg(errorCode));
					}
				}

			});

		}
		return request;
	}

	/**
	 * Marks messages read; type 0 targets a single app code or message id encoded in ids, while
	 * any other type sends no id and ignores ids.
	 */
	protected static AsyncTask<String, Integer, Boolean> setMsgReaded(final Context context, int type,
			String ids,
			final MessageBaseCallback<MessageListResponse> callback) {
		String username = EMMInternalUtil.getUsername(context);
		String token = EMMInternalUtil.getToken(context);
		String deviceId = EMMInternalUtil.getDeviceID(context);
		AsyncTask<String, Integer, Boolean> request = null;
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Map<String, String> params = new HashMap<String, String>();
			// For type 0, ids must be non-empty and end in a decimal digit; otherwise substring or
			// parseInt throws before any request is posted.
			if (type == 0) {
				params.put("loginname", username);
				params.put("tokenid", token);
				// the last digit marks the id kind: 1 = app code, otherwise message id
				int idClassification = Integer.parseInt(ids.substring(ids.length() - 1));
				//取出id,注意：是将最后一位去掉
				String id = ids.substring(0, ids.length() - 1);
				// Worked example: ids "12341" ends in 1, so "1234" is sent as appcode; ids "5672"
				// ends in 2, so "567" is sent as msgid.
				if (idClassification == 1) {
					params.put("appcode", id);
				} else {
					params.put("msgid", id);
				}
			} else {
				params.put("loginname", username);
				params.put("tokenid", token);
				// In this branch the device id is sent under uiddeviceid and, through the
				// unconditional put below, also under uidmobiledevid.
				params.put("uiddeviceid", deviceId);

			}
			// Added after the branch so every type carries the device id under this key.
			params.put("uidmobiledevid", deviceId);
			String url = URLBuilder.buildURL(context) + EMMMessageUrlUtils.MSG_READ;

			request = EMMHttpsUtil.post(context, url, params, new ResponseCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						if (!TextUtils.isEmpty(result)) {
							// Unlike getMsgList, the raw body is not copied into rawData here.
							MessageListResponse response = RequestUtil
									.parseData(MessageListResponse.class, result);
							if (response.status == 2000) {
								callback.onSuccess(response);
								DebugLogger.log(EMMLogLevel.INFO, "EMMMessage onSuccess", "setMsgReaded content:" + result);
							} else {
								String errormsg = response.msg.equals("") ? ResponseStatus
										.getMsg(response.status) : response.msg;
								if (callback != null) {
									callback.onFailure(response.status, errormsg);
								}
								DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgReaded content:" + result);
							}
						} else {
							if (callback != null) {
								callback.onFailure(0, "");
							}
							DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgReaded content:" + result);
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onError(e.getMessage());
						}
						DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage", "setMsgReaded has a error", e);
					}
				}

				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onError(int errorCode) {
					if (callback != null) {
						callback.onError(ErrorCode.getMsg(errorCode));
					}
				}
			});
		}
		return request;
	}

	/**
	 * Deletes messages; type 0 takes its target from the encoded ids and ignores appCode, any
	 * other type ignores ids and may narrow by appCode.
	 */
	protected static AsyncTask<String, Integer, Boolean> setMsgDelete(final Context context, int type,
			String ids, String appCode,
			final MessageBaseCallback<MessageListResponse> callback) {
		String username = EMMInternalUtil.getUsername(context);
		String token = EMMInternalUtil.getToken(context);
		String deviceId = EMMInternalUtil.getDeviceID(context);
		AsyncTask<String, Integer, Boolean> request = null;
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Map<String, String> params = new HashMap<String, String>();
			// Same ids rule as setMsgReaded: non-empty and ending in a digit, or the method throws
			// here.
			if (type == 0) {
				params.put("tokenid", token);
				params.put("loginname", username);
				params.put("uidmobiledevid", deviceId);
				params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
				// the last digit marks the id kind: 1 = app code, otherwise message ids
				int idClassification = Integer.parseInt(ids.substring(ids.length() - 1));
				//取出id,注意：是将最后一位去掉
				String id = ids.substring(0, ids.length() - 1);
				// Worked example: ids "98761" sends appcode "9876"; ids "5673" sends msgids "567"
				// with the final digit removed.
				if (idClassification == 1) {
					params.put("appcode", id);
				} else {
					params.put("msgids", id);
				}
			} else {
				params.put("tokenid", token);
				params.put("loginname", username);
				// appCode must be non-null when type is not 0; an empty value leaves the appcode
				// key out of the form.
				if (appCode.isEmpty() == false) {
					params.put("appcode", appCode);
				}
				params.put("uidmobiledevid", deviceId);
				// The device type constant is sent by both branches, as in the two sort requests
				// below.
				params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
			}

			String url = URLBuilder.buildURL(context) + EMMMessageUrlUtils.MSG_DELETE;

			request = EMMHttpsUtil.post(context, url, params, new ResponseCallback() {

				@Override
				public void onSuccess(String result) {
					// Replaced by the parsed response when the body is non-empty; parsing failures
					// fall to the catch, which reports onError.
					MessageListResponse response = new MessageListResponse();
					try {
						if (!TextUtils.isEmpty(result)) {
							response = RequestUtil.parseData(
									MessageListResponse.class, result);
							if (response.status == 2000) {
								callback.onSuccess(response);
								DebugLogger.log(EMMLogLevel.INFO, "EMMMessage onSuccess", "setMsgDelete content:" + result);
							} else {
								String errormsg = response.msg.equals("") ? ResponseStatus
										.getMsg(response.status) : response.msg;
								if (callback != null) {
									callback.onFailure(response.status, errormsg);
								}
								DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgDelete content:" + result);
							}
						} else {
							if (callback != null) {
								callback.onFailure(0, "");
							}
							DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgDelete content:" + result);
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onError(e.getMessage());
						}
						DebugLogger.log(EMMLogLevel.ERROR, "EMMMessageEMMMessage", "setMsgDelete has a error", e);
					}
				}

				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onError(int errorCode) {
					if (callback != null) {
						callback.onError(ErrorCode.getMsg(errorCode));
					}
				}
			});
		}
		return request;
	}

	/**
	 * Fetches a page of messages ordered by time; unlike the three methods above, it also needs a
	 * non-empty device id before posting.
	 */
	protected static AsyncTask<String, Integer, Boolean> setMsgSortByTime(final Context context, String page,
			String rows,
			String searchContent,
			final MessageBaseCallback<MessageListResponse> callback) {
		String username = EMMInternalUtil.getUsername(context);
		String token = EMMInternalUtil.getToken(context);
		String deviceId = EMMInternalUtil.getDeviceID(context);
		AsyncTask<String, Integer, Boolean> request = null;
		// If any of the three values is empty the method returns null and never invokes the
		// callback.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginname", username);
			params.put("tokenid", token);
			params.put("uidmobiledevid", deviceId);
			params.put("page", page);
			params.put("rows", rows);
			// Sent even when empty, unlike getMsgList, which drops the key for an empty search
			// string.
			params.put("searchContent", searchContent);
			params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
			String url = URLBuilder.buildURL(context) + EMMMessageUrlUtils.MSG_SORT_BY_TIME;
			request = EMMHttpsUtil.post(context, url, params, new ResponseCallback() {
				@Override
				public void onSuccess(String result) {
					try {
						if (!TextUtils.isEmpty(result)) {
							MessageListResponse response = RequestUtil
									.parseData(MessageListResponse.class, result);
							// Same status handling as the other requests: 2000 goes to onSuccess,
							// anything else to onFailure with a derived message.
							if (response.status == 2000) {
								callback.onSuccess(response);
								DebugLogger.log(EMMLogLevel.INFO, "EMMMessage onSuccess", "setMsgSortByTime content:" + result);
							} else {
								String errormsg = response.msg.equals("") ? ResponseStatus
										.getMsg(response.status) : response.msg;
								if (callback != null) {
									callback.onFailure(response.status, errormsg);
								}
								DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgSortByTime content:" + result);
							}
						} else {
							if (callback != null) {
								callback.onFailure(0, "");
							}
							DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgSortByTime content:" + result);
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onError(e.getMessage());
						}
						DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage", "setMsgSortByTime has a error", e);
					}
				}

				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onError(int errorCode) {
					if (callback != null) {
						callback.onError(ErrorCode.getMsg(errorCode));
					}
				}
			});
		}
		return request;
	}

	/**
	 * Fetches messages grouped by app, filtered by a numeric timestamp; it has the same
	 * three-value precondition as setMsgSortByTime.
	 */
	protected static AsyncTask<String, Integer, Boolean> setMsgSortByApp(final Context context,
			long timestamp, final MessageBaseCallback<MessageListResponse> callback) {
		String username = EMMInternalUtil.getUsername(context);
		String token = EMMInternalUtil.getToken(context);
		String deviceId = EMMInternalUtil.getDeviceID(context);
		AsyncTask<String, Integer, Boolean> request = null;
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginname", username);
			params.put("tokenid", token);
			params.put("devicetype", Constants.EMMPhoneType.PHONE_TYPE);
			// The long is sent in plain decimal form, for example 1500 becomes "1500", with no
			// unit conversion done here.
			params.put("timestamp", String.valueOf(timestamp));
			params.put("uidmobiledevid", deviceId);
			String url = URLBuilder.buildURL(context) + EMMMessageUrlUtils.MSG_SORT_BY_APP;

			request = EMMHttpsUtil.post(context, url, params, new ResponseCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						if (!TextUtils.isEmpty(result)) {
							MessageListResponse response = RequestUtil
									.parseData(MessageListResponse.class, result);
							// A parsed status of 2000 is the only success path; the message
							// fallback below matches the other methods.
							if (response.status == 2000) {
								callback.onSuccess(response);
								DebugLogger.log(EMMLogLevel.INFO, "EMMMessage onSuccess", "setMsgSortByApp content:" + result);
							} else {
								String errormsg = response.msg.equals("") ? ResponseStatus
										.getMsg(response.status) : response.msg;
								if (callback != null) {
									callback.onFailure(response.status, errormsg);
								}
								DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgSortByApp content:" + result);
							}
						} else {
							// An empty body again yields onFailure(0, "") rather than an error.
							if (callback != null) {
								callback.onFailure(0, "");
							}
							DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage onFailure", "setMsgSortByApp content:" + result);
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onError(e.getMessage());
						}
						DebugLogger.log(EMMLogLevel.ERROR, "EMMMessage", "setMsgSortByApp has a error", e);
					}
				}

				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onError(int errorCode) {
					if (callback != null) {
						callback.onError(ErrorCode.getMsg(errorCode));
					}
				}
			});
		}
		return request;
	}

}
