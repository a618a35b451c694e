/*
 * SSLSocketFactory decorator that forwards every call to a wrapped factory. It restricts each
 * socket it creates to the TLS 1.1, 1.2 and 1.3 protocols that the socket supports. Cipher suites
 * pass through unchanged. Only the protocol list on the returned socket is changed.
 */
package com.lanretia.https.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 包装 SSLSocketFactory，为每个新建的 socket 启用 TLSv1.1 / TLSv1.2（旧系统默认不开启）
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * All socket creation and cipher queries are delegated to this factory.
     */
    private final SSLSocketFactory delegate;

    public TLSSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket, for example one already connected
        // through a proxy. It gets the same protocol filtering.
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Non-SSL sockets are returned untouched.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            java.util.List<String> enabled = new java.util.ArrayList<>();
            for (String protocol : ((SSLSocket) socket).getSupportedProtocols()) {
                // Keeps only TLSv1.1 to TLSv1.3 from the supported list. For example, {SSLv3,
                // TLSv1, TLSv1.1, TLSv1.2} becomes {TLSv1.1, TLSv1.2}, which turns off the older
                // protocols.
                if (protocol.equals("TLSv1.1") || protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                    enabled.add(protocol);
                }
            }
            // When none of the three are supported, the socket keeps its default protocols instead
            // of being left with an empty list.
            if (!enabled.isEmpty()) {
                ((SSLSocket) socket).setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
        return socket;
    }
}
