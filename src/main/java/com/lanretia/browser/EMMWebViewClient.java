/*
 * Routes WebView events for the EMM browser to an EMMJSPluginManager and its context. Cookies from
 * each finished page go to the manager, page errors and HTTP auth requests go to the manager's
 * context, and SSL errors are cancelled. The loadingFinished and redirect flags, updated by
 * onPageStarted, shouldOverrideUrlLoading and onPageFinished, let the credential auto-fill script
 * run only when a page finishes with no redirect pending. shouldOverrideUrlLoading also records
 * the SSO page URL used by EMMWebView.goBackOrFinish and decides how each link is opened.
 */
package com.lanretia.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanretia.secure.policy.util.EMMAutoFillInUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName EMMWebViewClient
 * @Description EMM的WebViewClient
 */
public class EMMWebViewClient extends WebViewClient {

    private EMMJSPluginManager jsManager;
    private Context mContext;
    /**
     * False from page start or link interception until a page finishes with no redirect pending.
     */
    boolean loadingFinished = true;
    /**
     * Set when a link is intercepted while a load is in progress, so the next onPageFinished skips
     * auto-fill and clears the flag.
     */
    boolean redirect = false;

    public EMMWebViewClient(EMMJSPluginManager jsManager, Context context) {
        this.jsManager = jsManager;
        mContext = context;
    }

    @Override
    public void onLoadResource(WebView view, final String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //每次网页加载完成后，就获取cookie，当前重定向网页如果有cookie值就覆盖之前的cookie值
        //如果重定向后面的网址没有cookie就保留之前的cookie
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            jsManager.setCookie(cookie);
        }

        if (!redirect) {
            loadingFinished = true;
        }

        // Example: page A starts, redirects to B (redirect=true), A finishes, auto-fill is skipped
        // and redirect is cleared; B then finishes normally and auto-fill runs.
        if (loadingFinished && !redirect) {
            //页面加载完成后自动填充轻应用的用户名和密码
            try {
                // The fill script is read from the activity's assets; a missing asset is only
                // printed.
                InputStream streamIn = jsManager.getCtx().getActivity().getAssets().open("lightAppFillIn.js");
                EMMAutoFillInUtil.autoLightAppFillUserAndPass(mContext, url, streamIn, jsManager.getWebView());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            redirect = false;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        loadingFinished = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (jsManager.getCtx() != null)
            jsManager.getCtx().onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {

        if (jsManager.getCtx() != null)
            jsManager.getCtx().onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        // Every certificate error cancels the load, so pages with invalid certificates are never
        // shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (!loadingFinished) {
            redirect = true;
        }

        // A link containing "getSSOToken" marks the current page as the SSO page; its URL is
        // stored without the query.
        if (url.contains("getSSOToken") && view.copyBackForwardList().getCurrentItem() != null) {
            if (view.copyBackForwardList().getCurrentItem().getUrl().contains("?")) {
                String[] ssoUrl = view.copyBackForwardList().getCurrentItem().getUrl().split("\\?");
                jsManager.getWebView().getEMMSettings().setSSOUrl(ssoUrl[0]);
            }
            else {
                jsManager.getWebView().getEMMSettings().setSSOUrl(view.copyBackForwardList().getCurrentItem().getUrl());
            }
        }

        loadingFinished = false;
        //如果链接由插件管理器处理，则不进行之后流程
        if (jsManager.conversionLink(url)) {
            return true;
        }
        else if (((url != null) && url.startsWith("mailto:")) || url.startsWith("geo:")
                || url.startsWith("tel:") || url.startsWith("sms:")) {
            // Mail, map, phone and SMS links open in another app with the "formEMM" extra; if no
            // app can handle them, the error is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            //加入特殊标志位
            intent.putExtra("formEMM", true);
            try {
                jsManager.getCtx().getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        else if (url.startsWith("intent:")) {
            // intent: links are consumed without opening anything.
            return true;
        }
        else if (url.startsWith("https") || url.startsWith("http"))
        {
            // http(s) links are reloaded into the same view; for an EMMWebView this goes through
            // its proxy-rewriting loadUrl.
            view.loadUrl(url);
            return true;
        }
        // Every branch returns true, so the WebView never loads a URL by itself.
        return true;
    }
}
