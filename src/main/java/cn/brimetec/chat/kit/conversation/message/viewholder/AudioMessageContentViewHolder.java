package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.SoundMessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.io.File;
import java.io.IOException;

import butterknife.BindView;

/**
 * 语音消息：显示时长（秒），点击播放或停止；本地文件存在时播放本地文件。
 */
@EnableContextMenu
@MessageContentType(SoundMessageContent.class)
public class AudioMessageContentViewHolder extends MediaMessageContentViewHolder {
    @BindView(R.id.audioImageView)
    ImageView ivAudio;
    @BindView(R.id.durationTextView)
    TextView durationTextView;
    @BindView(R.id.audioContentLayout)
    RelativeLayout contentLayout;
    View playStatusIndicator;

    private MediaPlayer player;

    public AudioMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    private String source() {
        MediaMessageContent content = (MediaMessageContent) message.message.content;
        return content.localPath != null && new File(content.localPath).exists() ? content.localPath : content.remoteUrl;
    }

    @Override
    protected void onBind(UiMessage message) {
        super.onBind(message);
        MediaPlayer probe = new MediaPlayer();
        try {
            probe.setDataSource(source());
            probe.prepare();
            durationTextView.setText(Math.max(1, probe.getDuration() / 1000) + "''");
        } catch (IOException | RuntimeException e) {
            durationTextView.setText("");
        } finally {
            probe.release();
        }
    }

    void onClick(View view) {
        if (player != null) {
            stop();
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(source());
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
            if (playStatusIndicator != null) {
                playStatusIndicator.setVisibility(View.VISIBLE);
            }
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playStatusIndicator != null) {
            playStatusIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled() {
        stop();
    }
}
