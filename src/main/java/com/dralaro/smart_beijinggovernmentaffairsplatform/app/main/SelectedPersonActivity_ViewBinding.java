/*
 * Binds the five view fields of SelectedPersonActivity to its layout and clears them on unbind.
 * The single-argument constructor uses the window's decor view as the search root. The superclass
 * binds its views before the required lookups run, so a missing id or a wrong view type fails
 * while the activity is being bound.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SelectedPersonActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SelectedPersonActivity target;

  @UiThread
  public SelectedPersonActivity_ViewBinding(SelectedPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedPersonActivity_ViewBinding(SelectedPersonActivity target, View source) {
    super(target, source);

    this.target = target;

    target.re_selectry = Utils.findRequiredViewAsType(source, R.id.re_selectry, "field 're_selectry'", RelativeLayout.class);
    target.rv_ry = Utils.findRequiredViewAsType(source, R.id.rv_ry, "field 'rv_ry'", RecyclerView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The confirm label field iv_sure is bound to the iv_more id, so layout changes must keep that
    // id on a TextView.
    target.iv_sure = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_sure'", TextView.class);
    target.tv_title_my = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title_my'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedPersonActivity target = this.target;
    // Calling unbind twice throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_selectry = null;
    target.rv_ry = null;
    target.checkbox = null;
    target.iv_sure = null;
    target.tv_title_my = null;

    super.unbind();
  }
}
