/*
 * Binds OtherDepartmentActivity's single recycler view field from a view tree and clears it on
 * unbind. The one-argument form searches the window's decor view.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class OtherDepartmentActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private OtherDepartmentActivity target;

  public OtherDepartmentActivity_ViewBinding(OtherDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherDepartmentActivity_ViewBinding(OtherDepartmentActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no rv_other id or that view is not a RecyclerView.
    target.rv_other = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rv_other'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OtherDepartmentActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_other = null;

    super.unbind();
  }
}
