/*
 * Finds the search activity's three view fields by id under a root view and nulls them again on
 * unbind, with the base activity binding handled by the superclass. ButterKnife's
 * findRequiredViewAsType throws when an id is absent or the view has the wrong type.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchHaveDoneActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SearchHaveDoneActivity target;

  @UiThread
  public SearchHaveDoneActivity_ViewBinding(SearchHaveDoneActivity target) {
    // With only an activity given, its window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHaveDoneActivity_ViewBinding(SearchHaveDoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ed_title = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'ed_title'", EditText.class);
    target.rv_todoEvent = Utils.findRequiredViewAsType(source, R.id.rv_todoEvent, "field 'rv_todoEvent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchHaveDoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_title = null;
    target.rv_todoEvent = null;
    target.refreshLayout = null;

    // This class's fields are nulled before the superclass clears its own.
    super.unbind();
  }
}
