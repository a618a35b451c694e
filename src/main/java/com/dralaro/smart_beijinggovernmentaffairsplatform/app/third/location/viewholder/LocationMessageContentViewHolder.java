/*
 * Renders a location chat message. onBind keeps the message's LocationMessageContent and shows its
 * title with its latitude and longitude to six decimals. onClick passes the same three values as
 * the extras title, lat and lng to ShowLocationActivity, started from the hosting conversation
 * fragment. The annotations register this holder for that content type and turn on its context
 * menu.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.message.LocationMessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.activity.ShowLocationActivity;

/**
 * 聊天中的位置消息：地点名称和坐标，点击查看位置。
 */
@MessageContentType(LocationMessageContent.class)
@EnableContextMenu
public class LocationMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.locationTitleTextView)
    TextView locationTitleTextView;
    @BindView(R.id.locationContentTextView)
    TextView locationContentTextView;
    @BindView(R.id.locationImageView)
    ImageView locationImageView;
    @BindView(R.id.locationLinearLayout)
    LinearLayout locationLinearLayout;

    /**
     * The last bound content. onClick reads it, so onBind must have run first, and it changes
     * whenever the holder is reused for another message.
     */
    private LocationMessageContent content;

    public LocationMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        content = (LocationMessageContent) message.message.content;
        locationTitleTextView.setText(content.getTitle());
        // For 39.9 and 116.4 this shows 39.900000, 116.400000.
        locationContentTextView.setText(String.format("%.6f, %.6f", content.getLat(), content.getLng()));
    }

    public void onClick(View view) {
        // The extra names must match the ones ShowLocationActivity reads.
        Intent intent = new Intent(fragment.getContext(), ShowLocationActivity.class);
        intent.putExtra("title", content.getTitle());
        intent.putExtra("lat", content.getLat());
        intent.putExtra("lng", content.getLng());
        fragment.startActivity(intent);
    }
}
