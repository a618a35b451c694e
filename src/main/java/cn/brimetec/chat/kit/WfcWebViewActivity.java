/*
 * Shows a URL in a WebView on the base toolbar screen; loadUrl packs title, url and flag into the
 * intent and afterViews reads them back.
 */
package cn.brimetec.chat.kit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 在应用内打开网页。没有给出标题时显示网页自己的标题；notitleFlag 不为空时不显示标题栏。
 */
public class WfcWebViewActivity extends WfcBaseActivity {
    private WebView webView;

    public static void loadUrl(Context context, String title, String url) {
        loadUrl(context, title, url, null);
    }

    public static void loadUrl(Context context, String title, String url, String notitleFlag) {
        Intent intent = new Intent(context, WfcWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("notitleFlag", notitleFlag);
        // A non-Activity context, such as the Application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int contentLayout() {
        return R.layout.wfc_webview_activity;
    }

    @Override
    protected void afterViews() {
        webView = findViewById(R.id.webview);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("notitleFlag"))) {
            toolbar.setVisibility(View.GONE);
        }
        // A null title becomes empty text, which onReceivedTitle later replaces with the page
        // title.
        setTitleText(title == null ? "" : title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the captured extra, not the current text, so once a non-empty title was
                // passed, page titles never replace it.
                if (TextUtils.isEmpty(title)) {
                    setTitleText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only once there is nothing left
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
