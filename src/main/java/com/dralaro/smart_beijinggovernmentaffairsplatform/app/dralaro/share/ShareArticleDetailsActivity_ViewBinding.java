/*
 * Connects ShareArticleDetailsActivity's webView field to the R.id.webview view after the base
 * class binds its own views, and clears it again on unbind. The one-argument constructor binds
 * against the activity window's decor view.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

import android.view.View;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.tencent.smtt.sdk.WebView;

public class ShareArticleDetailsActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private ShareArticleDetailsActivity target;

  public ShareArticleDetailsActivity_ViewBinding(ShareArticleDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareArticleDetailsActivity_ViewBinding(ShareArticleDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with that id or if it is not a WebView, so a layout change
    // fails at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ShareArticleDetailsActivity target = this.target;
    // A second unbind call is rejected, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
