/*
 * Binds MineFragment's four required views, which are the error panel, the web view, the
 * network-settings text and the progress panel, from an inflated layout into the fragment's
 * fields. unbind later sets those fields to null. Calls must come in that order, and each binding
 * object can be unbound only once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The target is non-null from construction until the first unbind, so null means the bindings
     * were already cleared.
     */
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment mineFragment, View view) {
        this.target = mineFragment;
        // The quoted description is used only in the IllegalStateException message that
        // findRequiredViewAsType throws when the id is missing or the view has another type.
        mineFragment.ll_error_view = Utils.findRequiredViewAsType(view, R.id.ll_webError, "field 'll_error_view'", LinearLayout.class);
        mineFragment.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", DWebView.class);
        mineFragment.tv_intenetsetting = Utils.findRequiredViewAsType(view, R.id.tv_intenetsetting, "field 'tv_intenetsetting'", TextView.class);
        mineFragment.ll_progress = Utils.findRequiredViewAsType(view, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment mineFragment = this.target;
        // A second unbind fails loudly instead of doing nothing.
        if (mineFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a later call hits the check above.
        this.target = null;
        mineFragment.ll_error_view = null;
        mineFragment.webView = null;
        mineFragment.tv_intenetsetting = null;
        mineFragment.ll_progress = null;
    }
}
