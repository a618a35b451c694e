/*
 * Binds the common-function settings screen to CommonSettingActivity in the same way. tv_right's
 * clicks go to save(), and rv_common is looked up as a SwipeRecyclerView. unbind clears both
 * fields and the listener, and throws IllegalStateException if it is called again.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * @Description : 常用功能设置
 */

public class CommonSettingActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private CommonSettingActivity target;
    /**
     * The save view is kept so that unbind can detach its listener once the activity's field is
     * null.
     */
    private View tvRightView;

    @UiThread
    public CommonSettingActivity_ViewBinding(CommonSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSettingActivity_ViewBinding(final CommonSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'save'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        tvRightView = view;
        // Debounced, so quick repeated taps on the right-hand text trigger save() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });

        // The view with id rv_common must be a SwipeRecyclerView, or the typed lookup throws.
        target.rv_common = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rv_common'", SwipeRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonSettingActivity target = this.target;
        // Because target is nulled right after this check, any repeated unbind stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_right = null;
        target.rv_common = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;

        super.unbind();
    }
}
