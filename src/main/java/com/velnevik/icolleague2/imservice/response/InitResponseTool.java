/*
 * Handles the init reply: it decides success, stops JQIMNetWork's timer, records the connection
 * status on success and reports the result to socket-connect observers. It then either
 * disconnects, or starts system message sync when a token is stored.
 */
package com.velnevik.icolleague2.imservice.response;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * init 响应：成功后连接可用，取消 init 超时计时；已有 token 时立即同步系统消息（之后上线）
 */
public class InitResponseTool {

    public static void processInitResponse(IcolleagueProtocol.Message message) {
        // A missing Response counts as failure, and so does a false resultFlag.
        boolean success = message.hasResponse() && message.getResponse().getResultFlag();
        // The timer is cancelled on both outcomes, before branching.
        JQIMNetWork.getInstance().cancelTimer();
        if (success) {
            JQIMCacheUtil.getInstance().setConnectStatus(StatusCode.CONNECT_SUCCESS);
            JQIMCacheUtil.getInstance().setIsNetWorkAvailable(true);
        }
        // Observers hear about failures too, before the disconnect happens.
        if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", success);
        }
        if (!success) {
            // Without a Response, protobuf returns a default instance, so the logged description
            // is empty rather than an exception.
            JQIMLogUtil.getInstance().errorLog("init 失败 " + message.getResponse().getErrorDescription());
            JQIMNetWork.getInstance().disConnect("init 失败");
        } else if (!TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken())) {
            JQIMClient.getService(JQIMMessageService.class).synSysMessage();
        }
    }
}
