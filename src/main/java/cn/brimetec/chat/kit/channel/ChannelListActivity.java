/*
 * Lists followed channels in a RecyclerView on the base toolbar screen; the list is read once from
 * ChannelViewModel in afterViews and is not refreshed while the screen is open.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * The channels the user follows; a tap opens the channel's conversation.
 */
public class ChannelListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.recycler_view_activity;
    }

    @Override
    protected void afterViews() {
        setTitleText("我的频道");
        ChannelListAdapter adapter = new ChannelListAdapter();
        // The ChannelViewModel is scoped to this activity, so its update listener is removed when
        // the activity finishes.
        adapter.setFollowedChannels(ViewModelProviders.of(this).get(ChannelViewModel.class).getListenedChannels());
        adapter.setOnChannelClickListener(channelInfo -> {
            Intent intent = new Intent(this, ConversationActivity.class);
            // Same conversation key as ChannelInfoActivity uses, but this screen stays open
            // beneath the conversation.
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0));
            intent.putExtra("conversationTitle", channelInfo.name);
            startActivity(intent);
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
