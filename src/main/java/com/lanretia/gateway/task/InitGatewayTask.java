/*
 * Runs a gateway authentication request off the UI thread and reports the outcome through a
 * callback. onPreExecute tells the callback whether a network is available. doInBackground copies
 * the user, token, app and device fields of the InitParam into a form map and passes it to
 * HttpReqUtil.initGateway. onPostExecute sorts the returned GatewayResponse into success, HTTP
 * error or gateway-level failure. A null callback is allowed; results are then dropped.
 */
package com.lanretia.gateway.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretia.gateway.callback.InitGatewayCallback;
import com.lanretia.gateway.entity.GatewayResponse;
import com.lanretia.gateway.entity.InitParam;
import com.lanretia.log.DebugLogger;

import java.util.HashMap;
import java.util.Map;

public class InitGatewayTask extends AsyncTask<String, Integer, GatewayResponse> {
	private InitGatewayCallback callback;
	private InitParam param;
	private Context context;
	public InitGatewayTask(Context context, InitParam param,
			InitGatewayCallback cb) {
		this.callback = cb;
		this.param = param;
		this.context = context;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onStart(isNetworkConnected(context));
		}
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise the result is
	 * NetworkInfo.isAvailable().
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	@Override
	protected GatewayResponse doInBackground(String... params) {
		Map<String, String> map = new HashMap<>();
		map.put("uname", param.uname);
		map.put("ca", param.tokenid);
		map.put("appid", param.appid);
		map.put("devid", param.devid);
		map.put("authtype", param.authtype);
		// The target is the TunnelGateway/auth path over HTTPS on param.server and param.port; the
		// arguments given to execute() are not read.
		return HttpReqUtil.initGateway(context, param.appcode, "https://"+param.server+":"+param.port+"/TunnelGateway/auth", map);
	}
	@Override
	protected void onPostExecute(GatewayResponse response) {
		super.onPostExecute(response);
		// Status 2000 is the only success. Otherwise a non-200 HTTP response code goes to onError
		// with that code. An HTTP 200 carrying any other status goes to onFailure and is logged
		// with the parameters and response data.
		if (response.getStatus() == 2000) {
			if (callback != null) {
				callback.onSuccess();
			}
		} else {
			if (callback != null) {
				if (response.getResponseCode() != 200) {
					callback.onError(response.getResponseCode(), response.getMessage());
				} else {
					callback.onFailure(response.getStatus(), response.getMessage());
					DebugLogger.log(Log.DEBUG, InitGatewayTask.class.getSimpleName() + " onFailure", param.toString() + " onPostExecute content:" + response.getData());
				}
			}
		}
	}
}
