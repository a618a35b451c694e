/*
 * Shows a FunctionItem passed as the "app" extra in a bridge-enabled web view, using its appName
 * as the title and loading its url, with zoom turned on. A progress bar follows loading and is
 * removed from the layout once progress reaches 100. The views come from the layout that
 * contentLayout supplies, so both fields are set only once afterViews has run.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.view.View;
import android.widget.ProgressBar;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 附件预览：在网页中打开 extra "app" 的地址，标题为附件名。
 */
public class PreviewActivity extends WfcBaseActivity {

    private DWebView webView;
    private ProgressBar progressBar;

    @Override
    protected int contentLayout() {
        return R.layout.activity_dwebview;
    }

    @Override
    protected void afterViews() {
        webView = findViewById(R.id.dwebview);
        progressBar = findViewById(R.id.progressBar);
        // The intent must carry a FunctionItem under "app"; both its name and its address are read
        // from this one object.
        FunctionItem app = (FunctionItem) getIntent().getSerializableExtra("app");
        setTitleText(app.appName);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
                // For example, at 60 the bar shows 60 and stays visible; at 100 it is set to GONE.
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(app.url);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
