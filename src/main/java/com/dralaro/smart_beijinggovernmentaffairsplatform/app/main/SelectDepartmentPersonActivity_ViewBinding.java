/*
 * Binds the view fields of SelectDepartmentPersonActivity to its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. After the superclass binds its own views, each field is filled by a required lookup,
 * so a missing id or a wrong view type fails at construction. unbind nulls those fields and then
 * hands off to the superclass.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SelectDepartmentPersonActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SelectDepartmentPersonActivity target;

  @UiThread
  public SelectDepartmentPersonActivity_ViewBinding(SelectDepartmentPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDepartmentPersonActivity_ViewBinding(SelectDepartmentPersonActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The tv_title field is filled from the tv_title_my id, not from an id named after the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SelectDepartmentPersonActivity target = this.target;
    // A second unbind call throws here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_title = null;
    target.tv_sure = null;
    target.checkbox = null;

    super.unbind();
  }
}
