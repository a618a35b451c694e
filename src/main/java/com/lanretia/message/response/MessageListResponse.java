/*
 * Response body extending EMMBaseResponse that carries two separate MessageCard lists, msgcard and
 * msglist. Each list is exposed both as a public field and through a getter and setter, and stays
 * null unless set.
 */
package com.lanretia.message.response;

import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.message.entity.MessageCard;

import java.util.List;

/**
 * 消息集合数据实体类
 */

public class MessageListResponse extends EMMBaseResponse {
    public List<MessageCard> msgcard;
    public List<MessageCard> msglist;


    public List<MessageCard> getMsgcard() {
        return msgcard;
    }

    public void setMsgcard(List<MessageCard> msgcard) {
        this.msgcard = msgcard;
    }

    public List<MessageCard> getMsglist() {
        return msglist;
    }

    public void setMsglist(List<MessageCard> msglist) {
        this.msglist = msglist;
    }
}
