/*
 * Binds the ed_username EditText from the inflated layout into UserRecommendFragment after the
 * base list fragment's views are bound, and releases it again on unbind. findRequiredViewAsType
 * fails if that view is missing or is not an EditText.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.recommendUser;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.contact.BaseUserListFragment_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class UserRecommendFragment_ViewBinding extends BaseUserListFragment_ViewBinding {
    private UserRecommendFragment target;

    public UserRecommendFragment_ViewBinding(UserRecommendFragment target, View source) {
        super(target, source);
        this.target = target;

        target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
    }

    @Override
    public void unbind() {
        UserRecommendFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing fields twice. The
        // subclass field is released before the base class releases its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ed_username = null;

        super.unbind();
    }
}
