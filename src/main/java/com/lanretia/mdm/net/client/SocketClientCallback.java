/*
 * Receives events from the TCP client library. A disconnect is reported as a connection failure to
 * the IMDMConnectionCallback, and each server message goes to MDMSocketClient with the stored
 * context. Setting active to false makes both methods ignore further events, so a finished
 * connection attempt is not called back.
 */
package com.lanretia.mdm.net.client;

import android.content.Context;

import com.lanretia.mdm.callback.IMDMConnectionCallback;
import com.lanretia.mdm.net.client.impl.MDMSocketClient;
import com.leagsoft.JBlowSnow.SIMsgBasic;
import com.leagsoft.JBlowSnow.SITCCallback;

/**
 * TCP 客户端的事件：连接结果交给连接任务，服务器消息交给 MDMSocketClient；关闭任务后
 * (active 为 false) 不再转发
 */
public class SocketClientCallback implements SITCCallback {
    /**
     * volatile, so a false set from another thread is seen by the library's callback thread
     * without locking.
     */
    public volatile boolean active = true;
    private final Context context;
    private final MDMSocketClient client;
    private final IMDMConnectionCallback connectionCallback;

    private SocketClientCallback(Context context, MDMSocketClient client, IMDMConnectionCallback connectionCallback) {
        this.context = context;
        this.client = client;
        this.connectionCallback = connectionCallback;
    }

    /**
     * The constructor is private, so instances come only from create, which adds nothing beyond
     * the constructor.
     */
    public static SocketClientCallback create(Context context, MDMSocketClient client, IMDMConnectionCallback connectionCallback) {
        return new SocketClientCallback(context, client, connectionCallback);
    }

    @Override
    public void onDisconnected(int errno) {
        if (active) {
            // The library's error number is passed on as is.
            connectionCallback.onMDMConnectionFailed(errno);
        }
    }

    @Override
    public void onMessage(SIMsgBasic message) {
        if (active) {
            client.onMessage(context, message);
        }
    }
}
