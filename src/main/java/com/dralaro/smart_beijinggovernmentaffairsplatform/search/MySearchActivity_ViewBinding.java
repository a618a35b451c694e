/*
 * Wires MySearchActivity's ed_username to its view by id and clears it again on unbind, on top of
 * the base activity bindings.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MySearchActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private MySearchActivity target;

  @UiThread
  public MySearchActivity_ViewBinding(MySearchActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySearchActivity_ViewBinding(MySearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
  }

  @Override
  public void unbind() {
    MySearchActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail with IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_username = null;

    super.unbind();
  }
}
