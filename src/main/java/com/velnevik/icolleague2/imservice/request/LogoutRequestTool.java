/*
 * Builds a Logout_Request Message with an empty LogoutRequest body and the next shared sequence
 * number.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 登出请求
 */
public class LogoutRequestTool {

    public static IcolleagueProtocol.Message buildRequestMessage() {
        // The default instance still selects the logout case in Request, even though it carries no
        // fields.
        return IcolleagueProtocol.Message.newBuilder()
                .setType(IcolleagueProtocol.MSG.Logout_Request)
                .setSequence(SequenceContext.getInstance().getNextRequestSequence())
                .setRequest(IcolleagueProtocol.Request.newBuilder().setLogout(IcolleagueProtocol.LogoutRequest.getDefaultInstance()))
                .build();
    }
}
