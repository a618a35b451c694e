/*
 * Binds SubChannelInfoBean entries to rows showing a rounded channel portrait, the channel name
 * and an unread dot. Tapping a row replaces its unread count with a new UnreadCount and redraws
 * the list. It then opens ConversationActivity with a channel Conversation and the channel name as
 * extras. SubChannelViewHolder looks up the three views once per inflated row, so binding only
 * sets their content.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UnreadCount;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SubChannelInfoBean;

import java.util.List;

public class SubChannelRVAdapter extends RecyclerView.Adapter<SubChannelRVAdapter.SubChannelViewHolder> {

    private Context mContext;
    private List<SubChannelInfoBean> channelInfoList;

    public SubChannelRVAdapter(Context mContext, List<SubChannelInfoBean> channelInfoList){
        this.mContext = mContext;
        this.channelInfoList = channelInfoList;
    }

    @NonNull
    @Override
    public SubChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_channel, parent, false);
        return new SubChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubChannelViewHolder holder, int position) {
        SubChannelInfoBean subChannelInfoBean = channelInfoList.get(position);
        // Glide center-crops the portrait, rounds its corners by 10 pixels and falls back to
        // avatar_def if loading fails.
        GlideApp.with(mContext)
                .load(subChannelInfoBean.getChannelInfo().portrait)
                .error(R.mipmap.avatar_def)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .into(holder.iv_icon);

        // Only whether the count is zero matters here; the number itself is never shown.
        if(subChannelInfoBean.getUnreadCount().unread == 0){
            holder.iv_unread.setVisibility(View.GONE);
        }else {
            holder.iv_unread.setVisibility(View.VISIBLE);
        }
        holder.tv_name.setText(subChannelInfoBean.getChannelInfo().name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is reset before the full redraw so the dot is recomputed from the new
                // UnreadCount when rows bind again.
                subChannelInfoBean.setUnreadCount(new UnreadCount());
                notifyDataSetChanged();

                Intent intent = new Intent(mContext, ConversationActivity.class);
                // The conversation is built from the Channel type, the channel's id and a line
                // value of 0.
                intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Channel, subChannelInfoBean.getChannelInfo().channelId, 0));
                intent.putExtra("conversationTitle", subChannelInfoBean.getChannelInfo().name);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channelInfoList.size();
    }

    /**
     * Caches the icon, unread dot and name views found once when the row is inflated.
     */
    public static class SubChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        ImageView iv_unread;
        TextView tv_name;

        public SubChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_unread = itemView.findViewById(R.id.iv_unread);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
