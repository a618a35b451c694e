/*
 * Binds the views of the screen for adding common functions to CommonAddActivity's fields, and
 * sends clicks on the settings row to its setting() method. The two-argument constructor looks up
 * each required view by id under source and casts it to its field's type. The one-argument form
 * uses the activity window's decor view as source. unbind clears those fields and the click
 * listener, and may be called only once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @Description : 常用功能添加
 */

public class CommonAddActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private CommonAddActivity target;
    /**
     * The bound settings view is kept so that unbind can remove its click listener after the
     * activity's field has been cleared.
     */
    private View llSettingView;

    @UiThread
    public CommonAddActivity_ViewBinding(CommonAddActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's layout
        // can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonAddActivity_ViewBinding(final CommonAddActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if ll_setting is missing under source; the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'setting'");
        target.ll_setting = Utils.castView(view, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
        llSettingView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not call
        // setting() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setting();
            }
        });

        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.rv_common = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rv_common'", RecyclerView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.vp_data = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vp_data'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonAddActivity target = this.target;
        // target is set to null below, so a second unbind call fails here instead of clearing
        // things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_setting = null;
        target.tv_num = null;
        target.rv_common = null;
        target.indicator = null;
        target.vp_data = null;

        llSettingView.setOnClickListener(null);
        llSettingView = null;

        // The parent's bindings are released last, after this class has cleared its own.
        super.unbind();
    }
}
