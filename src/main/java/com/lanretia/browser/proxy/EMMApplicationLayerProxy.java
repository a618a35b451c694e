package com.lanretia.browser.proxy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanretia.browser.callback.EMMProxyInitCallback;
import com.lanretia.gateway.EMMGatewayUtil;
import com.lanretia.gateway.callback.InitGatewayCallback;
import com.lanretia.gateway.task.InitGatewayTask;
import com.lanretia.https.util.EMMSessionManager;
import com.lanretia.local.proxy.EMMHttpLocalProxyServer;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.Map;

public class EMMApplicationLayerProxy extends EMMProxy {

	/** 启动应用配置code **/
	public static final String PROXY_KEY = "key";

	private Context mContext;

	private EMMHttpLocalProxyServer mProxyServer;// 根据传址端口获取

	private String key;

	private InitGatewayTask mInitTask;// 启动网关任务

	@Override
	public boolean close() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			if (mInitTask != null) {
				mInitTask.cancel(true);
			}
		}
		if (mProxyServer != null) {
			mProxyServer.destroy();
		}
		mProxyServer = null;
		return true;
	}

	@Override
	public String formatUrl(String url) {
		try {
			String urlFix = url;
			int s = urlFix.indexOf("://");
			int e = urlFix.indexOf('/', s > 0 ? s + 3 : s);
			if (e == -1) {
				e = urlFix.indexOf('?', s > 0 ? s + 3 : s);
			}
			String urlPath;
			if (e == -1) {
				urlPath = "";
			} else {
				urlPath = urlFix.substring(e, urlFix.length());
			}
			if (urlPath.startsWith(key)) {
				urlPath = urlPath.substring(key.length(), urlPath.length());
			}
			urlFix = "http://" + "127.0.0.1:" + getLocalPort() + urlPath;
			return urlFix;
		} catch (Exception e) {
			DebugLogger.log(
					EMMApplicationLayerProxy.class.getSimpleName(),
					"formatUrl", e);
		}
		return url;
	}

	@Override
	public int getLocalPort() {
		if (mProxyServer != null) {
			return mProxyServer.getLocalPort();
		}
		return 0;
	}

	@Override
	public int getLocalPort(String appCode) {
		if (mProxyServer != null) {
			return mProxyServer.getLocalPort();
		}
		return 0;
	}

	@Override
	public void initialize(Context context, final String appCode,
			Map<String, Object> params, final EMMProxyInitCallback callback) {
		mContext = context.getApplicationContext();
		key = params.get(PROXY_KEY).toString();
		// Without a session id, initialization stops here: no server is built and the callback is
		// never called.
		if (TextUtils.isEmpty(EMMSessionManager.getInstance().getSessionId())) {
			return;
		}
		// Only the second '='-separated piece of the session id is passed to the gateway.
		String[] sessionParts = EMMSessionManager.getInstance().getSessionId()
				.split("=");
		mProxyServer = new EMMHttpLocalProxyServer(mContext, appCode, key);
		mInitTask = EMMGatewayUtil.initGateway(mContext, appCode, sessionParts[1],
				new InitGatewayCallback() {

					@Override
					public void onFailure(int errorCode, String msg) {
						callback.onFailure(errorCode, msg);
					}

					@Override
					public void onError(int errorCode, String msg) {
						callback.onFailure(errorCode, msg);
					}

					@Override
					public void onSuccess() {
						// close() may clear the server before the gateway answers; in that case
						// the error is logged and the caller's callback receives nothing.
						if (mProxyServer != null) {
							mProxyServer.init();
							callback.onSuccess();
						}else{
							DebugLogger.log(EMMLogLevel.ERROR, "EMMApplicationLayerProxy", "EMMHttpLocalProxyServer==null");
						}
						
					}

					@Override
					public void onStart(boolean mapkeData) {
					}
				});
	}
}
