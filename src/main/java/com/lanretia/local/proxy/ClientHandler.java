/*
 * Runs one local proxy connection on its own thread. It reads the request head byte by byte,
 * rewrites the request line and headers for the gateway, opens a TLS socket to the gateway, sends
 * the rewritten head and then exactly Content-Length body bytes, and streams the gateway's reply
 * back until the gateway closes. Both sockets are closed when run ends. Any exception ends the
 * connection and is only logged.
 */
package com.lanretia.local.proxy;

import android.content.Context;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.config.util.KeyPinStore;
import com.lanretia.log.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 本地代理的一个连接：读入应用的 HTTP 请求，改为经网关访问（路径加上前缀，Host 改为网关地址，
 * 带上网关令牌 verify_string，Connection: close），以 TLS 发往网关，再把响应原样写回应用
 */
public class ClientHandler extends Thread {
    private static final String TAG = ClientHandler.class.getSimpleName();
    private final Context context;
    private final String serverHost;
    private final String prefix;
    private final int serverPort;
    private final Socket client;
    private final String verifyCode;

    public ClientHandler(Context context, String serverHost, String prefix, Integer serverPort, Socket client, String verifyCode,
                         String localHost, int localPort) {
        // The thread name carries the local host and port, so it can be told apart in logs.
        super(TAG + ":" + localHost + ":" + localPort);
        this.context = context;
        this.serverHost = serverHost;
        this.prefix = prefix;
        this.serverPort = serverPort;
        this.client = client;
        this.verifyCode = verifyCode;
    }

    @Override
    public void run() {
        // Assigning to app inside try-with-resources makes sure the client socket is closed on
        // every exit path.
        try (Socket app = client) {
            InputStream in = app.getInputStream();
            String head = readHead(in);
            // The app closed before sending a full header block, so there is nothing to forward.
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            StringBuilder request = new StringBuilder();
            // The prefix goes in front of the original path, and the version is forced to 1.1. For
            // example, "GET /api/x HTTP/1.0" with prefix "/gw" becomes "GET /gw/api/x HTTP/1.1".
            request.append(requestLine[0]).append(' ').append(prefix).append(requestLine[1]).append(" HTTP/1.1\r\n");
            long contentLength = 0;
            for (int i = 1; i < lines.length; i++) {
                // Header names are compared lower-cased. A line with no colon gets an empty name
                // and is copied through as is.
                String name = lines[i].substring(0, Math.max(0, lines[i].indexOf(':'))).trim().toLowerCase();
                // These headers are dropped because they are rewritten below with the gateway's
                // values.
                if (name.equals("host") || name.equals("connection") || name.equals("verify_string")) {
                    continue;
                }
                if (name.equals("content-length")) {
                    // The length is kept so the body copy below stops after exactly that many
                    // bytes.
                    contentLength = Long.parseLong(lines[i].substring(lines[i].indexOf(':') + 1).trim());
                }
                request.append(lines[i]).append("\r\n");
            }
            request.append("Host: ").append(serverHost).append(':').append(serverPort).append("\r\n");
            request.append("verify_string: ").append(verifyCode).append("\r\n");
            // Connection: close makes the gateway end its reply by closing the socket, which is
            // what lets the response copy run until end of stream.
            request.append("Connection: close\r\n\r\n");
            try (Socket gateway = socketFactory().createSocket(serverHost, serverPort)) {
                OutputStream out = gateway.getOutputStream();
                // ISO-8859-1 maps each char to one byte, which matches how readHead decoded the
                // head.
                out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
                // Without a Content-Length header, contentLength stays 0 and no body bytes are
                // forwarded.
                copy(in, out, contentLength);
                out.flush();
                copy(gateway.getInputStream(), app.getOutputStream(), -1);
            }
        } catch (Exception e) {
            Log.i(TAG, "proxy connection closed: " + e);
            DebugLogger.log(Log.DEBUG, TAG, "run", e);
        }
    }

    private SSLSocketFactory socketFactory() throws Exception {
        // With SSL verification turned on, the socket factory comes from KeyPinStore's SSLContext.
        // Otherwise the platform default context is used.
        if (EMMInitSettingUtil.getInstance().getInitSettings().isSSLVerify()) {
            return KeyPinStore.getInstance(context).getContext().getSocketFactory();
        }
        return SSLContext.getDefault().getSocketFactory();
    }

    /**
     * 读到空行为止的请求头（ISO-8859-1）；连接在此之前关闭时为 null
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; (b = in.read()) >= 0; ) {
            head.write(b);
            // matched counts consecutive CR or LF bytes, so the header block ends at the fourth
            // one in a row, as in "\r\n\r\n".
            matched = (b == '\r' || b == '\n') ? matched + 1 : 0;
            if (matched == 4) {
                String text = head.toString("ISO-8859-1");
                // The last four bytes are cut off, leaving just the request line and headers.
                return text.substring(0, text.length() - 4);
            }
        }
        return null;
    }

    /**
     * 复制 length 个字节，length 为负时复制到流结束
     */
    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buf = new byte[8192];
        long left = length;
        while (length < 0 || left > 0) {
            // Each read is capped at the bytes still owed. With length 10000, the reads ask for
            // 8192 and then 1808.
            int n = in.read(buf, 0, length < 0 ? buf.length : (int) Math.min(buf.length, left));
            // End of stream stops the copy early, even if fewer than length bytes arrived.
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            left -= n;
        }
        out.flush();
    }
}
