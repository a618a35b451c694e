/*
 * Looks up the expand text view by id for a MyExpandViewHolder and nulls it on unbind; calling
 * unbind twice throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyExpandViewHolder_ViewBinding implements Unbinder {
    private MyExpandViewHolder target;

    public MyExpandViewHolder_ViewBinding(MyExpandViewHolder target, View source) {
        this.target = target;

        // The layout must provide a TextView with id expandTextView, or construction fails.
        target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expandTextView, "field 'expandTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyExpandViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandTextView = null;
    }
}
