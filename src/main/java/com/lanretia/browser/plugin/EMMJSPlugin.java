/*
 * Base class for the bridge plugins: a subclass is created, receives its activity and web view
 * through initialize, and then has execute called for each page request routed to it. Results go
 * back through loadSuccess and loadError, which call the page function named in the request with
 * the invoke ID and a JSON string.
 */
package com.lanretia.browser.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;

import com.lanretia.browser.EMMBrowserInterface;
import com.lanretia.browser.EMMWebView;
import com.lanretia.browser.entity.EMMJSMethod;

/**
 * 接口实现统一接口
 * 
 */
public abstract class EMMJSPlugin {

    /**
     * Keys and request codes shared with subclasses; this class does not read them itself.
     */
    public static final String EXTRA_JSMETHOD = "extra_jsmethod";
    public static final int REQUEST_PICS_CODE = 201;
    public static final int REQUEST_CAMERA_CODE = 202;
    public static final int REQUEST_QRCODE_CODE = 203;
    public static final int RESULT_PICS_OK_CODE = 101;

    public EMMBrowserInterface ctx;
    public Context mContext;
    public String id;
    public EMMWebView mWebView;

    /**
     * 执行插件
     */
    public abstract boolean execute(EMMJSMethod method);

    /**
     * 初始化
     * 
     * @param ctx
     * @param webView
     */
    public void initialize(EMMBrowserInterface ctx, EMMWebView webView) {
        // Must run before execute, because mContext and mWebView are only set here.
        this.ctx = ctx;
        this.mContext = ctx.getActivity();
        this.mWebView = webView;
    }

    /**
     * Call the JavaScript execute
     * 
     * @param msg
     */
    public void loadError(EMMJSMethod method, String msg) {
        // With invoke ID "7", error callback "onErr" and msg "fail", this loads
        // javascript:onErr('7','{"msg":"fail"}').
        mWebView.loadUrl("javascript:" + method.getErrorcallback() + "('"
                + method.getInvokeID() + "','{\"msg\":\"" + msg + "\"}')");
    }

    /**
     * Call the JavaScript execute
     * 
     * @param os
     */
    public void loadSuccess(EMMJSMethod method, String os) {
        // evaluateJavascript exists from API level 19; older versions fall back to loading a
        // javascript: URL. The script's return value is ignored.
        if(Build.VERSION.SDK_INT >= 19){
            mWebView.evaluateJavascript("javascript:" + method.getOncallback() + "('" + method.getInvokeID()
                    + "','" + os + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    
                }
            });
        }else{
            mWebView.loadUrl("javascript:" + method.getOncallback() + "('" + method.getInvokeID()
                    + "','" + os + "')");
        }
    }

    /**
     * 页面返回处理
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

}
