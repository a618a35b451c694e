/*
 * Captures a random int, the current time, and a shared sequence number at construction.
 */
package com.lanretia.sandbox.util;

import java.security.SecureRandom;

/**
 * 唯一标识：随机数、创建时间与序号的十六进制，以冒号分隔（例如 5d1f3a2b:18c2f0e1a4b:-7fff）
 */
public class UID {
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Incremented under the class lock. As a short it wraps back to -32768 after 65536 instances,
     * and the first UID prints its count as -8000.
     */
    private static short lastCount = Short.MIN_VALUE;

    private final int unique;
    private final long time;
    private final short count;

    public UID() {
        unique = RANDOM.nextInt();
        time = System.currentTimeMillis();
        synchronized (UID.class) {
            count = lastCount++;
        }
    }

    @Override
    public String toString() {
        return Integer.toString(unique, 16) + ":" + Long.toString(time, 16) + ":" + Integer.toString(count, 16);
    }
}
