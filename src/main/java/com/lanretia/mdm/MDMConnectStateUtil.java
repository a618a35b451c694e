/*
 * Process-wide MDM connection state. It starts as CONNECTING, and volatile makes every write
 * visible to other threads.
 */
package com.lanretia.mdm;

/**
 * 当前 MDM 长连接状态
 */
public class MDMConnectStateUtil {
    public static volatile MDMConnectState state = MDMConnectState.CONNECTING;
}
