/*
 * Builds a four-column grid of subscription channels from the chat SDK's Channel conversations.
 * For each conversation it fetches the channel info, keeps only channels whose extra marks them as
 * a subscription, and records the conversation's unread count next to the channel. The list is
 * built once in afterViews and is not refreshed later.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.SubChannelRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SubChannelInfoBean;
import com.dralaro.wildfire.extra.ChannelExtra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全部订阅号: 已订阅的订阅号频道, 点击进入该频道的会话
 */
public class ChannelSubListActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_channel_sub_list;
    }

    @Override
    protected void afterViews() {
        setTitleText("全部订阅号");
        List<SubChannelInfoBean> channels = new ArrayList<>();
        List<ConversationInfo> conversations = ChatManager.Instance().getChannelConversationList(
                Arrays.asList(Conversation.ConversationType.Channel), Arrays.asList(0));
        for (ConversationInfo info : conversations) {
            // Uses the locally cached info (refresh false); if it is not cached this returns null
            // and the channel is skipped.
            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(info.conversation.target, false);
            // Channels without info and channels whose ChannelExtra is not a subscription are both
            // left out, so the grid can have fewer entries than conversations.
            if (channelInfo != null && new ChannelExtra(channelInfo.extra).isSubscription()) {
                SubChannelInfoBean bean = new SubChannelInfoBean();
                bean.setChannelInfo(channelInfo);
                bean.setUnreadCount(info.unreadCount);
                channels.add(bean);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new SubChannelRVAdapter(this, channels));
    }
}
