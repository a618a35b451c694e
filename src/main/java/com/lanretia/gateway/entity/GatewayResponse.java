/*
 * Mutable holder for a gateway authentication result. It combines the HTTP response code, the
 * status and message parsed from the body, the raw body, the response headers, the verify_string
 * token and the session id. Values are only set and read through plain accessors, with no
 * validation.
 */
package com.lanretia.gateway.entity;

import java.util.List;
import java.util.Map;

/**
 * 网关鉴权结果：HTTP 响应码、报文 message 中的 status/msg、响应头中的 verify_string 与报文的 session_id
 */
public class GatewayResponse {
    /**
     * HTTP status code of the exchange, as opposed to the status parsed from the body.
     */
    private int responseCode;
    /**
     * Status parsed from the response body.
     */
    private int status;
    private String message;
    private String data;
    /**
     * Response headers, keyed by header name, with every value of each name in a list.
     */
    private Map<String, List<String>> header;
    /**
     * Token taken from the verify_string response header.
     */
    private String verifyString;
    private String sessionId;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    public void setHeader(Map<String, List<String>> header) {
        this.header = header;
    }

    public String getVerifyString() {
        return verifyString;
    }

    public void setVerifyString(String verifyString) {
        this.verifyString = verifyString;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
