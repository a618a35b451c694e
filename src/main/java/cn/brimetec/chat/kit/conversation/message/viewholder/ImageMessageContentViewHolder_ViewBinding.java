/*
 * Binds the image holder's BubbleImageView and its tap handler from a single required view. The
 * constructor runs the superclass binding, finds R.id.imageView once, casts it to BubbleImageView
 * and attaches a debounced listener that calls preview. unbind clears the field and the listener,
 * then the superclass, and throws if the bindings were already cleared.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.BubbleImageView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ImageMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private ImageMessageContentViewHolder target;

    /**
     * Same view as the imageView field, kept separately so that unbind can detach its listener
     * after the field is nulled.
     */
    private View view7f090211;

    @UiThread
    public ImageMessageContentViewHolder_ViewBinding(
            final ImageMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'preview'");
        // castView fails with an error naming the field when the view is not a BubbleImageView.
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        view7f090211 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
    }

    @Override
    public void unbind() {
        ImageMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        // The listener is removed before the superclass is unbound.
        view7f090211.setOnClickListener(null);
        view7f090211 = null;

        super.unbind();
    }
}
