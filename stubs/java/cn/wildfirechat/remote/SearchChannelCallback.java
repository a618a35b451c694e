// Stand-in for the IM client SDK (cn.wildfirechat, not served): the channels a search found. It is
// called on the caller's thread before the call returns.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.ChannelInfo;

public interface SearchChannelCallback {
    void onSuccess(List<ChannelInfo> channelInfos);

    void onFail(int errorCode);
}
