/*
 * Links MsgCenterContentsFragment's three view fields to views in its inflated layout by id, and
 * sets them back to null on unbind. The constructor fails if any of the ids is missing or its view
 * has a different type.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MsgCenterContentsFragment_ViewBinding implements Unbinder {
  private MsgCenterContentsFragment target;

  public MsgCenterContentsFragment_ViewBinding(MsgCenterContentsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
    target.noRecommendFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.noRecommendFriendLinearLayout, "field 'noRecommendFriendLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MsgCenterContentsFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the check above catches a
    // repeated call.
    this.target = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;
    target.noRecommendFriendLinearLayout = null;
  }
}
