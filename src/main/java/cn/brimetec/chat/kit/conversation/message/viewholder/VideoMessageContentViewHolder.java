/*
 * Shows a video message as a cover picture, a play icon and an mm:ss duration. The click plays it
 * through the parent's preview. The cover is the embedded thumbnail when there is one, otherwise a
 * frame loaded through the parent's loadMedia from the local file or the remote URL. The duration
 * is read only from an existing local file.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.widget.BubbleImageView;
import cn.wildfirechat.message.VideoMessageContent;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.io.File;
import java.util.Locale;

import butterknife.BindView;

/**
 * 视频消息：封面（缩略图）和时长，点击在图片、视频预览中播放。
 */
@EnableContextMenu
@MessageContentType(VideoMessageContent.class)
public class VideoMessageContentViewHolder extends MediaMessageContentViewHolder {
    @BindView(R.id.imageView)
    BubbleImageView imageView;
    @BindView(R.id.playImageView)
    ImageView playImageView;
    @BindView(R.id.time_tv)
    TextView time_tv;

    public VideoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        super.onBind(message);
        VideoMessageContent content = (VideoMessageContent) message.message.content;
        // The embedded thumbnail is preferred; loading from the file or URL is only the fallback.
        if (content.getThumbnail() != null) {
            Glide.with(fragment).load(content.getThumbnail()).apply(placeholderOptions).into(imageView);
        } else {
            boolean local = content.localPath != null && new File(content.localPath).exists();
            loadMedia(null, local ? content.localPath : content.remoteUrl, imageView);
        }
        // The duration comes only from localPath, so a video with no local file shows a blank
        // time.
        time_tv.setText(duration(content.localPath));
    }

    // 本地视频文件的时长 mm:ss，未知时为空
    private static String duration(String path) {
        if (path == null || !new File(path).exists()) {
            return "";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms == null) {
                return "";
            }
            // Example: "125400" ms gives 125 s and "02:05". Minutes are not capped, so 3700 s
            // gives "61:40".
            long seconds = Long.parseLong(ms) / 1000;
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "";
        } finally {
            // Wrapped so an exception from release cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    void play() {
        previewMM();
    }
}
