/*
 * Binds a sticker message into a chat row. It sizes the image view from the sticker's stored
 * dimensions and loads the picture with Glide. The local file is preferred, and the remote URL is
 * used otherwise, with a spinning placeholder. The path field remembers the last local file shown,
 * so rebinding the same sticker skips a reload.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.wildfirechat.message.StickerMessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

@MessageContentType(StickerMessageContent.class)
@EnableContextMenu
public class StickerMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.stickerImageView)
    ImageView imageView;
    private String path;

    public StickerMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        StickerMessageContent content = (StickerMessageContent) message.message.content;

        // Each side is capped at 150 dp before conversion to pixels, so a 200 by 80 sticker is
        // shown at 150 by 80 dp.
        imageView.getLayoutParams().width = UIUtils.dip2Px(content.width > 150 ? 150 : content.width);
        imageView.getLayoutParams().height = UIUtils.dip2Px(content.height > 150 ? 150 : content.height);
        if (!TextUtils.isEmpty(content.localPath)) {
            // The layout sizes are already set above, so returning here only avoids reloading an
            // image this holder already shows.
            if(content.localPath.equals(path)) {
                return;
            }
            GlideApp.with(fragment)
                .load(content.localPath)
                .into(imageView);
            path = content.localPath;
        } else {
            CircularProgressDrawable drawable = new CircularProgressDrawable(fragment.getContext());
            drawable.setStyle(CircularProgressDrawable.DEFAULT);
            drawable.start();
            GlideApp.with(fragment)
                .load(content.remoteUrl)
                .placeholder(drawable)
                .into(imageView);
            // Cleared so that a later bind with a local path is never mistaken for the image
            // currently shown.
            path = null;
        }
    }

    public void onClick(View view) {

    }
}
