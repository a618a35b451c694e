package com.lanretia.base.action;

import android.content.Context;

/**
 * Holds a single abstract method, so a lambda can implement it.
 */
public interface IEMMVirtaulAction {
	
   /**
    * 初始沙箱插件（或者加载插件）
    * @param context
    * @param apkPath
    */
   void initVirtual(Context context, String apkPath);

}
