/*
 * Binds two views of a SystemContactsActivity, the search EditText and the contacts RecyclerView,
 * by finding them under a source view, and sets them back to null on unbind. The superclass
 * binding is set up first and torn down last, so the inherited bindings stay in place for as long
 * as these two fields are bound.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.contacts;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class SystemContactsActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private SystemContactsActivity target;

    public SystemContactsActivity_ViewBinding(SystemContactsActivity target) {
        // With no root given, views are looked up in the activity window's decor view, so the
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SystemContactsActivity_ViewBinding(SystemContactsActivity target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife throws if the view is missing from source or has a different type.
        target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
        target.rv_my_contacts = Utils.findRequiredViewAsType(source, R.id.rv_my_contacts, "field 'rv_my_contacts'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SystemContactsActivity target = this.target;
        // A second unbind fails here rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ed_search = null;
        target.rv_my_contacts = null;

        super.unbind();
    }
}
