package com.lanretia.config.util;

import android.content.Context;

import com.lanretia.config.EMMConfig;

public class URLBuilder {

	private final static String SCHEME_HTTPS = "https://";

	private final static String SCHEME_HTTP = "http://";

	/**
	 * 获取服务器地址
	 * 
	 * @param ctx
	 *            context
	 * @return 返回服务器IP 和 端口
	 */
	public static String buildURL(Context ctx) {
		return SCHEME_HTTPS
				+ EMMConfig.getConfig(ctx, "serverip") + ":"
				+ EMMConfig.getConfig(ctx, "serverport");
	}
	
}
