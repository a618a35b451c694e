/*
 * Wraps the ChatManager singleton's channel API: the constructor registers for channel-info
 * updates and onCleared unregisters, updates are posted to channelInfoLiveData, and lookups go
 * straight to the client.
 */
package cn.brimetec.chat.kit.channel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnChannelInfoUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels as the IM client holds them; channelInfoLiveData tells of each change of channel
 * information.
 */
public class ChannelViewModel extends ViewModel implements OnChannelInfoUpdateListener {
    private final MutableLiveData<List<ChannelInfo>> channelInfoLiveData = new MutableLiveData<>();

    public ChannelViewModel() {
        ChatManager.Instance().addChannelInfoUpdateListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeChannelInfoUpdateListener(this);
    }

    @Override
    public void onChannelInfoUpdate(List<ChannelInfo> channelInfos) {
        // postValue works from any thread; rapid updates can merge so observers see only the
        // latest list.
        channelInfoLiveData.postValue(channelInfos);
    }

    public MutableLiveData<List<ChannelInfo>> channelInfoLiveData() {
        return channelInfoLiveData;
    }

    public ChannelInfo getChannelInfo(String channelId, boolean refresh) {
        return ChatManager.Instance().getChannelInfo(channelId, refresh);
    }

    /**
     * The channels the user follows, in the order they were followed.
     */
    public List<ChannelInfo> getListenedChannels() {
        List<ChannelInfo> channels = new ArrayList<>();
        // Ids whose info is not yet known, null from getChannelInfo without refresh, are skipped,
        // so the result can be shorter than the followed id list.
        for (String channelId : ChatManager.Instance().getListenedChannels()) {
            ChannelInfo channelInfo = getChannelInfo(channelId, false);
            if (channelInfo != null) {
                channels.add(channelInfo);
            }
        }
        return channels;
    }
}
