/*
 * Declares a virus-scan module with an init that takes a Context and a call that opens its main
 * page.
 */
package com.lanretia.base.interfaces;

import android.content.Context;

public interface IEMMVirusScan {

	public void init(Context context);

	/**
	 * description : 打开病毒查杀主页面
	 * @param context
	 */
	public void openCenterPage(Context context);
	
}
