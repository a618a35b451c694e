/*
 * Binds ArticleMoreMainActivity's search field and connects the cancel view to its cancel()
 * method, undoing both on unbind. The superclass binds first and unbinds last, so base-activity
 * views are handled around these.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ArticleMoreMainActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private ArticleMoreMainActivity target;

  private View view7f07026d;

  public ArticleMoreMainActivity_ViewBinding(ArticleMoreMainActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleMoreMainActivity_ViewBinding(final ArticleMoreMainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view7f07026d = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not call cancel()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleMoreMainActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_username = null;

    // Detaching the listener drops the anonymous class's reference back to the activity.
    view7f07026d.setOnClickListener(null);
    view7f07026d = null;

    super.unbind();
  }
}
