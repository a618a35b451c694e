/*
 * Binds ed_username and the tv_cancel click for SearchArticleAndChannelActivity, after the parent
 * binding has handled the base activity's views. unbind clears both. It must run only once, as a
 * second call throws IllegalStateException.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SearchArticleAndChannelActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SearchArticleAndChannelActivity target;

  private View view7f090524;

  @UiThread
  public SearchArticleAndChannelActivity_ViewBinding(SearchArticleAndChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchArticleAndChannelActivity_ViewBinding(final SearchArticleAndChannelActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming ed_username if the id is absent or the view is not an EditText.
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
    // The local copy lets the activity's field be nulled after this.target is cleared. Clearing
    // this.target marks the binding as spent.
    SearchArticleAndChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_username = null;

    view7f090524.setOnClickListener(null);
    view7f090524 = null;

    super.unbind();
  }
}
