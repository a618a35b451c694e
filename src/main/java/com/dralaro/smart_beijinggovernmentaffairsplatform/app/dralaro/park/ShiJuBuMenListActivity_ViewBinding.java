/*
 * Connects ShiJuBuMenListActivity's recyclerView and tv_title fields to the views with matching
 * ids, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view; the two-argument one searches the given source view after the parent
 * binding has run.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ShiJuBuMenListActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private ShiJuBuMenListActivity target;

    public ShiJuBuMenListActivity_ViewBinding(ShiJuBuMenListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShiJuBuMenListActivity_ViewBinding(ShiJuBuMenListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        ShiJuBuMenListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tv_title = null;
        super.unbind();
    }
}
