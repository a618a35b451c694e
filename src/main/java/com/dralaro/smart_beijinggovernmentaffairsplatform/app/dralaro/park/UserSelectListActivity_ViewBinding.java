/*
 * Connects UserSelectListActivity's six view fields to the views with matching ids and clears them
 * on unbind. Each lookup is required, so a missing view or a wrong type fails at bind time with
 * the field name in the message. The one-argument constructor searches the activity window's decor
 * view; the two-argument form searches the given view after the parent binding has run.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class UserSelectListActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private UserSelectListActivity target;

    public UserSelectListActivity_ViewBinding(UserSelectListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserSelectListActivity_ViewBinding(UserSelectListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title'", TextView.class);
        target.iv_fanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
        target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
    }

    @Override
    public void unbind() {
        UserSelectListActivity target = this.target;
        // Guards against unbinding twice: the second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so this binding holds no reference to the activity
        // afterwards.
        this.target = null;

        target.recyclerView = null;
        target.tv_title = null;
        target.iv_fanhui = null;
        target.tv_sure = null;
        target.checkbox = null;
        target.ed_username = null;

        super.unbind();
    }
}
