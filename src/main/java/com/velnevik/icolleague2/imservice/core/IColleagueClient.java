/*
 * Singleton that owns two worker threads, one running a RequestSender and one running a
 * ResponseDispitcher. init replaces them, start launches them together with the request timeout
 * timer, and close stops them, disconnects and resets sequence state. Outgoing messages go into
 * the first or normal request queues on QueueContext, and messages that carry a request part are
 * tracked by RequestTimeoutChecker. receiveMessage acknowledges messages that have an id and
 * routes them into response queues by sequence. The isActive flag is shared with the ping loop in
 * JQIMJobIntentService, which clears it after each ping and checks it on the next tick.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.imservice.request.MsgReceivedRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * @title IColleagueClient
 * @describe 接收请求和向单聊协议中心吐数据
 */

public class IColleagueClient {
    /**
     * volatile is required by the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    private static volatile IColleagueClient instance = null;

    private RequestSender resquestSender;
    private Thread resquestSenderThread;
    private ResponseDispitcher responseDispitcher;
    private Thread responseDispitcherThread;

    public static final String TAG = "IColleagueClient";
    public static final int NORMAL_NOTIFY_SEQUENCE = 0; // 普通通知序列号

    /**
     * Starts true so the first ping tick sends a ping instead of reporting a timeout.
     */
    private volatile boolean isActive = true;

    public boolean isActive() {
        return isActive;
    }

    /**
     * path is only a caller label and is not stored.
     */
    public void setActive(boolean active, String path) {
        isActive = active;
    }

    private IColleagueClient() {
    }

    public static IColleagueClient getInstance() {
        if (instance == null) {
            synchronized (IColleagueClient.class) {
                if (instance == null) {
                    instance = new IColleagueClient();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent calls cannot build overlapping senders; the new threads are
     * created but not started, so start must follow.
     */
    public synchronized IColleagueClient init(String path) {
        if (resquestSender != null) {
            resquestSender.quit();
            resquestSender = null;
        }
        if (resquestSenderThread != null) {
            resquestSenderThread.interrupt();
            resquestSenderThread = null;
        }
        resquestSender = new RequestSender();
        resquestSender.setMsg(path);
        resquestSenderThread = new Thread(resquestSender);
        resquestSenderThread.setName("resquestSenderThread");

        if (responseDispitcherThread != null) {
            responseDispitcherThread.interrupt();
            responseDispitcherThread = null;
        }
        responseDispitcher = new ResponseDispitcher();
        responseDispitcherThread = new Thread(responseDispitcher);
        responseDispitcherThread.setName("responseDispitcherThread");
        return this;
    }
    public void connectChannel(String from){
        // connect runs on a new thread, so this returns before the connection attempt finishes.
        new Thread(){
            @Override
            public void run() {
                super.run();
                JQIMNetWork.getInstance().connect(from);
            }
        }.start();

    }

    public void receiveMessage(IcolleagueProtocol.Message msg) {
        if (msg.getType().getNumber() == 2) {//心跳响应包
            JQIMLogUtil.getInstance().debugLog("收到响应心跳包  "+msg.toString());
            // Any message, heartbeat or not, still goes through the acknowledgement and queueing
            // below.
            setActive(true, "pingSuccess");
        }
        String msgId=msg.getMsgid();
        // The receipt built from the id goes onto the normal request queue through the
        // one-argument sendMessage.
        if (!TextUtils.isEmpty(msgId)){
            IcolleagueProtocol.Message sendMessage = MsgReceivedRequestTool.buildRequestMessage(msgId);
            sendMessage(sendMessage);
        }
        // Sequence 0 marks an unsolicited notification; any other value, such as 17, goes to the
        // first response queue, and notifyResponse lets the timeout checker match it.
        if (msg.getSequence() == NORMAL_NOTIFY_SEQUENCE) { //普通通知消息
            QueueContext.getInstance().getNormalResponseQueue().add(msg);
        } else {
            QueueContext.getInstance().getFirstResponseQueue().add(msg);
        }
        RequestTimeoutChecker.getInstance().notifyResponse(msg);
    }

    /**
     * Always returns true, even when an exception was logged and the message was not queued.
     */
    public boolean sendMessage(IcolleagueProtocol.Message requestMessage, QueueType queueType) {
        try {
            if (JQIMNetWork.getInstance().isConnected()) {
                if (queueType == QueueType.FIRST) {
                    QueueContext.getInstance().getFirstRequestQueue().add(requestMessage);
                    if (requestMessage.hasRequest()) {
                        RequestTimeoutChecker.getInstance().addRequest(requestMessage);
                    }
                } else {
                    sendMessage(requestMessage);
                }
            } else {
                // When not connected, the worker threads are rebuilt and started, and the 300 ms
                // sleep gives them a head start before the message is queued the same way as the
                // connected path.
                IColleagueClient.getInstance().init("发消息方法 "+requestMessage.getType().name()).start();
                Thread.sleep(300);
                if (queueType == QueueType.FIRST) {
                    QueueContext.getInstance().getFirstRequestQueue().add(requestMessage);
                    if (requestMessage.hasRequest()) {
                        RequestTimeoutChecker.getInstance().addRequest(requestMessage);
                    }
                } else {
                    sendMessage(requestMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("发送消息异常  "+e.getMessage()+"\n"+requestMessage.toString());
        }
        return true;
    }

    /**
     * Queues without checking the connection.
     */
    public void sendMessage(IcolleagueProtocol.Message requestMessage) {
        QueueContext.getInstance().getNormalRequestQueue().add(requestMessage);
        if (requestMessage.hasRequest()) {
            RequestTimeoutChecker.getInstance().addRequest(requestMessage);
        }
    }

    /**
     * Workers are stopped before the timer and network so that they do not keep draining queues
     * during disconnect.
     */
    public void close(String path) {
        if (resquestSender != null) {
            resquestSender.close();
            resquestSender = null;
        }
        if (responseDispitcher != null) {
            responseDispitcher.close();
            responseDispitcher = null;
        }
        RequestTimeoutChecker.getInstance().stopCheckRequestTimeoutTimer();
        JQIMNetWork.getInstance().disConnect(path);
        SequenceContext.getInstance().resetRequestSequenceMap();
    }

    /**
     * Clearing disConnect lets the ping loop start sending heartbeats; starting an already started
     * Thread throws IllegalThreadStateException, which is logged, so init must come before each
     * start.
     */
    public void start() {
        try {
            JQIMJobIntentService.disConnect = false;
            if (resquestSenderThread != null) {
                resquestSenderThread.start();
            }
            if (responseDispitcherThread != null) {
                responseDispitcherThread.start();
            }
            RequestTimeoutChecker.getInstance().startCheckRequestTimeoutTimer();
        } catch (Exception e) {
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("启动连接线程异常 "+e.getMessage()+"\n"+Log.getStackTraceString(e));
        }
    }

    public void clearQueueMessage() {
        // Empties the queues and sequence map but leaves the worker threads running.
        QueueContext.getInstance().clearQueueMessage();
        SequenceContext.getInstance().resetRequestSequenceMap();
    }
}
