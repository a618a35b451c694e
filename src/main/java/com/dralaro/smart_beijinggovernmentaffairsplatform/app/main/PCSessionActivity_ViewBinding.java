/*
 * Routes clicks on the kick-off and cancel views of PCSessionActivity to kickOffPC and cancel. No
 * fields are assigned on the activity, so unbind only detaches the two listeners it holds and then
 * releases the parent binding.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PCSessionActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private PCSessionActivity target;

  /**
   * Both views are held solely so their listeners can be removed in unbind.
   */
  private View kickOffPCView;
  private View cancelView;

  public PCSessionActivity_ViewBinding(PCSessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PCSessionActivity_ViewBinding(final PCSessionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks kickOffPCButton.
    view = Utils.findRequiredView(source, R.id.kickOffPCButton, "method 'kickOffPC'");
    kickOffPCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kickOffPC();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    PCSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Clearing listeners stops late clicks from reaching the released activity.
    kickOffPCView.setOnClickListener(null);
    kickOffPCView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    super.unbind();
  }
}
