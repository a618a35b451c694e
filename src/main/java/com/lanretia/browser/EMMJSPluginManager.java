package com.lanretia.browser;

import android.net.Uri;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.entity.EMMJSPluginPlus;
import com.lanretia.browser.plugin.BackListenerPlugin;
import com.lanretia.browser.plugin.BackUrlFilterPlugin;
import com.lanretia.browser.plugin.CloudWalkPlugin;
import com.lanretia.browser.plugin.EMMJSPlugin;
import com.lanretia.browser.plugin.EMMJSPluginEntry;
import com.lanretia.browser.plugin.FileDownloadPlugin;
import com.lanretia.browser.plugin.FileUploadPlugin;
import com.lanretia.browser.plugin.GetContactsOrSMSPlugin;
import com.lanretia.browser.plugin.GetDeviceInfoPlugin;
import com.lanretia.browser.plugin.GetPicturePlugin;
import com.lanretia.browser.plugin.GpsPlugin;
import com.lanretia.browser.plugin.KeyBoardPlugin;
import com.lanretia.browser.plugin.LocationRecordPlugin;
import com.lanretia.browser.plugin.MeetingPlugin;
import com.lanretia.browser.plugin.MultimediaPlugin;
import com.lanretia.browser.plugin.OpenAppPlugin;
import com.lanretia.browser.plugin.OpenQRCodePlugin;
import com.lanretia.browser.plugin.OpenUrlPlugin;
import com.lanretia.browser.plugin.PhoneFunctionPlugin;
import com.lanretia.browser.plugin.SSOPlugin;
import com.lanretia.browser.plugin.SaveOrGetDataPlugin;
import com.lanretia.browser.plugin.SharePlugin;
import com.lanretia.browser.plugin.UserInfoPlugin;
import com.lanretia.browser.plugin.ViewPicturePlugin;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * JS 插件管理：页面以链接 emm://接口名?param=参数JSON&oncallback=成功回调&errorcallback=失败回调&invokeID=调用编号
 * 调用客户端功能，EMMWebViewClient 把链接交给 conversionLink，这里按接口名找到插件并执行；
 * 插件把结果回给 javascript:回调('invokeID','结果JSON')
 */
public class EMMJSPluginManager {

    private static final String TAG = "EMMJSPluginManager";

    public static final String SCHEME = "emm://";

    /** 插件类与它处理的接口名 */
    private static final Object[][] PLUGINS = {
            {BackListenerPlugin.class, "onBackPressed"},
            {BackUrlFilterPlugin.class, "addBackUrlFilter"},
            {CloudWalkPlugin.class, "cloudWalk"},
            {FileDownloadPlugin.class, "fileDownload"},
            {FileUploadPlugin.class, "fileUpload"},
            {GetContactsOrSMSPlugin.class, "getPhoneContacts", "getSMS"},
            {GetDeviceInfoPlugin.class, "getIpAddress", "getDeviceInfo", "getPhoneOperator"},
            {GetPicturePlugin.class, "getPicture"},
            {GpsPlugin.class, "getLocation"},
            {KeyBoardPlugin.class, "secureKeyboard"},
            {LocationRecordPlugin.class, "getLocationRecord"},
            {MeetingPlugin.class, "joinMeeting"},
            {MultimediaPlugin.class, "recordVideo", "secureTakePhoto", "secureAlbum", "recordAudio", "silentRecord"},
            {OpenAppPlugin.class, "openApp"},
            {OpenQRCodePlugin.class, "openQRCode"},
            {OpenUrlPlugin.class, "openUrl"},
            {PhoneFunctionPlugin.class, "callPhone", "messageTo", "mailTo"},
            {SSOPlugin.class, "getSSOToken"},
            {SaveOrGetDataPlugin.class, "saveDataValue", "getDataValue"},
            {SharePlugin.class, "share"},
            {UserInfoPlugin.class, "getUserInfo"},
            {ViewPicturePlugin.class, "viewPicture"},
    };

    private final EMMBrowserInterface ctx;
    private final EMMWebView webView;
    private final List<EMMJSPluginEntry> entries = new ArrayList<>();

    /**
     * @param plus 宿主追加的插件（接口名数组 -> 插件类或类名），同名时优先于内置插件
     */
    public EMMJSPluginManager(EMMBrowserInterface ctx, EMMWebView webView, EMMJSPluginPlus plus) {
        this.ctx = ctx;
        this.webView = webView;
        if (plus != null && plus.getJsPluginMap() != null) {
            for (Map.Entry<String[], Object> e : plus.getJsPluginMap().entrySet()) {
                Object value = e.getValue();
                entries.add(new EMMJSPluginEntry(e.getKey(), value instanceof Class ? ((Class<?>) value).getName() : String.valueOf(value)));
            }
        }
        for (Object[] p : PLUGINS) {
            entries.add(new EMMJSPluginEntry(Arrays.copyOfRange(p, 1, p.length, String[].class), ((Class<?>) p[0]).getName()));
        }
    }

    public EMMBrowserInterface getCtx() {
        return ctx;
    }

    public EMMWebView getWebView() {
        return webView;
    }

    /**
     * 页面加载完成后取得的 cookie，下载附件时带上
     */
    public void setCookie(String cookie) {
        webView.getEMMSettings().setCookie(cookie);
    }

    /**
     * 处理该接口名的插件（首次取用时创建），没有时为 null
     */
    public EMMJSPlugin getPlugin(String service) {
        for (EMMJSPluginEntry entry : entries) {
            if (Arrays.asList(entry.service).contains(service)) {
                return entry.createPlugin(ctx, webView);
            }
        }
        return null;
    }

    /**
     * 插件调用链接交给插件执行并返回 true；其它链接返回 false，照常加载
     */
    public boolean conversionLink(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String apiname = url.substring(SCHEME.length()).split("[?#]", 2)[0];
        Uri uri = Uri.parse(url);
        EMMJSMethod method = new EMMJSMethod(apiname, uri.getQueryParameter("oncallback"),
                uri.getQueryParameter("errorcallback"), uri.getQueryParameter("param"), uri.getQueryParameter("invokeID"));
        EMMJSPlugin plugin = getPlugin(apiname);
        DebugLogger.log(EMMLogLevel.ERROR, TAG, "conversionLink apiname:" + apiname + " plugin:" + plugin);
        if (plugin == null) {
            webView.loadUrl("javascript:" + method.getErrorcallback() + "('" + method.getInvokeID()
                    + "','{\"msg\":\"no such plugin\"}')");
        } else {
            plugin.execute(method);
        }
        return true;
    }
}
