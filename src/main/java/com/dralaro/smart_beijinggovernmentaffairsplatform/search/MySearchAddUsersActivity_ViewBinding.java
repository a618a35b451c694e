/*
 * Connects three views of MySearchAddUsersActivity to its three navigation methods with debounced
 * click listeners. One field is kept per view so that unbind can detach each listener.
 * findRequiredView is used, so a layout missing any of the ids fails at bind time with a message
 * naming the method.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MySearchAddUsersActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private MySearchAddUsersActivity target;

  private View view7f07029a;

  private View view7f07029c;

  private View view7f0702a0;

  public MySearchAddUsersActivity_ViewBinding(MySearchAddUsersActivity target) {
    // Lookups start from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MySearchAddUsersActivity_ViewBinding(final MySearchAddUsersActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // One local is reused for all three lookups, and the fields keep the lasting references.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_phoneFriend, "method 'phoneFrind'");
    view7f07029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneFrind();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_channel, "method 'searchChennel'");
    view7f07029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchChennel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "method 'searchUser'");
    view7f0702a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchUser();
      }
    });
  }

  @Override
  public void unbind() {
    // Clears only this class's target; the superclass clears its own state in super.unbind(),
    // which runs last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Detaching all three listeners drops their references to the activity before the fields are
    // nulled.
    view7f07029a.setOnClickListener(null);
    view7f07029a = null;
    view7f07029c.setOnClickListener(null);
    view7f07029c = null;
    view7f0702a0.setOnClickListener(null);
    view7f0702a0 = null;

    super.unbind();
  }
}
