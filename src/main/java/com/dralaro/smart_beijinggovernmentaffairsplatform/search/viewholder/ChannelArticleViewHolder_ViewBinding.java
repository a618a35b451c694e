/*
 * Wires a ChannelArticleViewHolder to its layout: the constructor looks up six views by id with
 * type checks and stores them in the holder, and unbind nulls them all. A missing or wrongly typed
 * view makes the constructor throw, so layout ids and holder field types must stay in step.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.RoundImageView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

public class ChannelArticleViewHolder_ViewBinding implements Unbinder {
    private ChannelArticleViewHolder target;

    public ChannelArticleViewHolder_ViewBinding(ChannelArticleViewHolder target, View source) {
        this.target = target;

        // Each lookup passes a field description that appears in the exception message if the id
        // is absent or the class differs.
        target.tv_titleOnly = Utils.findRequiredViewAsType(source, R.id.tv_titleOnly, "field 'tv_titleOnly'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_titleImage = Utils.findRequiredViewAsType(source, R.id.iv_titleImage, "field 'iv_titleImage'", RoundImageView.class);
        target.ll_recycleview = Utils.findRequiredViewAsType(source, R.id.ll_recycleview, "field 'll_recycleview'", MyLinearLayoutForListView.class);
        target.rl_titleImage = Utils.findRequiredViewAsType(source, R.id.rl_titleImage, "field 'rl_titleImage'", RelativeLayout.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelArticleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields means a repeated unbind throws instead of
        // silently running twice.
        this.target = null;

        target.tv_titleOnly = null;
        target.tv_title = null;
        target.iv_titleImage = null;
        target.ll_recycleview = null;
        target.rl_titleImage = null;
        target.tv_content = null;
    }
}
