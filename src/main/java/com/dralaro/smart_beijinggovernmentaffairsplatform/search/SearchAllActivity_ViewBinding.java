/*
 * Binds SearchAllActivity's views and click handlers with ButterKnife. The constructor looks up
 * three fields and four clickable views in the source view, and wires each click to one activity
 * method. unbind undoes all of it. The parent binding's constructor runs first and its unbind runs
 * last, so the base activity's bindings wrap these. unbind may be called once; a second call
 * throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SearchAllActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  /**
   * Held only so unbind can clear the activity's fields. It is null after unbind, which is how a
   * repeated unbind is detected.
   */
  private SearchAllActivity target;

  /**
   * Kept so unbind can remove the cancel listener. The other three view fields do the same for the
   * mini-program, article and channel buttons.
   */
  private View view7f090524;

  private View view7f090564;

  private View view7f09050f;

  private View view7f09052a;

  @UiThread
  public SearchAllActivity_ViewBinding(SearchAllActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAllActivity_ViewBinding(final SearchAllActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type, so a layout without these views cannot be bound.
    target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
    target.ll_allcount = Utils.findRequiredViewAsType(source, R.id.ll_allcount, "field 'll_allcount'", LinearLayout.class);
    target.containerFrameLayout = Utils.findRequiredViewAsType(source, R.id.containerFrameLayout, "field 'containerFrameLayout'", FrameLayout.class);
    view7f090524 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap calls
    // cancel once rather than twice.
    view7f090524.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view7f090564 = Utils.findRequiredView(source, R.id.tv_miniProgress, "method 'searchMiniProgress'");
    view7f090564.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMiniProgress();
      }
    });
    view7f09050f = Utils.findRequiredView(source, R.id.tv_article, "method 'searchArticle'");
    view7f09050f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchArticle();
      }
    });
    view7f09052a = Utils.findRequiredView(source, R.id.tv_channel, "method 'searchChennel'");
    view7f09052a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchChennel();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's fields can still be nulled
    // below.
    SearchAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_username = null;
    target.ll_allcount = null;
    target.containerFrameLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the captured target, so these
    // views no longer reference the activity.
    view7f090524.setOnClickListener(null);
    view7f090524 = null;
    view7f090564.setOnClickListener(null);
    view7f090564 = null;
    view7f09050f.setOnClickListener(null);
    view7f09050f = null;
    view7f09052a.setOnClickListener(null);
    view7f09052a = null;

    // The parent's unbind runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
