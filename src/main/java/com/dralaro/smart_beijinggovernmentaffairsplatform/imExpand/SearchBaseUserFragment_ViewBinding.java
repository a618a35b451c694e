/*
 * Wires `SearchBaseUserFragment`'s views and listeners with ButterKnife, on top of the base list
 * fragment's bindings. The constructor looks up the three views and stores them in the target's
 * fields. It routes focus changes and after-text-changed events from the search box to the
 * target's methods. `unbind` reverses this once and then hands off to the base binding.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.contact.BaseUserListFragment_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SearchBaseUserFragment_ViewBinding extends BaseUserListFragment_ViewBinding {
  private SearchBaseUserFragment target;

  private View searchEditTextView;
  private TextWatcher searchEditTextWatcher;

  public SearchBaseUserFragment_ViewBinding(SearchBaseUserFragment target, View source) {
    super(target, source);

    this.target = target;

    target.pickedUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.pickedUserRecyclerView, "field 'pickedUserRecyclerView'", RecyclerView.class);
    View view;
    // One required lookup serves the field and both listener methods; ButterKnife throws if the id
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.searchEditText, "field 'searchEditText', method 'onSearchEditTextFocusChange', and method 'search'");
    target.searchEditText = Utils.castView(view, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    searchEditTextView = view;
    // Every focus change, gained or lost, goes to the target, which decides whether to show or
    // hide the search fragment.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSearchEditTextFocusChange(p0, p1);
      }
    });
    // Only the after-change callback forwards, so the target sees each edit once with the final
    // text.
    searchEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.search(p0);
      }
    };
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    target.searchUserFrameLayout = Utils.findRequiredViewAsType(source, R.id.searchFrameLayout, "field 'searchUserFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // A second `unbind` throws, because the target reference is cleared on the first.
    SearchBaseUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickedUserRecyclerView = null;
    target.searchEditText = null;
    target.searchUserFrameLayout = null;

    // The focus listener and the watcher are taken off the view so it stops calling into, and
    // holding, the fragment.
    searchEditTextView.setOnFocusChangeListener(null);
    ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextWatcher);
    searchEditTextWatcher = null;
    searchEditTextView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
