/*
 * Holds the extra data of a ticket card message: a list of TicketBean entries and a Meta carrying
 * the sending app's name. Both are read through getters only, and no code here sets the fields.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.bean;

import java.util.List;

/**
 * 票务卡片消息的 extra：info 为卡片各项，meta.fromAppName 为发送消息的应用名。
 */
public class MessageContentBean {
    private List<TicketBean> info;
    private Meta meta;

    public List<TicketBean> getInfo() {
        return info;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private String fromAppName;

        public String getFromAppName() {
            return fromAppName;
        }
    }
}
