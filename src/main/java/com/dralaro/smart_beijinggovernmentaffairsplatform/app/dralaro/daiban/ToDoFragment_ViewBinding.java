/*
 * Finds the to-do fragment's list and refresh layout by id under the given root view and nulls
 * them on unbind. Unlike the activity binding, it has no superclass to call and never looks up a
 * window itself.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ToDoFragment_ViewBinding implements Unbinder {
  private ToDoFragment target;

  @UiThread
  public ToDoFragment_ViewBinding(ToDoFragment target, View source) {
    this.target = target;

    target.rv_todoEvent = Utils.findRequiredViewAsType(source, R.id.rv_todoEvent, "field 'rv_todoEvent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ToDoFragment target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_todoEvent = null;
    target.refreshLayout = null;
  }
}
