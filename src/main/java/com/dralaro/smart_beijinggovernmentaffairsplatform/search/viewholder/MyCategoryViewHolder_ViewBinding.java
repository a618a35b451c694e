/*
 * Looks up the category text view by id for a MyCategoryViewHolder and nulls it on unbind; a
 * second unbind throws because target is already null.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyCategoryViewHolder_ViewBinding implements Unbinder {
    private MyCategoryViewHolder target;

    public MyCategoryViewHolder_ViewBinding(MyCategoryViewHolder target, View source) {
        this.target = target;

        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.categoryTextView, "field 'categoryTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyCategoryViewHolder target = this.target;
        // The exception guards against clearing bindings that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryTextView = null;
    }
}
