/*
 * Builds a heartbeat Message that carries only its type and a new sequence, with no Request body.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 心跳请求
 */
public class PingRequestTool {

    public static IcolleagueProtocol.Message buildPingRequestMessage() {
        // Each ping consumes a number from the shared sequence counter.
        return IcolleagueProtocol.Message.newBuilder()
                .setType(IcolleagueProtocol.MSG.Ping_Request)
                .setSequence(SequenceContext.getInstance().getNextRequestSequence())
                .build();
    }
}
