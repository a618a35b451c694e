package cn.brimetec.chat.kit.search.module;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.MyChannelSearchModule;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.MyChannelViewHolder;

/**
 * The channel search of the kit's search screens: the app's MyChannelSearchModule at priority 0,
 * by which ArticleChannelSearchFragment tells its channel results from the others. A channel the
 * user does not follow opens its info page, where it can be followed.
 */
public class ChannelSearchModule extends MyChannelSearchModule {
    @Override
    public void onClick(Fragment fragment, MyChannelViewHolder holder, View itemView, ChannelInfo channelInfo) {
        if (ChatManager.Instance().isListenedChannel(channelInfo.channelId)) {
            super.onClick(fragment, holder, itemView, channelInfo);
        } else {
            Intent intent = new Intent(fragment.getActivity(), ChannelInfoActivity.class);
            intent.putExtra("channelId", channelInfo.channelId);
            fragment.startActivity(intent);
        }
    }

    @Override
    public int priority() {
        return 0;
    }
}
