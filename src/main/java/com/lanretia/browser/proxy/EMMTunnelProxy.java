/*
 * Routes WebView URLs through a secure tunnel's local proxy ports. initialize records an optional
 * base URL and makes sure a tunnel server address is configured. It then installs an
 * authentication callback and a tunnel error callback, and either authenticates or directly starts
 * the proxy servers of gateway configs whose app name equals the app code. formatUrl resolves
 * relative URLs, maps the host through the tunnel's domain table, and starts a gateway's proxy
 * when its server address has no bound port. It rewrites the URL only when a domain mapping
 * applied. The mCallback field is shared by both error handlers, and each handler retries
 * authentication once on error 8001.
 */
package com.lanretia.browser.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.CookieManager;

import com.lanretia.appstore.EMMAppStoreUtil;
import com.lanretia.browser.callback.EMMProxyInitCallback;
import com.lanretia.config.util.ServerConfig;
import com.lanretia.log.DebugLogger;
import com.lanretia.tunnel.EMMTunnelUtil;
import com.velnevik.apptunnel.AppTunnelUtil;
import com.velnevik.apptunnel.auth.AuthTunnelCallback;
import com.velnevik.apptunnel.auth.TunnelErrorCallback;
import com.velnevik.apptunnel.entity.DomainConfig;
import com.velnevik.apptunnel.entity.GatewayConfig;

import java.util.Iterator;
import java.util.Map;

public class EMMTunnelProxy extends EMMProxy {
	public static final String TAG = "EMMTunnelProxy";

	private Context mContext;

	private String mServerType;

	private String mServerName;
	
	private String mHostUrl;

	public static final String PROXY_TYPE = "type";

	public static final String PROXY_KEY = "key";
	
	public static final String HOST_URL = "host_url";

	private AuthTunnelCallback mCallback;

	/** 安全隧道初始化前验证服务合法 **/
	private void onVerifyServer() {
		// Only when the tunnel util lacks a server IP or port does this fall back to the
		// ServerConfig host and port. A non-IP host is resolved to an address first, and
		// initialization is skipped when that yields an empty string. The port string goes through
		// Integer.valueOf.
		if (EMMTunnelUtil.isServerIpEmpty()
				|| EMMTunnelUtil.isServerPortEmpty()) {
			if (!TextUtils.isEmpty(ServerConfig.getInstance().emmTunnelHost)
					&& !TextUtils.isEmpty(ServerConfig.getInstance().emmTunnelPort)) {
				String tunnelHost = ServerConfig.getInstance().emmTunnelHost;
				if (!EMMAppStoreUtil.isIP(tunnelHost)) {
					tunnelHost = EMMAppStoreUtil
							.getInetAddress(tunnelHost);
				}
				DebugLogger
						.log(Log.DEBUG,
								TAG,
								"onVerifyServer tunnelHost:"
										+ tunnelHost
										+ ",emmTunnelPort:"
										+ ServerConfig.getInstance().emmTunnelPort);
				if (!TextUtils.isEmpty(tunnelHost)) {
					EMMTunnelUtil
							.initialization(mContext,
									tunnelHost,
									Integer.valueOf(ServerConfig.getInstance().emmTunnelPort));
				}
			} else {
				DebugLogger.log(Log.DEBUG, TAG,
						"onVerifyServer emmTunnelHost :"
								+ (TextUtils.isEmpty(ServerConfig.getInstance().emmTunnelHost) ? "is null"
										: ServerConfig.getInstance().emmTunnelHost)
								+ ",emmTunnelPort:"
								+ (TextUtils.isEmpty(ServerConfig.getInstance().emmTunnelPort) ? "is null"
										: ServerConfig.getInstance().emmTunnelPort));

			}
		}
	};

	@Override
	public boolean close() {
		return true;
	}

	@Override
	public String formatUrl(String url) {
		// A URL not starting with "http" is treated as relative and prefixed with mHostUrl;
		// without a base URL it is returned as given.
		if (!url.startsWith("http") && !url.startsWith("https")) {
			if (!TextUtils.isEmpty(mHostUrl)) {
				url = mHostUrl + url;
			}else {
				return url;
			}
		}
		boolean isHttps = true;
		CookieManager.getInstance().getCookie(url);
		// Loopback URLs already point at a local proxy and pass through untouched.
		if(url.startsWith("http://127.0.0.1")||url.startsWith("https://127.0.0.1"))
		{
			return url;
		}	
		else{
			if (url.startsWith("https:")) {
				isHttps = true;
			} else {
				isHttps = false;
			}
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
				String host;
				if (e == -1) {
					host = urlFix;
				} else {
					host = urlFix.substring(0, e);
				}
				host = host.replaceAll("http://", "");
				host = host.replaceAll("https://", "");
				boolean isAddress;
				String address2Url = null ;
				// For a host without a port, a domain mapping of type "https" forces https, any
				// other non-empty type forces http, and an empty type keeps the scheme's choice. A
				// mapped address takes the configured port or the default. An unmapped host just
				// gets the default appended, so "a.com" over https becomes "a.com:443", the
				// IP:port form that gateway configs are compared against.
				if (!host.contains(":")) {
					if (Patterns.IP_ADDRESS.matcher(host).matches()) {
						isAddress = true;
					} else {
						isAddress = false;
					}
					DomainConfig domainConfig = getDomainIp(host);
					if (domainConfig != null) {
						String type = domainConfig.getType();
						if (TextUtils.equals("https", type)) {
							isHttps = true;
						} else if (!TextUtils.isEmpty(type)) {
							isHttps = false;
						}
					}
					if (domainConfig != null) {
						if (!TextUtils.isEmpty(domainConfig.getPort())) {
							address2Url = domainConfig.getAddress() + ":"
									+ domainConfig.getPort();
						} else {
							address2Url = domainConfig.getAddress()
									+ (isHttps ? ":443" : ":80");
						}
					} else {
						host = host
								+ (isHttps ? ":443" : ":80");
					}
				} else {
					isAddress = false;
					String[] strHost = host.split(":");
					if (Patterns.IP_ADDRESS.matcher(strHost[0]).matches()) {
						isAddress = true;
					}
					if (!isAddress) {
						DomainConfig domainConfig = getDomainIp(strHost[0]);
						if (domainConfig != null) {
							if (!TextUtils.isEmpty(domainConfig.getPort())) {
								address2Url = domainConfig.getAddress() + ":"
										+ domainConfig.getPort();
							} else {
								address2Url = domainConfig.getAddress() + ":"
										+ strHost[1];
							}
						}
					}
				}
				if (!TextUtils.isEmpty(address2Url)) {
					host = address2Url;
				}
				// A zero bound port means no proxy serves this host:port yet. The first gateway
				// config whose serverIP:serverPort equals host is started by its server name.
				int local_port = EMMTunnelUtil.getBusinessBindPortByUrl(host);
				if (local_port == 0) {
					// 找出key
					Map<String, GatewayConfig> configMap = EMMTunnelUtil.getConfigMap();
					if (configMap != null) {
						for(Iterator iter=configMap.keySet().iterator();iter.hasNext();) {
			                String key=(String)iter.next();
			                GatewayConfig config = configMap.get(key);
			                if (config != null) {
			                	String servUrl = new StringBuilder(config.getServerIP()).append(":").append(config.getServerPort()).toString();
			                	if (servUrl.equals(host)) {
									EMMTunnelUtil.startProxyServer(config.getServerName());
									break;
			                	}
							}
			            }
					}
				}
				// IP hosts, with or without a port, return unchanged here, after the proxy start
				// attempt above.
				if (isAddress) {
					return url;
				}
				DebugLogger.log(Log.DEBUG, EMMApplicationLayerProxy.class.getSimpleName(),
						"formatUrl host：" + host);
				StringBuilder lb = new StringBuilder();
				if (isHttps) {
					lb.append("https");
				} else {
					lb.append("http");
				}
				// The bound port is queried again after the possible start; if it is still 0, the
				// original URL is used.
				if (EMMTunnelUtil.getBusinessBindPortByUrl(host) == 0) {
					DebugLogger.log(Log.DEBUG, TAG,
							"url:" + url + " local_port==0 loadUrl:"
									+ host);	
					return url;
				}
				if (!TextUtils.isEmpty(address2Url)) {
					url = lb.append("://").append(host).append(urlPath).toString();
				}
			} catch (Exception e) {
				DebugLogger.log(
						EMMTunnelProxy.class.getSimpleName(), "formatUrl",
						e);
			}
		}
		
		// After an exception the URL is returned as far as it was changed, which may include the
		// mHostUrl prefix.
		return url;
	}

	/**
	 * 根据域名获取域名配置对象
	 * 
	 * @param domain
	 */
	public DomainConfig getDomainIp(String domain) {
		// Matches the domain exactly and case-sensitively against the tunnel's domain table keys.
		// A hit yields a DomainConfig with only domain and address set. No match, or an empty or
		// null table, yields null.
		Map<String, String> domainConfigs = AppTunnelUtil.getDomainConfig();
		if (domainConfigs != null && !domainConfigs.isEmpty()) {
			for (Iterator<String> iterator = domainConfigs.keySet().iterator(); iterator
					.hasNext();) {
				String str = iterator.next();
				if (domain.equals(str)) {
					String address = domainConfigs.get(str);
					try {
						DomainConfig cfg = new DomainConfig();
						cfg.setDomain(str);
						cfg.setAddress(address);
						return cfg;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public int getLocalPort() {
		int port = 0;
		if (!TextUtils.isEmpty(mServerName)) {
		}
		return port;
	}

	/**
	 * Both overloads return 0; tunnel ports are instead looked up per host inside formatUrl.
	 */
	@Override
	public int getLocalPort(String appCode) {
		return 0;
	}

	@Override
	public void initialize(final Context context, final String appCode,
			Map<String, Object> params, final EMMProxyInitCallback callback) {
		this.mContext = context.getApplicationContext();
		if (params.containsKey(HOST_URL)) {
			mHostUrl = (String) params.get(HOST_URL);
		}
		onVerifyServer();
		AppTunnelUtil.setAutomaticAuth(false);
		// Kept in a field because both error handlers pass it back to authTunnel, and the
		// already-authenticated path registers it through updateCallback.
		mCallback = new AuthTunnelCallback() {
			// Allows a single re-authentication per instance on error 8001; a second 8001 falls
			// through to a reported failure.
			private boolean again = true;

			@Override
			public void onSuccess() {
				// Starts the proxy of every gateway config whose app name equals appCode and whose
				// server address has no bound port. A start returning 10001 clears the auth flag,
				// reports failure and stops the loop. Otherwise success is reported once, after
				// all configs.
				int state;
				Map<String, GatewayConfig> configMap = EMMTunnelUtil.getConfigMap();
				if (configMap != null && !configMap.isEmpty()) {
					for (Iterator<String> iterator = configMap.keySet().iterator(); iterator.hasNext();) {
						String key = iterator.next();
						GatewayConfig config = configMap.get(key);
						if (appCode.equals(config.getAppName())) {
							String mUrl = new StringBuilder(config.getServerIP()).append(":").append(config.getServerPort()).toString(); 
							int local_port = AppTunnelUtil.getBusinessBindPortByUrl(mUrl);
							if (local_port == 0) {
								state = EMMTunnelUtil.startProxyServer(key);
								DebugLogger.log(Log.DEBUG, TAG, key + "---启动代理:" + state);
								if (state == 10001) {
									AppTunnelUtil.setAuthSuccess(false);
									if (callback != null) {
										callback.onFailure(10001,
												"安全隧道启动异常，请重新启动");
									}
									return;
								}
							}
						}
					}
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				// The auth flag is cleared before any retry, so a later initialize authenticates
				// again.
				AppTunnelUtil.setAuthSuccess(false);
				if (errorCode == 8001) {
					if (again) {
						Log.i(TAG, "reconnect:" + errorCode);
						EMMTunnelUtil.authTunnel(context, mCallback);
						again = false;
						return;
					}
				}
				DebugLogger.log(Log.DEBUG, TAG, "onError:i"
						+ errorCode + " ---- " + errorMsg);
				if (callback != null) {
					callback.onFailure(errorCode, errorMsg);
				}
			}

		};
		AppTunnelUtil.setTunnelErrorCallback(new TunnelErrorCallback() {
			// Has its own flag, separate from the auth callback's, so tunnel errors and
			// authentication errors each get one 8001 retry.
			private boolean again = true;

			@Override
			public void onError(int errorCode) {
				AppTunnelUtil.setAuthSuccess(false);
				if (errorCode == 8001) {
					if (again) {
						Log.i(TAG, "reconnect:" + errorCode);
						EMMTunnelUtil.authTunnel(context, mCallback);
						again = false;
						return;
					}
				}
				DebugLogger.log(Log.DEBUG, TAG, "onError:i"
						+ errorCode + " ---- ");
				if (callback != null) {
					// Tunnel errors carry no message, so the caller gets an empty one.
					callback.onFailure(errorCode, "");
				}
			}
		});
		// An unauthenticated tunnel defers all proxy starting to mCallback.onSuccess after
		// authTunnel. The else branch starts this app's proxies directly.
		boolean reAuth = false;
		if (!AppTunnelUtil.isAuthSuccess()) {
			reAuth = true;
			DebugLogger.log(Log.DEBUG, TAG, "isMoreThanHalfhour");
		}
		if (reAuth) {
			EMMTunnelUtil.authTunnel(context,
					mCallback);
		} else {
			Map<String, GatewayConfig> configMap = EMMTunnelUtil.getConfigMap();
			if (configMap != null) {
				for (Iterator<String> iterator = configMap.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					// Fetches the config map again rather than using configMap; both refer to the
					// same source.
					GatewayConfig config = EMMTunnelUtil.getConfigMap().get(key);
					if (appCode.equals(config.getAppName())) {
						String mUrl = new StringBuilder(config.getServerIP()).append(":").append(config.getServerPort()).toString();  
						DebugLogger.log(Log.DEBUG, TAG, "startProxyServer serverurl" + mUrl);
						int local_port = EMMTunnelUtil.getBusinessBindPortByUrl(mUrl);
						if (local_port == 0) {
							int state = EMMTunnelUtil.startProxyServer(key);
							DebugLogger.log(Log.DEBUG, TAG, "startProxyServer:key" + key + "  state:" + state);
							if (state == 10001) {
								// A 10001 start re-authenticates through mCallback, which then
								// reports the outcome to the callback.
								EMMTunnelUtil.authTunnel(context, mCallback);
								return;
							}
						} else {
							DebugLogger.log(Log.DEBUG, TAG, "proxy running key:" + key);
						}
					}
				}
			}
			// mCallback is registered with the tunnel before the caller hears of success.
			EMMTunnelUtil.updateCallback(mCallback);
			if (callback != null) {
				callback.onSuccess();
			}
		}
	}

}
