/*
 * Wires the search EditText to ShareArticleActivity. The constructor finds the required view,
 * stores it in editText and adds a TextWatcher whose afterTextChanged calls search. unbind undoes
 * this once, clearing the field and removing the watcher; a second call throws
 * IllegalStateException.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ShareArticleActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private ShareArticleActivity target;

    /**
     * The bound view is kept so unbind can remove the same watcher instance it added.
     */
    private View view7f090440;
    private TextWatcher view7f090440TextWatcher;

    public ShareArticleActivity_ViewBinding(ShareArticleActivity target) {
        // Uses the window's decor view as the root in which the search box is looked up.
        this(target, target.getWindow().getDecorView());
    }

    public ShareArticleActivity_ViewBinding(final ShareArticleActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing view makes this lookup fail, naming both the field and the method that need
        // it.
        view = Utils.findRequiredView(source, R.id.searchEditText, "field 'editText' and method 'search'");
        target.editText = Utils.castView(view, R.id.searchEditText, "field 'editText'", EditText.class);
        view7f090440 = view;
        // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
        // search.
        view7f090440TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.search(s);
            }
        };
        ((TextView) view).addTextChangedListener(view7f090440TextWatcher);
    }

    @Override
    public void unbind() {
        ShareArticleActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;

        ((TextView) view7f090440).removeTextChangedListener(view7f090440TextWatcher);
        view7f090440TextWatcher = null;
        view7f090440 = null;

        super.unbind();
    }
}
