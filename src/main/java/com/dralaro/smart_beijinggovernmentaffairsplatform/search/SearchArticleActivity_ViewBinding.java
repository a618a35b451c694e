/*
 * Adds the cancel-button click binding on top of SearchActivity_ViewBinding, which binds the
 * inherited fields. unbind clears the listener and then defers to the parent.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.search.SearchActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SearchArticleActivity_ViewBinding extends SearchActivity_ViewBinding {
  private SearchArticleActivity target;

  private View view7f090524;

  @UiThread
  public SearchArticleActivity_ViewBinding(SearchArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchArticleActivity_ViewBinding(final SearchArticleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Only tv_cancel is bound here. A missing id makes findRequiredView fail with a message naming
    // the cancel method.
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
    // Unlike the sibling bindings, no activity fields are nulled here, because this class binds
    // none. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090524.setOnClickListener(null);
    view7f090524 = null;

    super.unbind();
  }
}
