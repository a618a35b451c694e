/*
 * Pairs a ChannelInfo with its UnreadCount so both can be passed around as one object. The class
 * is not Serializable, both fields start null, and each setter replaces one field on its own.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.UnreadCount;

public class SubChannelInfoBean {

    private ChannelInfo channelInfo;
    private UnreadCount unreadCount;

    public UnreadCount getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(UnreadCount unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

}
