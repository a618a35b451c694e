/*
 * Connects `TicketViewHolder` to its layout. The constructor looks up each required view by id,
 * casts it, and assigns it to the holder's field, and it fails if a view is missing or has the
 * wrong type. Taps on `ll_more` are routed through a debouncing listener to `preview`. `unbind`
 * clears the fields and that listener, and a second call throws.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder_ViewBinding;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

public class TicketViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    /**
     * Set to null by `unbind`, which is how a repeated `unbind` is detected.
     */
    private TicketViewHolder target;

    /**
     * Kept so `unbind` can detach the click listener it set.
     */
    private View llMoreView;

    public TicketViewHolder_ViewBinding(final TicketViewHolder target, View source) {
        // The base class binds its own views first.
        super(target, source);

        this.target = target;


        target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
        target.tv_zwf = Utils.findRequiredViewAsType(source, R.id.tv_zwf, "field 'tv_zwf'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'preview'");
        target.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
        llMoreView = view;
        // The debouncing listener drops extra taps that arrive in quick succession, so a double
        // tap opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preview();
            }
        });
        target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", MyLinearLayoutForListView.class);
        target.iv_bigImage = Utils.findRequiredViewAsType(source, R.id.iv_bigImage, "field 'iv_bigImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        TicketViewHolder target = this.target;
        // Calling `unbind` twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_all = null;
        target.tv_zwf = null;
        target.tv_title = null;
        target.tv_content = null;
        target.ll_more = null;
        target.ll_image = null;
        target.iv_bigImage = null;

        // Detaching the listener stops the view from keeping the holder reachable through the
        // inner class.
        llMoreView.setOnClickListener(null);
        llMoreView = null;

        // Base class fields are cleared last, after this subclass's fields.
        super.unbind();
    }
}
