/*
 * Groups a sub-channel info bean, a chat Message and a channel article into one holder. Any of the
 * three may be null, because nothing checks the values given.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.wildfirechat.message.Message;

public class MCUIMessage {
    private SubChannelInfoBean subChannelInfoBean;
    private Message message;
    private ChannelArticleBean channelArticleBean;

    /**
     * Leaves all three references null until the setters are called.
     */
    public MCUIMessage() {
    }

    /**
     * Stores the three references as given, without copying or checking them.
     */
    public MCUIMessage(SubChannelInfoBean subChannelInfoBean, Message message, ChannelArticleBean channelArticleBean) {
        this.subChannelInfoBean = subChannelInfoBean;
        this.message = message;
        this.channelArticleBean = channelArticleBean;
    }

    public SubChannelInfoBean getSubChannelInfoBean() {
        return subChannelInfoBean;
    }

    public void setSubChannelInfoBean(SubChannelInfoBean subChannelInfoBean) {
        this.subChannelInfoBean = subChannelInfoBean;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public ChannelArticleBean getChannelArticleBean() {
        return channelArticleBean;
    }

    public void setChannelArticleBean(ChannelArticleBean channelArticleBean) {
        this.channelArticleBean = channelArticleBean;
    }
}
