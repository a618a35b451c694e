/*
 * Fills PreviewFileActivity's four view fields from the layout: rl_tbsView, ll_loading, tv_loading
 * and mFlRoot. The one-argument constructor searches the window's decor view, and each lookup is
 * required, so a missing or wrongly typed view stops binding with an error naming the field.
 * unbind nulls the four fields and the stored target before the superclass unbinds, and calling it
 * twice throws IllegalStateException.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PreviewFileActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private PreviewFileActivity target;

  @UiThread
  public PreviewFileActivity_ViewBinding(PreviewFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewFileActivity_ViewBinding(PreviewFileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
    // The field name and view id differ here: mFlRoot is bound to the view with id content.
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.content, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PreviewFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_tbsView = null;
    target.ll_loading = null;
    target.tv_loading = null;
    target.mFlRoot = null;

    super.unbind();
  }
}
