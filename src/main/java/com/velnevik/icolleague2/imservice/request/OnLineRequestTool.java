/*
 * Builds the Online_Request protobuf message that goes out over the socket. It reads the cached
 * user's token and the pending sync-chat list from the JQIMControl held by JQIMCacheUtil. It wraps
 * them in an OnlineRequest inside a Request, then stamps the outer Message with the next request
 * sequence number.
 */
package com.velnevik.icolleague2.imservice.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.ArrayList;
import java.util.List;

public class OnLineRequestTool {

    public static IcolleagueProtocol.Message buildOnLineRequestMessage() {
        JQIMUserInfo mJQIMUserInfo = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
        String token = "";
        if (mJQIMUserInfo != null) {
            token = mJQIMUserInfo.getToken();
        }
        // If no control is registered, or the control returns a null list, this becomes an empty
        // list, so addAllSynChatMessage always gets a non-null collection.
        List<IcolleagueProtocol.SynChatMessage> sysChatMessageArr = null;
        if (JQIMCacheUtil.getInstance().getJqimControl() != null) {
            sysChatMessageArr = JQIMCacheUtil.getInstance().getJqimControl().getSysChatMessageArr();
        }
        if (null == sysChatMessageArr) {
            sysChatMessageArr = new ArrayList<>();
        }
        IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
        IcolleagueProtocol.OnlineRequest.Builder lineRequestBuilder = IcolleagueProtocol.OnlineRequest.newBuilder();
        // A null or empty token leaves the token field unset instead of sending an empty string.
        if (!TextUtils.isEmpty(token)) {
            lineRequestBuilder.setToken(token);
        }
        lineRequestBuilder.addAllSynChatMessage(sysChatMessageArr);
        requestBuilder.setOnline(lineRequestBuilder.build());

        IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
        messageBuilder.setRequest(requestBuilder);
        messageBuilder.setType(IcolleagueProtocol.MSG.Online_Request);
        // Each call takes a new sequence number, so build one message per send.
        messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        return messageBuilder.build();
    }

}
