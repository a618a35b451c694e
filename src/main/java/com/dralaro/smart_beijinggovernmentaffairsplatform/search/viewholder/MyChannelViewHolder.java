/*
 * Shows one channel in a list: its name, description and portrait image loaded from the
 * ChannelInfo fields.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.GlideApp;
import cn.wildfirechat.model.ChannelInfo;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyChannelViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.channelNameTextView)
    TextView channelNameTextView;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    public MyChannelViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ChannelInfo channelInfo) {
        channelNameTextView.setText(channelInfo.name);
        tv_desc.setText(channelInfo.desc);
        // Glide is given the item view's context; the portrait is center-cropped and then rounded
        // with a 10 px corner radius, and default_header is shown when loading fails.
        GlideApp.with(itemView.getContext())
                .load(channelInfo.portrait)
                .error(R.mipmap.default_header)
                .transforms(new CenterCrop(),new RoundedCorners(10))
                .into(portraitImageView);
    }
}
