/*
 * Builds a MsgReceived_Request that acknowledges one message id. Each acknowledgement takes its
 * own sequence number.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 消息回执：告诉服务器已收到 msgId 对应的消息
 */
public class MsgReceivedRequestTool {

    public static IcolleagueProtocol.Message buildRequestMessage(String msgId) {
        // msgId must be non-null: the generated setter throws NullPointerException otherwise,
        // before any Message is built.
        return IcolleagueProtocol.Message.newBuilder()
                .setType(IcolleagueProtocol.MSG.MsgReceived_Request)
                .setSequence(SequenceContext.getInstance().getNextRequestSequence())
                .setRequest(IcolleagueProtocol.Request.newBuilder()
                        .setMsgReceived(IcolleagueProtocol.MsgReceivedRequest.newBuilder().setMsgId(msgId)))
                .build();
    }
}
