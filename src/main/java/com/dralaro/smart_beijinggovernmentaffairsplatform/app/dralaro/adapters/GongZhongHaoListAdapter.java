/*
 * Lists channels as rows, each with an optional category header, the channel name and a portrait.
 * Tapping a row starts ConversationActivity with a channel-type conversation for that channel and
 * the channel name as its title.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UIChanneInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.List;

public class GongZhongHaoListAdapter extends RecyclerView.Adapter<GongZhongHaoListAdapter.GongZhongHaoViewHolder> {

    private List<UIChanneInfo> uiChanneInfoList;
    private Context mContext;

    public GongZhongHaoListAdapter(Context mContext, List<UIChanneInfo> uiChanneInfoList) {
        this.mContext = mContext;
        this.uiChanneInfoList = uiChanneInfoList;
    }

    @NonNull
    @Override
    public GongZhongHaoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GongZhongHaoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GongZhongHaoViewHolder holder, int position) {
        UIChanneInfo uiChanneInfo = uiChanneInfoList.get(position);
        // The header is shown only when the bean's flag is set. Otherwise it is set to GONE, so a
        // recycled row does not keep a header from its previous item.
        if (uiChanneInfo.isShowCategory()) {
            holder.categoryTextView.setVisibility(View.VISIBLE);
            holder.categoryTextView.setText(uiChanneInfo.getCategory());
        } else {
            holder.categoryTextView.setVisibility(View.GONE);
        }

        // Name and portrait come from the wrapped ChannelInfo, while the category text comes from
        // the wrapper.
        ChannelInfo info = uiChanneInfo.getChannelInfo();
        holder.nameTextView.setText(info.name);
        // When there is no portrait, PortraitView is given the channel name to show instead.
        if (!Utils.isEmpty(info.portrait)) {
            holder.portraitImageView.setImage(info.portrait);
        } else {
            holder.portraitImageView.setText(true, info.name);
        }

        // A new listener is set on every bind, so a recycled row always opens the channel it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConversationActivity.class);
                // The conversation and its title travel as extras under the keys "conversation"
                // and "conversationTitle".
                Conversation conversation = new Conversation(Conversation.ConversationType.Channel, info.channelId, 0);
                intent.putExtra("conversation", conversation);
                intent.putExtra("conversationTitle", info.name);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return uiChanneInfoList.size();
    }

    /**
     * Holds the three views looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class GongZhongHaoViewHolder extends RecyclerView.ViewHolder {

        PortraitView portraitImageView;
        TextView nameTextView;
        TextView categoryTextView;

        public GongZhongHaoViewHolder(@NonNull View itemView) {
            super(itemView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            categoryTextView = itemView.findViewById(R.id.categoryTextView);

        }
    }


}
