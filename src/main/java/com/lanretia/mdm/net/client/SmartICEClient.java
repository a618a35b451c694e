/*
 * Holds one lazily created SITcpClient that all MDM connection code shares.
 */
package com.lanretia.mdm.net.client;

import com.leagsoft.JBlowSnow.SITcpClient;

/**
 * MDM 长连接共用的 TCP 客户端
 */
public class SmartICEClient {
    private static SITcpClient client;

    public static synchronized SITcpClient sharedTCPClient() {
        if (client == null) {
            client = new SITcpClient();
        }
        return client;
    }

    /**
     * Only drops the reference and does not close the client. The next sharedTCPClient call builds
     * a new one.
     */
    public static synchronized void destory() {
        client = null;
    }
}
