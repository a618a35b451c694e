/*
 * Looks up the activity's web view and title text view in a given view tree and stores them in the
 * activity's fields, then clears those fields on unbind. The one-argument constructor uses the
 * window's decor view as that tree, so the content view must already be set.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.tencent.smtt.sdk.WebView;

public class HearCutWebviewActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private HearCutWebviewActivity target;

  public HearCutWebviewActivity_ViewBinding(HearCutWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HearCutWebviewActivity_ViewBinding(HearCutWebviewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so both ids must
    // exist in the layout.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HearCutWebviewActivity target = this.target;
    // Clearing target below means a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;

    super.unbind();
  }
}
