/*
 * Connects an ArticleViewHolder to its row layout by looking up three views by id and writing them
 * into the holder's fields, then nulls them again on unbind. The constructor must run before the
 * holder is used, and unbind can succeed only once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ArticleViewHolder_ViewBinding implements Unbinder {
    private ArticleViewHolder target;

    public ArticleViewHolder_ViewBinding(ArticleViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different class, so a layout change fails at bind time, not later.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.deptName = Utils.findRequiredViewAsType(source, R.id.tv_deptName, "field 'deptName'", TextView.class);
    }

    @Override
    public void unbind() {
        ArticleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call hit the null check above and throw.
        this.target = null;

        target.portraitImageView = null;
        target.nameTextView = null;
        target.deptName = null;
    }
}
