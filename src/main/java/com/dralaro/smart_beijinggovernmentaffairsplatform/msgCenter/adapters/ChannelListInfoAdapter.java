/*
 * Binds a list of ChannelInfo to message-center rows. Each bind fills the name, description,
 * unread badge and rounded avatar from the channel. It then asks ChatManager for the listen status
 * and the channel's latest stored message to set the time label. A row click opens the
 * conversation for listened channels, otherwise the conversation info screen, or a toast when no
 * conversation record exists. The caller owns the list, and the adapter reads it by position
 * without copying it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationInfoActivity;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.List;

public class ChannelListInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, load images and start activities; startActivity is called without a
     * new-task flag, so this needs to be an activity context.
     */
    private Context context;
    private List<ChannelInfo> data;

    public ChannelListInfoAdapter(Context context, List<ChannelInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.viewholder_item_msg_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ChannelInfo channelInfo = data.get(position);
        // 标题
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.name)) {
            // Each text step only writes when the value is non-empty, so an empty name or
            // description leaves the view's existing text.
            viewHolder.nameTextView.setText(channelInfo.name);
        }
        // 内容
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.desc)) {
            viewHolder.contentTextView.setText(channelInfo.desc);
        }
        // 未读数
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.extra)) {
            // The raw extra text, such as "3", becomes the badge text; no parsing or capping
            // happens.
            viewHolder.unreadCountTextView.setVisibility(View.VISIBLE);
            viewHolder.unreadCountTextView.setText(channelInfo.extra);
        } else {
            // With no extra, both the badge and the dot are hidden.
            viewHolder.redDotView.setVisibility(View.GONE);
            viewHolder.unreadCountTextView.setVisibility(View.GONE);
        }

        // 头像
        if (channelInfo != null) {
            // Glide center-crops and then rounds the corners by 10 pixels, falling back to the
            // default avatar when loading fails.
            GlideApp
                    .with(context)
                    .load(channelInfo.portrait)
                    .error(R.mipmap.avatar_def)
                    .transforms(
                            new CenterCrop(), new RoundedCorners(10)
                    )
                    .into(viewHolder.portraitImageView);
        }

        // Read at bind time and captured by the click listener, so a later change in listen status
        // doesn't affect the click until the row is bound again.
        final boolean listenedChannel = ChatManager.Instance().isListenedChannel(channelInfo.channelId);
        Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId);
        // Only the first entry of the result is used, and its serverTime is formatted as the row
        // time.
        List<Message> messageList = ChatManager.Instance().getMessages(conversation, 0, true, 1, null);
        if (null != messageList && messageList.size() > 0) {
            viewHolder.tv_time.setText(TimeUtils.getMsgFormatTime(messageList.get(0).serverTime));
        } else {
            // An empty text clears any earlier time in the label.
            viewHolder.tv_time.setText("");
        }
        viewHolder.rl_msgCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenedChannel) {
                    Intent intent = new Intent(context, ConversationActivity.class);
                    // Both branches build a fresh Conversation with the extra 0 argument rather
                    // than reusing the one from binding.
                    Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0);
                    intent.putExtra("conversation", conversation);
                    intent.putExtra("conversationTitle", channelInfo.name);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ConversationInfoActivity.class);
                    Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0);
                    // No stored conversation means no info screen: a toast is shown and nothing
                    // starts.
                    if (ChatManager.Instance().getConversation(conversation) == null) {
                        Toast.makeText(context, "获取会话信息失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Looks the conversation up a second time to pass it under "conversationInfo".
                    intent.putExtra("conversationInfo", ChatManager.Instance().getConversation(conversation));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one position is only reused for
        // that same position and other rows get a fresh inflate.
        return position;
    }

    /**
     * Caches each row's child views once at creation, so binding needs no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 名字
        private TextView nameTextView;
        private RelativeLayout rl_msgCenter;
        // 状态
        private TextView acceptStatusTextView;
        // 内容
        private TextView contentTextView;
        // 未读数
        private TextView unreadCountTextView;
        // 时间
        private TextView timeTextView;
        // 头像
        private ImageView portraitImageView;
        //显示未读消息
        private View redDotView;
        // 添加按钮
        private Button addButton;

        private LinearLayout ll_add_recomend_friend;
        private TextView tv_time;

        public ViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.nameTextView);
            rl_msgCenter = view.findViewById(R.id.rl_msgCenter);
            acceptStatusTextView = view.findViewById(R.id.acceptStatusTextView);
            contentTextView = view.findViewById(R.id.contentTextView);
            unreadCountTextView = view.findViewById(R.id.unreadCountTextView);
            timeTextView = view.findViewById(R.id.timeTextView);
            portraitImageView = view.findViewById(R.id.portraitImageView);
            redDotView = view.findViewById(R.id.redDotView);
            addButton = view.findViewById(R.id.addButton);
            ll_add_recomend_friend = view.findViewById(R.id.ll_add_recomend_friend);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }
}
