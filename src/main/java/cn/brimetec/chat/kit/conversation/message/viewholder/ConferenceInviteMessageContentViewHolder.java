package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.wildfirechat.message.ConferenceInviteMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import butterknife.BindView;

/**
 * 会议邀请：主持人头像、会议名、邀请说明；会议地址（extra 中的网址）在应用内打开。
 */
@EnableContextMenu
@MessageContentType(ConferenceInviteMessageContent.class)
public class ConferenceInviteMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.hostPortraitImageView)
    ImageView hostPortraitImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.descTextView)
    TextView descTextView;

    public ConferenceInviteMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        UserInfo host = ChatManager.Instance().getUserInfo(message.message.sender, false);
        Glide.with(fragment).load(host == null ? null : host.portrait).placeholder(R.mipmap.avatar_def).into(hostPortraitImageView);
        titleTextView.setText(message.message.digest());
        descTextView.setText(ChatManager.Instance().getUserDisplayName(message.message.sender) + "邀请你参加会议");
    }

    void joinConference() {
        String url = message.message.content.extra;
        if (url != null && url.startsWith("http")) {
            WfcWebViewActivity.loadUrl(fragment.getContext(), titleTextView.getText().toString(), url);
        }
    }
}
