/*
 * Builds a Login_Request Message from up to four optional identifiers. Only the non-null ones are
 * copied into the LoginRequest, and a new sequence is stamped on it.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 登录请求
 */
public class LoginRequestTool {

    public static IcolleagueProtocol.Message buildLoginRequestMessage(String username, String ossAccount, String openId, String userId) {
        IcolleagueProtocol.LoginRequest.Builder loginBuilder = IcolleagueProtocol.LoginRequest.newBuilder();
        // Generated protobuf setters throw NullPointerException on null, so each field is set only
        // when present. An empty string is still passed to the setter.
        if (username != null) {
            loginBuilder.setUsername(username);
        }
        if (ossAccount != null) {
            loginBuilder.setOssAccount(ossAccount);
        }
        if (openId != null) {
            loginBuilder.setOpenId(openId);
        }
        if (userId != null) {
            loginBuilder.setUserId(userId);
        }
        // Passing the builder makes setLogin build the LoginRequest at this point.
        return IcolleagueProtocol.Message.newBuilder()
                .setType(IcolleagueProtocol.MSG.Login_Request)
                .setSequence(SequenceContext.getInstance().getNextRequestSequence())
                .setRequest(IcolleagueProtocol.Request.newBuilder().setLogin(loginBuilder))
                .build();
    }
}
