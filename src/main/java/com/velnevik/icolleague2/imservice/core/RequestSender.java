/*
 * Background loop that moves queued outgoing messages from QueueContext onto the socket through
 * JQIMNetWork.sendMessage. While the channel is active it resets the reconnect counter. When the
 * cache also reports the network as available, it sends one message per pass, taking the first
 * queue before the normal queue. A pass that sends nothing sleeps 500 ms; close, quit or an
 * interrupt ends the loop.
 */
package com.velnevik.icolleague2.imservice.core;

import android.util.Log;

import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class RequestSender implements Runnable {
    /**
     * Volatile so that close or quit called from another thread is seen by the loop.
     */
    private volatile boolean isRunning;
    private boolean needSleepForTask;
    private IcolleagueProtocol.Message message;
    public String msg = "";

    public void close() {
        isRunning = false;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void quit() {
        isRunning = false;
    }

    @Override
    public void run() {
        // Set at the start of run, so a close() made before the thread starts does not stop it.
        isRunning = true;

        while (isRunning) {
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    needSleepForTask = true;

                    if (JQIMNetWork.getInstance().isConnected()) {
                        // Reset on every pass while connected, so a later connect failure starts
                        // the backoff again at 5 s.
                        JQIMNetWork.getInstance().setConnectInterval(0);
                        if (JQIMCacheUtil.getInstance().isNetWorkAvailable()) {
                                // The normal queue is served only when the first queue is empty. A
                                // message that sendMessage rejects has already been polled and is
                                // dropped.
                                if (!QueueContext.getInstance().getFirstRequestQueue().isEmpty()) {
                                    message = (IcolleagueProtocol.Message) QueueContext.getInstance().getFirstRequestQueue().poll();
                                    JQIMNetWork.getInstance().sendMessage(message);
                                    needSleepForTask = false;
                                } else if (!QueueContext.getInstance().getNormalRequestQueue().isEmpty()) {

                                    message = (IcolleagueProtocol.Message) QueueContext.getInstance().getNormalRequestQueue().poll();
                                    JQIMNetWork.getInstance().sendMessage(message);
                                    needSleepForTask = false;
                                }
                        }
                    }

                    // Sleeps only when nothing was sent, so full queues drain without pauses.
                    if (needSleepForTask) {
                        if (isRunning) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restoring the interrupt flag makes the next pass see it and
                                // leave the loop.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else {
                    isRunning = false;
                    break;
                }
            } catch (Exception e) {
                // Any other exception closes the connection but keeps the loop running, so later
                // passes wait for a reconnect before sending again.
                JQIMLogUtil.getInstance().errorLog("requestSender exception:" + Log.getStackTraceString(e));
                JQIMNetWork.getInstance().disConnect("创建 requestSender线程异常");
                if (e instanceof InterruptedException) {
                    isRunning = false;
                }
            }
        }
    }
}
