/*
 * Binds four views of GongZhongHaoActivity into its fields by id after the base binding has bound
 * its own, and clears them again on unbind. ButterKnife's findRequiredViewAsType throws if a view
 * is missing or of another type, and the quoted field name goes into that error.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.brimetec.chat.kit.widget.QuickIndexBar;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class GongZhongHaoActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private GongZhongHaoActivity target;

    public GongZhongHaoActivity_ViewBinding(GongZhongHaoActivity target) {
        // Uses the window's decor view as the root to search for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public GongZhongHaoActivity_ViewBinding(GongZhongHaoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_my, "field 'tv_title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.quickIndexBar = Utils.findRequiredViewAsType(source, R.id.quickIndexBar, "field 'quickIndexBar'", QuickIndexBar.class);
        target.indexLetterTextView = Utils.findRequiredViewAsType(source, R.id.indexLetterTextView, "field 'indexLetterTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GongZhongHaoActivity target = this.target;
        // unbind works only once; the target is dropped first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.recyclerView = null;
        target.quickIndexBar = null;
        target.indexLetterTextView = null;

        // This level's fields are nulled before the base binding releases its own.
        super.unbind();
    }
}
