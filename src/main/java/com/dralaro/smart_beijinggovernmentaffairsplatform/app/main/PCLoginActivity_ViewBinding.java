/*
 * Connects PCLoginActivity's confirm button and description text view to its fields and routes
 * clicks on the confirm and cancel views to confirmPCLogin and cancelPCLogin. The clicked views
 * are also kept here so unbind can detach their listeners before the target's fields and the
 * parent binding are released.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PCLoginActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private PCLoginActivity target;

  /**
   * Kept only so unbind can remove the listeners; the cancel view has no matching field on the
   * activity.
   */
  private View confirmButtonView;
  private View cancelView;

  public PCLoginActivity_ViewBinding(PCLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PCLoginActivity_ViewBinding(final PCLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id points to
    // both uses.
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmPCLogin'");
    target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap leads to a
    // single confirmPCLogin call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmPCLogin();
      }
    });
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    // Bound for its click only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelPCLogin'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPCLogin();
      }
    });
  }

  @Override
  public void unbind() {
    PCLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmButton = null;
    target.descTextView = null;

    // Listeners are removed so the views no longer call into the released activity.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    super.unbind();
  }
}
