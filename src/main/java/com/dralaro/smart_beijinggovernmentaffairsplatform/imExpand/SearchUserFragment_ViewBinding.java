/*
 * Binds `SearchUserFragment`'s results list and tip text with ButterKnife and routes tip taps to
 * `onTipTextViewClick`. `unbind` clears both fields and the click listener exactly once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  private View tipTextViewClickView;

  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.usersRecyclerView, "field 'contactRecyclerView'", RecyclerView.class);
    View view;
    // Required lookups throw if the id is absent, so the layout must contain both views.
    view = Utils.findRequiredView(source, R.id.tipTextView, "field 'tipTextView' and method 'onTipTextViewClick'");
    target.tipTextView = Utils.castView(view, R.id.tipTextView, "field 'tipTextView'", TextView.class);
    tipTextViewClickView = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one's
    // click has been posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipTextViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    // The target is nulled first, so a repeated `unbind` throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactRecyclerView = null;
    target.tipTextView = null;

    // Detaching the listener stops the view from holding a reference to the fragment.
    tipTextViewClickView.setOnClickListener(null);
    tipTextViewClickView = null;
  }
}
