/*
 * Adds a debounced click binding from the cancel view to MoreChannelActivity.cancel() on top of
 * the bindings made by the superclass.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.search.SearchActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MoreChannelActivity_ViewBinding extends SearchActivity_ViewBinding {
  private MoreChannelActivity target;

  private View view7f07026d;

  public MoreChannelActivity_ViewBinding(MoreChannelActivity target) {
    // The decor view is the lookup root, so the cancel id may sit anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MoreChannelActivity_ViewBinding(final MoreChannelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view7f07026d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and clears this class's own target field only. A second unbind throws here, before
    // super.unbind() runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous class.
    view7f07026d.setOnClickListener(null);
    view7f07026d = null;

    super.unbind();
  }
}
