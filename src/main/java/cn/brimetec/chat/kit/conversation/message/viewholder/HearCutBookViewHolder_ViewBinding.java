/*
 * Connects the card message holder to its layout. After the superclass binding, the constructor
 * fills the list, title and details-row fields from required ids and routes debounced clicks on
 * R.id.ll_all to the holder's preview. unbind may run only once: it nulls the fields, detaches
 * that listener and then clears the superclass bindings. A second call throws
 * IllegalStateException.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

public class HearCutBookViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private HearCutBookViewHolder target;

    /**
     * The ll_all view, kept so that unbind can remove its listener.
     */
    private View view7f0902a0;

    @UiThread
    public HearCutBookViewHolder_ViewBinding(final HearCutBookViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.ll_recycleview = Utils.findRequiredViewAsType(source, R.id.ll_recycleview, "field 'll_recycleview'", MyLinearLayoutForListView.class);
        target.tv_titleOnly = Utils.findRequiredViewAsType(source, R.id.tv_titleOnly, "field 'tv_titleOnly'", TextView.class);
        target.rl_goDetails = Utils.findRequiredViewAsType(source, R.id.rl_goDetails, "field 'rl_goDetails'", RelativeLayout.class);
        // The lookup fails with a message naming the 'preview' method if the layout lacks
        // R.id.ll_all.
        view = Utils.findRequiredView(source, R.id.ll_all, "method 'preview'");
        view7f0902a0 = view;
        // The debounced listener drops rapid repeated taps, so one burst of taps leads to a single
        // preview call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
    }

    @Override
    public void unbind() {
        HearCutBookViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_recycleview = null;
        target.tv_titleOnly = null;
        target.rl_goDetails = null;

        view7f0902a0.setOnClickListener(null);
        view7f0902a0 = null;

        // The superclass is cleared last, the reverse of the order used in the constructor.
        super.unbind();
    }
}
