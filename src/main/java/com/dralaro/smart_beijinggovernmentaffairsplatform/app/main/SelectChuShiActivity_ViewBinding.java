/*
 * Binds the five view fields of SelectChuShiActivity to views looked up by id in a root view,
 * using ButterKnife's findRequiredViewAsType, and sets them back to null on unbind. The
 * one-argument constructor uses the window's decor view as that root. The superclass binds and
 * releases its own views through the super calls.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SelectChuShiActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SelectChuShiActivity target;

  public SelectChuShiActivity_ViewBinding(SelectChuShiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectChuShiActivity_ViewBinding(SelectChuShiActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the root or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title'", TextView.class);
    target.iv_fanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectChuShiActivity target = this.target;
    // Unbinding works once only; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_title = null;
    target.iv_fanhui = null;
    target.checkbox = null;
    target.tv_sure = null;

    super.unbind();
  }
}
