/*
 * Connects the five annotated view fields of PhoneContectListFragment to views in its inflated
 * layout, and clears them again later. The constructor looks up each id in the source view and
 * fails with the quoted field name if a view is missing or has the wrong type. unbind nulls the
 * same fields and can run only once, because a second call finds target already null and throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PhoneContectListFragment_ViewBinding implements Unbinder {
  private PhoneContectListFragment target;

  public PhoneContectListFragment_ViewBinding(PhoneContectListFragment target, View source) {
    this.target = target;

    // Each lookup uses its quoted field name only in the error message raised on failure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
    target.noRecommendFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.noRecommendFriendLinearLayout, "field 'noRecommendFriendLinearLayout'", LinearLayout.class);
    target.tv_massSelect = Utils.findRequiredViewAsType(source, R.id.tv_massSelect, "field 'tv_massSelect'", TextView.class);
    target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
  }

  @Override
  public void unbind() {
    PhoneContectListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;
    target.noRecommendFriendLinearLayout = null;
    target.tv_massSelect = null;
    target.ed_username = null;
  }
}
