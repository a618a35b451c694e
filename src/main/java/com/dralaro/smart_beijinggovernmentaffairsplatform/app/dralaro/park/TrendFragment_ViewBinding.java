/*
 * Binds TrendFragment's error panel and web view from an inflated layout and clears both fields
 * again on unbind. Only one unbind per binding is allowed.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;

public class TrendFragment_ViewBinding implements Unbinder {
    /**
     * This field is null after unbind, which is the state the check in unbind tests.
     */
    private TrendFragment target;

    public TrendFragment_ViewBinding(TrendFragment trendFragment, View view) {
        this.target = trendFragment;
        trendFragment.ll_error_view = Utils.findRequiredViewAsType(view, R.id.ll_webError, "field 'll_error_view'", LinearLayout.class);
        // The web view is looked up by the same ids as MineFragment's, so both layouts must define
        // them.
        trendFragment.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", DWebView.class);
    }

    @Override
    public void unbind() {
        TrendFragment trendFragment = this.target;
        // Repeated unbinding throws instead of being ignored.
        if (trendFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        trendFragment.ll_error_view = null;
        trendFragment.webView = null;
    }
}
