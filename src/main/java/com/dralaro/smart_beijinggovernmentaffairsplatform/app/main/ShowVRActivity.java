/*
 * Displays a web page whose address arrives as the "vrUrl" intent extra in a WebView, with
 * JavaScript and DOM storage on and caching off, and keeps a loading dialog up until the page
 * reports full progress. The base activity supplies the layout through contentLayout and then runs
 * afterViews; the back icon simply finishes the screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

public class ShowVRActivity extends WfcBaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.tv_title_my)
    TextView tv_title;
    @BindView(R.id.web_vr)
    WebView webView;
    /**
     * Loading dialog built once by setLpd; the WebChromeClient below shows and cancels it as the
     * page's load progress changes.
     */
    private LoadingProgressDialog lpd;
    private Context mContext;

    @Override
    protected int contentLayout() {
        return R.layout.activity_show_vr;
    }

    @Override
    protected void afterViews() {

        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        tv_title.setText("VR实景");
        // mContext must be set before setLpd runs, because the dialog is created with it.
        mContext = this;
        String vrUrl = getIntent().getStringExtra("vrUrl");
        Mlog.d("vrulr==="+vrUrl);
        setLpd();

        WebSettings webSettings = webView.getSettings();
        // Page scripts and their DOM storage need these settings; text without a declared charset
        // is read as UTF-8.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        // Clearing the cache and switching to no-cache mode makes every opening of this screen
        // fetch the page from the network.
        webView.clearCache(true); //清除缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存，从网络加载
        webView.getSettings().setAppCacheEnabled(false);
        webView.loadUrl(vrUrl);

        // setMixedContentMode exists only from API 21. COMPATIBILITY_MODE lets an HTTPS page load
        // some passive HTTP subresources but blocks HTTP scripts.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress from 0 to 99 shows the dialog; only 100 cancels it.
                if (newProgress != 100) {
                    lpd.show();  //开启进度条
                } else {
                    lpd.cancel();  //关闭进度条
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fanhui) {
            ShowVRActivity.this.finish();
        }
    }

    private void setLpd() {
        this.lpd = new LoadingProgressDialog();
        this.lpd.setMessage("正在加载VR资源，请稍等...");
        this.lpd.create(mContext, 0);
    }

    @Override
    protected boolean showHomeMenuItem() {
        return false;  //去掉自带的返回按钮
    }

}
