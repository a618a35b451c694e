/*
 * Stand-in for the leagsoft JBlowSnow socket SDK (not served by a registry): the TCP client the
 * MDM connection task uses. It keeps one TCP connection to the MDM server address it is given,
 * speaking a plain line protocol of its own (the SDK's wire format is not rebuilt): it sends
 * "HELLO <version> <app id>" and is connected once the server answers "OK"; each later line
 * "<type>\t<body>" is a command from the server, handed to mp_callback.onMessage. When the server
 * closes the connection mp_callback.onDisconnected(-1) is called, when disconnect() closes it
 * onDisconnected(0).
 */
package com.leagsoft.JBlowSnow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SITcpClient {
    public SITCUserParam m_user_param;
    public int mi_version;
    public SITCCallback mp_callback;
    private Socket socket;

    /** Connects to m_user_param's server; 0 when connected, -1 otherwise. */
    public synchronized int reconnect() {
        disconnect();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(m_user_param.mstr_server_ip, m_user_param.mi_server_port), 10000);
            s.setSoTimeout(10000);
            s.getOutputStream().write(("HELLO " + mi_version + " " + m_user_param.mstr_app_id + "\n").getBytes(StandardCharsets.UTF_8));
            final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            if (!"OK".equals(in.readLine())) {
                s.close();
                return -1;
            }
            s.setSoTimeout(0);
            socket = s;
            final Socket connected = s;
            Thread reader = new Thread("SITcpClient") {
                @Override
                public void run() {
                    read(connected, in);
                }
            };
            reader.setDaemon(true);
            reader.start();
            return 0;
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return -1;
        }
    }

    private void read(Socket connected, BufferedReader in) {
        try {
            for (String line; (line = in.readLine()) != null; ) {
                int tab = line.indexOf('\t');
                SIMsgBasic message = new SIMsgBasic();
                message.mstr_type = tab < 0 ? line : line.substring(0, tab);
                message.mstr_body = tab < 0 ? "" : line.substring(tab + 1);
                SITCCallback callback = mp_callback;
                if (callback != null) {
                    callback.onMessage(message);
                }
            }
        } catch (IOException ignored) {
            // closed
        }
        synchronized (this) {
            if (socket != connected) {
                return;
            }
            socket = null;
        }
        try {
            connected.close();
        } catch (IOException ignored) {
        }
        if (mp_callback != null) {
            mp_callback.onDisconnected(-1);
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
