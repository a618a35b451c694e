/*
 * Singleton counter shared by every request builder; getNextRequestSequence hands out the next
 * integer atomically, so concurrent builders get distinct numbers until the counter is reset.
 */
package com.velnevik.icolleague2.imservice.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求序列号：从 1 开始递增（0 留给普通通知，见 IColleagueClient.NORMAL_NOTIFY_SEQUENCE），每次建立连接时重置
 */
public class SequenceContext {

    private static final SequenceContext instance = new SequenceContext();

    private final AtomicInteger requestSequence = new AtomicInteger();

    private SequenceContext() {
    }

    public static SequenceContext getInstance() {
        return instance;
    }

    public int getNextRequestSequence() {
        // After a reset the first value is 1. Past Integer.MAX_VALUE the counter wraps to negative
        // numbers.
        return requestSequence.incrementAndGet();
    }

    public void resetRequestSequenceMap() {
        requestSequence.set(0);
    }
}
