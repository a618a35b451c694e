/*
 * Tracks the send time of each request sequence in a concurrent map: addRequest records it and
 * notifyResponse removes it. A daemon timer sweeps every five seconds for entries older than
 * thirty. Each expired entry is logged and dropped, and a sweep with at least one expiry calls
 * JQIMNetWork.disConnect once. Sweeps only run after startCheckRequestTimeoutTimer;
 * stopCheckRequestTimeoutTimer cancels the timer and forgets all pending requests.
 */
package com.velnevik.icolleague2.imservice.core;

import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求超时检查：记录已发出的请求（按 sequence），收到同 sequence 的响应后移除；
 * 超过 REQUEST_TIMEOUT 仍无响应时视为连接失效，断开连接，由心跳重连
 */
public class RequestTimeoutChecker {

    private static final long REQUEST_TIMEOUT = 30 * 1000;
    private static final long CHECK_PERIOD = 5 * 1000;

    private static final RequestTimeoutChecker instance = new RequestTimeoutChecker();

    private final Map<Integer, Long> requestTimeMap = new ConcurrentHashMap<>();
    private Timer timer;

    private RequestTimeoutChecker() {
    }

    public static RequestTimeoutChecker getInstance() {
        return instance;
    }

    public void addRequest(IcolleagueProtocol.Message message) {
        // Messages with the reserved notify sequence are skipped, so they never time out. A reused
        // sequence overwrites the earlier send time.
        if (message.getSequence() != IColleagueClient.NORMAL_NOTIFY_SEQUENCE) {
            requestTimeMap.put(message.getSequence(), System.currentTimeMillis());
        }
    }

    public void notifyResponse(IcolleagueProtocol.Message message) {
        // Removing an unknown sequence does nothing, so a response with no tracked request has no
        // effect.
        requestTimeMap.remove(message.getSequence());
    }

    public synchronized void startCheckRequestTimeoutTimer() {
        // A second start keeps the existing timer instead of scheduling another.
        if (timer != null) {
            return;
        }
        // The daemon thread never keeps the JVM alive on its own.
        timer = new Timer("RequestTimeoutChecker", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                boolean timeout = false;
                for (Iterator<Map.Entry<Integer, Long>> it = requestTimeMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, Long> entry = it.next();
                    // The test is strictly greater than 30000 ms. A request sent at t=0 and swept
                    // at 30 s still counts as pending, so expiry is noticed between 30 and 35 s
                    // after sending.
                    if (now - entry.getValue() > REQUEST_TIMEOUT) {
                        JQIMLogUtil.getInstance().errorLog("请求超时 sequence = " + entry.getKey());
                        // ConcurrentHashMap iterators support remove and tolerate concurrent puts
                        // while the sweep runs.
                        it.remove();
                        timeout = true;
                    }
                }
                // The disconnect runs once per sweep, however many requests expired in it.
                if (timeout) {
                    JQIMNetWork.getInstance().disConnect("请求超时");
                }
            }
        }, CHECK_PERIOD, CHECK_PERIOD);
    }

    public synchronized void stopCheckRequestTimeoutTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The map is cleared even when no timer was running, so old entries cannot expire after a
        // later restart.
        requestTimeMap.clear();
    }
}
