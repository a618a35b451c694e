/*
 * Binds ShowSelectedActivity's back icon and user list by id after the superclass has bound its
 * own views, and clears both again on unbind.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ShowSelectedActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private ShowSelectedActivity target;

    @UiThread
    public ShowSelectedActivity_ViewBinding(ShowSelectedActivity target) {
        // With no source view given, the search starts at the activity window's decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowSelectedActivity_ViewBinding(ShowSelectedActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tv_title_my = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title_my'", ImageView.class);
        target.rv_ry = Utils.findRequiredViewAsType(source, R.id.rv_ry, "field 'rv_ry'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShowSelectedActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title_my = null;
        target.rv_ry = null;

        super.unbind();
    }
}
