/*
 * Binds a MiniAppViewHolder to its row layout by id, typing the portrait view as PortraitView
 * rather than a plain ImageView, and clears both fields on unbind. The constructor must run first,
 * and unbind works only once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

public class MiniAppViewHolder_ViewBinding implements Unbinder {
    private MiniAppViewHolder target;

    public MiniAppViewHolder_ViewBinding(MiniAppViewHolder target, View source) {
        this.target = target;

        // The layout must contain a PortraitView under portraitImageView; any other view class
        // makes this lookup throw.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", PortraitView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MiniAppViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageView = null;
        target.nameTextView = null;
    }
}
