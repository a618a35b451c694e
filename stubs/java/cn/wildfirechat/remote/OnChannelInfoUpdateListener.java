// Stand-in for the IM client SDK (cn.wildfirechat, not served): told when the IM server's channel
// information changes.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.ChannelInfo;

public interface OnChannelInfoUpdateListener {
    void onChannelInfoUpdate(List<ChannelInfo> channelInfos);
}
