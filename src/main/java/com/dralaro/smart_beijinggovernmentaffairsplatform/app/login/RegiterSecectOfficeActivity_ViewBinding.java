/*
 * Looks up RegiterSecectOfficeActivity's title, list and refresh-layout fields by id, and nulls
 * them on unbind. The one-argument constructor searches from the window decor view. The
 * two-argument one takes any root view. A second unbind throws IllegalStateException.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RegiterSecectOfficeActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private RegiterSecectOfficeActivity target;

  @UiThread
  public RegiterSecectOfficeActivity_ViewBinding(RegiterSecectOfficeActivity target) {
    // The decor view is the root, so the Activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegiterSecectOfficeActivity_ViewBinding(RegiterSecectOfficeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or has the wrong type; the quoted field name appears in that
    // error.
    target.ed_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'ed_title'", TextView.class);
    target.rv_todoEvent = Utils.findRequiredViewAsType(source, R.id.rv_todoEvent, "field 'rv_todoEvent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RegiterSecectOfficeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the null check above.
    this.target = null;

    target.ed_title = null;
    target.rv_todoEvent = null;
    target.refreshLayout = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
