/*
 * Hosts the portal web page for tab 5 inside a DWebView. afterViews builds the page URL from the
 * cached user's tokens and profile fields, exposes a CaiJsApi object to page scripts, and loads
 * the page. Load progress drives the fragment's loading and content states, and a main-frame error
 * reveals the error layout, which refreshPage hides again before reloading. Back presses walk the
 * web history before the host handles them, and the web view is destroyed with the fragment.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.widget.ProgressFragment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.CaiJsApi;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 我的：门户 H5 的“我的”页（第 5 个标签）。页面可通过 JS 桥打开人脸采集、开关位置上报（app.main.CaiJsApi）。
 * 加载失败时显示错误页，点重试重新加载。
 */
public class MineFragment extends ProgressFragment {

    @BindView(R.id.webview)
    DWebView webView;
    @BindView(R.id.ll_webError)
    LinearLayout ll_error_view;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void afterViews(View v) {
        super.afterViews(v);
        ButterKnife.bind(this, v);
        CacheUserInfo user = CacheUserInfo.getInstance();
        // Tokens and profile values are put into the URL each time the view is built. The hash
        // route #/tab/5 picks the page inside the loaded app.
        String url = Values.newsUrl(user.getAccess_token(), user.getRefresh_token(),
                user.getInfobean().getCadreOrService(), user.getInfobean().getOfficeArea()) + "#/tab/5";

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Registered before loadUrl so the bridge object is in place when the page's scripts start
        // running.
        webView.addJavascriptObject(new CaiJsApi(getActivity()), null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Mlog.d("我的 onReceivedError: " + error.getErrorCode() + " " + error.getDescription());
                // Errors for sub-resources such as images leave the page visible. A null request
                // is treated like a main-frame failure.
                if (request == null || request.isForMainFrame()) {
                    ll_error_view.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Anything above 90 counts as loaded. At 95 the content is shown; at 90 or below
                // the loading state stays.
                if (progress > 90) {
                    showContent();
                } else {
                    showLoading();
                }
            }
        });
        webView.loadUrl(url);
    }

    void refreshPage() {
        // Hidden first so the error layout does not stay over a reload that succeeds. A new
        // main-frame error shows it again.
        ll_error_view.setVisibility(View.GONE);
        webView.reload();
    }

    @Override
    public boolean onpresssback() {
        // Returning true tells the caller the back press was used up by web history. false lets
        // the host handle it.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Nulled so the check above skips a second destroy.
            webView = null;
        }
        super.onDestroy();
    }
}
