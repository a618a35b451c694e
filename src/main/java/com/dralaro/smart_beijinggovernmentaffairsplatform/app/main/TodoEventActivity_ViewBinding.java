package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TodoEventActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private TodoEventActivity target;

  public TodoEventActivity_ViewBinding(TodoEventActivity target) {
    // Uses the activity window's decor view as the root for all the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TodoEventActivity_ViewBinding(TodoEventActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // the wrong type.
    target.tv_fanhui = Utils.findRequiredViewAsType(source, R.id.tv_fanhui, "field 'tv_fanhui'", ImageView.class);
    target.rv_todoEvent = Utils.findRequiredViewAsType(source, R.id.rv_todoEvent, "field 'rv_todoEvent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TodoEventActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fanhui = null;
    target.rv_todoEvent = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
