/*
 * Connects a StickerMessageContentViewHolder to its item layout. After the parent binding fills
 * the inherited fields, the sticker image view is looked up as a required view; unbind nulls it
 * before delegating to the parent.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class StickerMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private StickerMessageContentViewHolder target;

    public StickerMessageContentViewHolder_ViewBinding(StickerMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.stickerImageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        StickerMessageContentViewHolder target = this.target;
        // Throws on a repeated unbind because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        super.unbind();
    }
}
