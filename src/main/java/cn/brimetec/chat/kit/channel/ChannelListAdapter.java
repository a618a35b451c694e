/*
 * RecyclerView adapter for ChannelInfo rows: the list and click listener are set from outside,
 * onBindViewHolder fills name, description and portrait through Glide, and a row tap hands its
 * ChannelInfo to the listener.
 */
package cn.brimetec.chat.kit.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.wildfirechat.model.ChannelInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the user follows: portrait, name and description; a tap goes to the channel click
 * listener.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {
    /**
     * Starts empty so getItemCount works before a list is set; setFollowedChannels stores the
     * caller's list itself without notifying, and a null list would make getItemCount throw.
     */
    private List<ChannelInfo> followedChannels = new ArrayList<>();
    private OnChannelClickListener onChannelClickListener;

    public void setFollowedChannels(List<ChannelInfo> followedChannels) {
        this.followedChannels = followedChannels;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.onChannelClickListener = listener;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelInfo channelInfo = followedChannels.get(position);
        holder.nameTextView.setText(channelInfo.name);
        holder.descTextView.setText(channelInfo.desc);
        // Glide.with(view) ties the request to the row's host lifecycle, and into replaces any
        // earlier load into a recycled row's image view; the placeholder shows while loading.
        GlideApp.with(holder.itemView).load(channelInfo.portrait).placeholder(R.mipmap.icon_msgcenter_channel)
                .into(holder.portraitImageView);
        // Set on every bind so a recycled row reports its current channel; with no listener a tap
        // does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onChannelClickListener != null) {
                onChannelClickListener.onChannelClick(channelInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return followedChannels.size();
    }

    /**
     * Looks up the three views once per created row so binding does not search the layout again.
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final ImageView portraitImageView;
        final TextView nameTextView;
        final TextView descTextView;

        ChannelViewHolder(View itemView) {
            super(itemView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            nameTextView = itemView.findViewById(R.id.channelNameTextView);
            descTextView = itemView.findViewById(R.id.channelDescTextView);
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(ChannelInfo channelInfo);
    }
}
