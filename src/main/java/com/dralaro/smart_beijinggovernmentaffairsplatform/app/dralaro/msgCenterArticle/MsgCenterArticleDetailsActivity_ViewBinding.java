/*
 * Connects the activity's webView field to the view with id webview after the base class binds its
 * own views, and clears the field again on unbind.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle;

import android.view.View;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.tencent.smtt.sdk.WebView;

public class MsgCenterArticleDetailsActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private MsgCenterArticleDetailsActivity target;

    /**
     * Uses the window's decor view as the root, so the layout must already be set when this runs.
     */
    public MsgCenterArticleDetailsActivity_ViewBinding(MsgCenterArticleDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MsgCenterArticleDetailsActivity_ViewBinding(MsgCenterArticleDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws an exception naming the field if the layout has no WebView with this id.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        MsgCenterArticleDetailsActivity target = this.target;
        // A second unbind throws instead of clearing again; the target reference is dropped so the
        // binding no longer holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        super.unbind();
    }
}
