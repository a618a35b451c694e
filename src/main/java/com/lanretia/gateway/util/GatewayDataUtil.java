/*
 * Keeps per-user HTTP and socket tokens in a process-wide in-memory map and can lazily open a
 * sandbox data container named emm_gateway. The token getters and setters do not use their Context
 * argument, so tokens last only as long as the process.
 */
package com.lanretia.gateway.util;

import android.content.Context;

import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;

import java.util.HashMap;
import java.util.Map;

public class GatewayDataUtil {
	public final static String CONTAINER_NAME = "emm_gateway";
	
	private static final String HTTP_TOKEN = "http_token";
	private static final String SOCKET_TOKEN = "socket_token";
	
	private static DataContainer mContainer = null;
	private static Map<String, String> tokenMap = new HashMap<>();
	
	/**
	 * Double-checked lazy creation under the class lock, so concurrent first callers create the
	 * container once; it is built from the application context rather than the caller's.
	 */
	private static DataContainer getDataContainer(Context context) {
		if (mContainer == null) {
			synchronized(GatewayDataUtil.class) {
				if (mContainer == null) {
					mContainer = EMMSandboxUtil.getDataContainer(context.getApplicationContext(), CONTAINER_NAME);
				}
			}
		}
		return mContainer;
	}

	public static String getHttpToken(Context context, String userName) {
		// The key is the user name joined to the token kind, e.g. user u1 gives u1-http_token.
		// Returns null when nothing was stored for that user.
		return tokenMap.get(userName + "-" + HTTP_TOKEN);
	}
	
	public static void setHttpToken(Context context, String userName, String token) {
		tokenMap.put(userName + "-" + HTTP_TOKEN, token);
	}
	
	public static String getSocketToken(Context context, String userName) {
		return tokenMap.get(userName + "-" + SOCKET_TOKEN);
	}
	
	public static void setSocketToken(Context context, String userName, String token) {
		tokenMap.put(userName + "-" + SOCKET_TOKEN, token);
	}
}
