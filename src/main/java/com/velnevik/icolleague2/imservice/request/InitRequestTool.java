/*
 * Builds the connection handshake Message: type Init_Request, device type "android", and a fresh
 * sequence number from SequenceContext.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 连接建立后的 init 请求
 */
public class InitRequestTool {

    public static IcolleagueProtocol.Message buildInitRequestMessage() {
        IcolleagueProtocol.InitRequest.Builder initBuilder = IcolleagueProtocol.InitRequest.newBuilder();
        // The device type is the only InitRequest field set here.
        initBuilder.setDeviceType("android");
        // Drawing the sequence advances the shared counter, so a message that is built but never
        // sent leaves a gap.
        return IcolleagueProtocol.Message.newBuilder()
                .setType(IcolleagueProtocol.MSG.Init_Request)
                .setSequence(SequenceContext.getInstance().getNextRequestSequence())
                .setRequest(IcolleagueProtocol.Request.newBuilder().setInit(initBuilder))
                .build();
    }
}
