/*
 * Serves as the base for holders of image, video and file messages. It builds Glide options once
 * per holder and shows or hides the progress bar from the message's download state on bind. It
 * also gives subclasses two helpers. previewMM gathers every image and video message now in the
 * adapter into a gallery and opens it at the tapped message. loadMedia loads a remote URL into an
 * ImageView, showing a thumbnail or a placeholder first.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationMessageAdapter;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.VideoMessageContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

public class MediaMessageContentViewHolder extends NormalMessageContentViewHolder {
    /**
     * This one options object, with full disk caching, centerCrop and the chat placeholder, is
     * reused by every loadMedia call on this holder.
     */
    protected RequestOptions placeholderOptions;
    public MediaMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        placeholderOptions = new RequestOptions();
        placeholderOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        placeholderOptions.centerCrop();
        placeholderOptions.placeholder(R.drawable.image_chat_placeholder);
    }

    @Override
    protected void onBind(UiMessage message) {
        // Only the progress bar is handled here. Subclasses call super.onBind before filling their
        // own views.
        if(message.isDownloading){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void previewMM() {
        // The cast requires the adapter to be a ConversationMessageAdapter; otherwise it throws
        // ClassCastException.
        List<UiMessage> uiMessages = ((ConversationMessageAdapter) adapter).getMessages();
        List<MediaEntry> entries = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < uiMessages.size(); i++) {
            UiMessage msg = uiMessages.get(i);
            // 3: 图片消息, 6: 视频消息
            if (msg.message.content.getMessageContentType() == 3 || msg.message.content.getMessageContentType() == 6) {
                MediaEntry entry = new MediaEntry();

                if (msg.message.content.getMessageContentType() == 3) {
                    entry.setType(MediaEntry.TYPE_IMAGE);
                    entry.setThumbnail(((ImageMessageContent) msg.message.content).getThumbnail());
                } else {
                    entry.setType(MediaEntry.TYPE_VIDEO);
                    entry.setThumbnail(((VideoMessageContent) msg.message.content).getThumbnail());
                }

                entry.setMediaUrl(((MediaMessageContent) msg.message.content).remoteUrl);
                entry.setMediaLocalPath(((MediaMessageContent) msg.message.content).localPath);
                entries.add(entry);
                // The tapped message is matched by messageId. If it is not an image or video,
                // position stays 0.
                if (this.message.message.messageId == msg.message.messageId) {
                    position = entries.size() - 1;
                }
            }
        }
        // When the conversation holds no images or videos, nothing is opened.
        if (entries.isEmpty()) {
            return;
        }
        MMPreviewActivity.previewMedia(fragment.getContext(), entries, position);
    }

    protected void loadMedia(Bitmap thumbnail, String remoteUrl, ImageView imageView) {
        RequestBuilder<Drawable> thumbnailRequest;
        // A supplied thumbnail bitmap is shown while the full image loads; otherwise the
        // placeholder drawable serves as the thumbnail request.
        if (thumbnail != null) {
            thumbnailRequest = Glide.with(fragment).load(thumbnail);
        } else {
            thumbnailRequest = Glide.with(fragment).load(R.drawable.image_chat_placeholder);
        }

        // Glide.with(fragment) ties the request to the fragment's lifecycle, and the remote URL is
        // loaded with the shared options.
        Glide.with(fragment).load(remoteUrl).thumbnail(thumbnailRequest).apply(placeholderOptions).into(imageView);
    }
}
