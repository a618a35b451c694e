/*
 * Stand-in for the leagsoft JBlowSnow socket SDK (not served by a registry): the TCP client the
 * MDM connection task uses. It keeps one plain TCP connection to the MDM server address it is
 * given; the SDK's message protocol (the device-management commands a server pushes) is not
 * rebuilt, so no command arrives through it.
 */
package com.leagsoft.JBlowSnow;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SITcpClient {
    public SITCUserParam m_user_param;
    public int mi_version;
    public SITCCallback mp_callback;
    private Socket socket;

    /** Connects to m_user_param's server; 0 when connected, -1 otherwise. */
    public synchronized int reconnect() {
        disconnect();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(m_user_param.mstr_server_ip, m_user_param.mi_server_port), 10000);
            socket = s;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
            if (mp_callback != null) {
                mp_callback.onDisconnected(0);
            }
        }
    }
}
