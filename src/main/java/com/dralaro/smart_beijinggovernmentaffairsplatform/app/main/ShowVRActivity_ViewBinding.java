/*
 * Binds ShowVRActivity's back icon, title text and WebView by id, and nulls them on unbind before
 * handing over to the superclass. The title is looked up under tv_title_my and typed as a
 * TextView.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ShowVRActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private ShowVRActivity target;

    @UiThread
    public ShowVRActivity_ViewBinding(ShowVRActivity target) {
        // The search root defaults to the window's decor view, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowVRActivity_ViewBinding(ShowVRActivity target, View source) {
        super(target, source);

        this.target = target;

        target.iv_fanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_vr, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ShowVRActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_fanhui = null;
        target.tv_title = null;
        target.webView = null;

        super.unbind();
    }
}
