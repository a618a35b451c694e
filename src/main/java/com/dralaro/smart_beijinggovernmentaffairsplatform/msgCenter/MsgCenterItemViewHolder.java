/*
 * Renders one followed-channel conversation row and offers an unfollow action. onBind looks up the
 * channel by the conversation target and fills in the name, summary, portrait and divider. When
 * the channel is unknown it falls back to the raw target id or to defaults. unListen stops
 * listening to the channel and posts EB_ChannelChange so that subscribers can refresh.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.conversationlist.ConversationContextMenuItem;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_ChannelChange;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 频道会话的一行：频道头像、名称，以及最后一条消息的摘要（没有消息时为频道简介）。
 */
public class MsgCenterItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.categoryTextView)
    TextView categoryTextView;
    @BindView(R.id.dividerLine)
    View dividerLine;

    public MsgCenterItemViewHolder(View itemView) {
        super(itemView);
        // Fills the four @BindView fields from the row layout, so each id must exist in that
        // layout for binding to succeed.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(ConversationInfo conversationInfo, boolean last) {
        // A null channel info makes every field below fall back: the name to the target id, the
        // summary to an empty string and the portrait to the default icon.
        ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(conversationInfo.conversation.target, false);
        nameTextView.setText(channelInfo == null ? conversationInfo.conversation.target : channelInfo.name);
        if (conversationInfo.lastMessage != null) {
            // A last message takes priority over the channel description, even when the channel
            // info is known.
            categoryTextView.setText(conversationInfo.lastMessage.digest());
        } else {
            categoryTextView.setText(channelInfo == null ? "" : channelInfo.desc);
        }
        // A null model when the channel is unknown makes Glide show the default icon, which is the
        // same drawable used while loading and on error.
        GlideApp.with(itemView).load(channelInfo == null ? null : channelInfo.portrait)
                .placeholder(R.mipmap.icon_msgcenter_default).error(R.mipmap.icon_msgcenter_default).into(portraitImageView);
        // The last row hides its divider, and GONE also removes the divider's height.
        dividerLine.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @ConversationContextMenuItem(title = "取消关注", priority = 0)
    public void unListen(View itemView, ConversationInfo conversationInfo) {
        // Passing false turns listening off for this channel target, and the outcome arrives only
        // through the callback below.
        ChatManager.Instance().listenChannel(conversationInfo.conversation.target, false, new GeneralCallback() {
            @Override
            public void onSuccess() {
                Utils.showToast(itemView.getContext(), "已取消关注");
                // This is posted only after a successful unfollow, so subscribers re-read channels
                // only when the subscription really changed.
                EventBus.getDefault().post(new EB_ChannelChange());
            }

            @Override
            public void onFail(int errorCode) {
                // The raw error code is shown to the user, with no mapping to a message.
                Utils.showToast(itemView.getContext(), "取消关注失败：" + errorCode);
            }
        });
    }
}
