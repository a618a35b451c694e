/*
 * Binds the file-message holder's three views and its click handler to an inflated item view, and
 * undoes that in unbind. The constructor runs the superclass binding first, then looks up each
 * required id, which fails if a view is missing or has the wrong type. A debounced listener on
 * R.id.imageView forwards taps to the holder's onClick. unbind may run only once: it clears the
 * target, nulls the fields, detaches the listener and then lets the superclass clear its own
 * bindings.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class FileMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private FileMessageContentViewHolder target;

    /**
     * Keeps the clickable view so that unbind can detach its listener.
     */
    private View view7f090211;

    @UiThread
    public FileMessageContentViewHolder_ViewBinding(final FileMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.fileNameTextView, "field 'nameTextView'", TextView.class);
        target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.fileSizeTextView, "field 'sizeTextView'", TextView.class);
        target.fileIconImageView = Utils.findRequiredViewAsType(source, R.id.fileIconImageView, "field 'fileIconImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imageView, "method 'onClick'");
        view7f090211 = view;
        // DebouncingOnClickListener drops rapid repeated taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FileMessageContentViewHolder target = this.target;
        // A second unbind finds the target already null and throws, so the bindings cannot be
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.sizeTextView = null;
        target.fileIconImageView = null;

        view7f090211.setOnClickListener(null);
        view7f090211 = null;

        super.unbind();
    }
}
