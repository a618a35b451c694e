/*
 * Wires SearchMyChannelActivity's ed_username field and tv_cancel click after the parent binding.
 * unbind tears them down before delegating to the parent, and a second unbind throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SearchMyChannelActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SearchMyChannelActivity target;

  private View view7f090524;

  @UiThread
  public SearchMyChannelActivity_ViewBinding(SearchMyChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMyChannelActivity_ViewBinding(final SearchMyChannelActivity target, View source) {
    super(target, source);

    this.target = target;

    // The error text names ed_username, so a layout that lacks that id or uses another widget type
    // fails with a clear message.
    target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
    view7f090524 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view7f090524.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    SearchMyChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_username = null;

    // Clearing the listener stops the cancel view from referencing the activity through the
    // captured target.
    view7f090524.setOnClickListener(null);
    view7f090524 = null;

    super.unbind();
  }
}
