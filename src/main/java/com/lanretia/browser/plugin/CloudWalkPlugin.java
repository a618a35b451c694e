/*
 * Hands a liveness-detection request from the page to the module control manager's GZBlankControl,
 * passing the activity, the web view, the invoke ID and the callback names so that results can go
 * straight back to the page.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;

import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.browser.entity.EMMJSMethod;

/**
 * 云从活体检测
 */
public class CloudWalkPlugin extends EMMJSPlugin {

	@Override
    public boolean execute(EMMJSMethod method) {
	    // An empty API name is silently ignored; true is returned either way.
	    if(!TextUtils.isEmpty(method.getApiname())){
	        if(EMMModuleControlManager.getInstance().getGZBlankControl() != null){
	            EMMModuleControlManager.getInstance()
	                                   .getGZBlankControl()
	                                   .launchCloudWalk(ctx.getActivity(), 
	                                                    method.getApiname(),
	                                                    method.getParam(), 
	                                                    mWebView, 
	                                                    method.getInvokeID(), 
	                                                    method.getOncallback(), 
	                                                    method.getErrorcallback());
	        }else{
	            // With no handler registered, the page's error callback receives "launch failed".
	            loadError(method, "launch failed");
	        }
	    }
        return true;
    }
}
