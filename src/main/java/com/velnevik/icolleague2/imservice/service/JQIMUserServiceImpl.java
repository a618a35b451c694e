/*
 * Logs the IM user in and out by building protobuf requests and handing them to JQIMNetWork, while
 * reading and clearing session state in JQIMCacheUtil. Login is skipped entirely while
 * JQIMJobIntentService.disConnect is set. Logout drops queued outgoing messages before doing
 * anything else.
 */
package com.velnevik.icolleague2.imservice.service;

import com.velnevik.icolleague2.imservice.JQIMUserService;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMJobIntentService;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.request.LoginRequestTool;
import com.velnevik.icolleague2.imservice.request.LogoutRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class JQIMUserServiceImpl implements JQIMUserService {

    @Override
    public boolean login(String username, String ossAccount, String openId, String userId) {

        boolean isSendSuccess = false;
        // While disConnect is set, the method returns false without connecting or sending.
        if (!JQIMJobIntentService.disConnect) {
            if (!JQIMNetWork.getInstance().isConnected()) {
                // A connect is only requested here when the channel is down. The send below runs
                // straight away, so its result reflects the connection state at that moment.
                IColleagueClient.getInstance().connectChannel("sendLoginMsg");
            }
            IcolleagueProtocol.Message loginPB = LoginRequestTool.buildLoginRequestMessage(username, ossAccount, openId, userId);
            isSendSuccess = JQIMNetWork.getInstance().sendMessage(loginPB);
        }
        return isSendSuccess;
    }

    @Override
    public boolean logout() {
        JQIMLogUtil.getInstance().debugLog("调用logout 接口");
        IColleagueClient.getInstance().clearQueueMessage();
        // Starts as true so that logging out while disconnected still clears the cache; only a
        // failed send of the logout message keeps the cached session.
        boolean isSendSuccess = true;
        if (JQIMNetWork.getInstance().isConnected()) {
            IcolleagueProtocol.Message logoutPB = LogoutRequestTool.buildRequestMessage();
            isSendSuccess = JQIMNetWork.getInstance().sendMessage(logoutPB);
        }
        if (isSendSuccess) {
            JQIMCacheUtil.getInstance().clearCacheData();
        }
        return isSendSuccess;
    }

    @Override
    public StatusCode getStatusCode() {
        return JQIMCacheUtil.getInstance().getStatusCode();
    }
}
