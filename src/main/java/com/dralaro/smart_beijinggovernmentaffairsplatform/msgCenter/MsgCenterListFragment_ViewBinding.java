/*
 * ButterKnife binding for MsgCenterListFragment: the constructor fills its three view fields from
 * the inflated layout, and unbind nulls them so the fragment drops its view references.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MsgCenterListFragment_ViewBinding implements Unbinder {
  private MsgCenterListFragment target;

  public MsgCenterListFragment_ViewBinding(MsgCenterListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the ID is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
    target.noRecommendFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.noRecommendFriendLinearLayout, "field 'noRecommendFriendLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MsgCenterListFragment target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;
    target.noRecommendFriendLinearLayout = null;
  }
}
