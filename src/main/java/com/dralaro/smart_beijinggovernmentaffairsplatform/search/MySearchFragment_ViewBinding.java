/*
 * Binds MySearchFragment's recyclerView and emptyLinearLayout to views found by id under the given
 * root, and sets both back to null on unbind.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MySearchFragment_ViewBinding implements Unbinder {
  private MySearchFragment target;

  @UiThread
  public MySearchFragment_ViewBinding(MySearchFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under source, otherwise construction fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;
  }
}
