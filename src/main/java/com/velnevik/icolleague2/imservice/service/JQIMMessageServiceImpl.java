/*
 * Builds message-service requests and puts them on the FIRST request queue through
 * IColleagueClient; each method returns whatever sendMessage reports.
 */
package com.velnevik.icolleague2.imservice.service;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.QueueType;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.request.OnLineRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 系统消息同步与上线请求，走优先请求队列
 */
public class JQIMMessageServiceImpl implements JQIMMessageService {

    @Override
    public boolean synSysMessage() {
        // lastTime comes from the cache, so only messages after the previous sync are requested.
        // The value is read when the message is built.
        IcolleagueProtocol.Message message = IcolleagueProtocol.Message.newBuilder()
                .setType(IcolleagueProtocol.MSG.SynSysMessage_Request)
                .setSequence(SequenceContext.getInstance().getNextRequestSequence())
                .setRequest(IcolleagueProtocol.Request.newBuilder().setSynSysMessage(
                        IcolleagueProtocol.SynSysMessageRequest.newBuilder().setLastTime(JQIMCacheUtil.getInstance().getLastSynMsgTime())))
                .build();
        // The FIRST queue lets sync go ahead of anything already waiting in the normal queue.
        return IColleagueClient.getInstance().sendMessage(message, QueueType.FIRST);
    }

    @Override
    public boolean onlineRequest() {
        // This uses the same queue as sync, so an online request queued later stays in order
        // behind it.
        return IColleagueClient.getInstance().sendMessage(OnLineRequestTool.buildOnLineRequestMessage(), QueueType.FIRST);
    }
}
