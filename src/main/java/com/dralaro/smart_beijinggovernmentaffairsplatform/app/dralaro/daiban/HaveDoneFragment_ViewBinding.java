/*
 * Connects HaveDoneFragment's five view fields to views found by id under a given root view, and
 * clears them again. The constructor resolves each id with findRequiredViewAsType, which throws,
 * naming the field, when the view is missing or of the wrong type. unbind drops its target
 * reference first and then nulls every field, so a second call finds no target.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HaveDoneFragment_ViewBinding implements Unbinder {
  private HaveDoneFragment target;

  public HaveDoneFragment_ViewBinding(HaveDoneFragment target, View source) {
    this.target = target;

    target.rv_todoEvent = Utils.findRequiredViewAsType(source, R.id.rv_todoEvent, "field 'rv_todoEvent'", RecyclerView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_dateSearch = Utils.findRequiredViewAsType(source, R.id.iv_dateSearch, "field 'iv_dateSearch'", ImageView.class);
    target.tv_dateSearch = Utils.findRequiredViewAsType(source, R.id.tv_dateSearch, "field 'tv_dateSearch'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HaveDoneFragment target = this.target;
    // A null target means unbind already ran; a repeated call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_todoEvent = null;
    target.ll_search = null;
    target.iv_dateSearch = null;
    target.tv_dateSearch = null;
    target.refreshLayout = null;
  }
}
