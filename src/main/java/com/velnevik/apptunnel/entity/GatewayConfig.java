/*
 * Plain bean for one forwarding entry: setters fill it, and getters expose the forwarding name,
 * the app package and the server IP and port.
 */
package com.velnevik.apptunnel.entity;

/**
 * 网关转发配置（登录报文 forwardConfig）：serverName 为转发名，appName 为使用它的应用包名，
 * serverIP:serverPort 为业务服务器地址
 */
public class GatewayConfig {
    private String serverName;
    private int serverID;
    private String appName;
    private int serverRunstarte;
    private String serverIP;
    private String serverPort;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setServerRunstarte(int serverRunstarte) {
        this.serverRunstarte = serverRunstarte;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerPort() {
        return serverPort;
    }

    /**
     * The int port is stored as its decimal text, so setServerPort(8443) makes getServerPort
     * return "8443". The value is not range-checked.
     */
    public void setServerPort(int serverPort) {
        this.serverPort = String.valueOf(serverPort);
    }
}
