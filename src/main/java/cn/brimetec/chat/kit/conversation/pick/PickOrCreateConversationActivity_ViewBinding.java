/*
 * Binds PickOrCreateConversationActivity's search field. The constructor finds searchEditText
 * under the source view, stores it in target.editText and attaches a TextWatcher that passes each
 * finished edit to target.search. unbind undoes these steps. The view and the watcher are kept in
 * fields so unbind can remove the exact listener that was added.
 */
package cn.brimetec.chat.kit.conversation.pick;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class PickOrCreateConversationActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private PickOrCreateConversationActivity target;

  private View searchEditTextView;

  private TextWatcher searchTextWatcher;

  public PickOrCreateConversationActivity_ViewBinding(PickOrCreateConversationActivity target) {
    // Uses the activity window's decor view as the root, so the search field is looked up anywhere
    // in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PickOrCreateConversationActivity_ViewBinding(final PickOrCreateConversationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout. The quoted string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.searchEditText, "field 'editText' and method 'search'");
    target.editText = Utils.castView(view, R.id.searchEditText, "field 'editText'", EditText.class);
    searchEditTextView = view;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only afterTextChanged does work, so search gets the full Editable once per change,
        // whether the text was typed or set in code.
        target.search(editable);
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
  }

  @Override
  public void unbind() {
    PickOrCreateConversationActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    ((TextView) searchEditTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchEditTextView = null;

    // The superclass unbinds its own views only after this class's field and listener are
    // released.
    super.unbind();
  }
}
