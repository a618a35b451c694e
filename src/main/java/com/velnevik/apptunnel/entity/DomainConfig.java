/*
 * Holds a domain and its resolved address; setAddress splits an optional scheme prefix and port
 * suffix off the given address, so getAddress, getType and getPort each return one part.
 */
package com.velnevik.apptunnel.entity;

/**
 * 域名解析配置：域名对应的地址。地址可以带协议和端口（例如 https://10.0.0.1:8443），
 * 协议和端口分别由 getType、getPort 给出
 */
public class DomainConfig {
    private String domain;
    private String address;
    private String port;
    private String type;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Both derived parts are reset first, so a later address without a scheme or a port keeps
        // no stale value from an earlier call.
        type = null;
        port = null;
        if (address != null && address.contains("://")) {
            type = address.substring(0, address.indexOf("://"));
            address = address.substring(address.indexOf("://") + 3);
        }
        if (address != null && address.indexOf(':') > 0) {
            port = address.substring(address.indexOf(':') + 1);
            address = address.substring(0, address.indexOf(':'));
        }
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public String getType() {
        return type;
    }
}
