/*
 * Plain holder for one request's outcome: url, form params, response headers, and the body as
 * text, as raw bytes, or both.
 */
package com.lanretia.https.entity;

import java.util.Map;

/**
 * 一次请求的结果：请求地址、参数、响应头，以及文本报文或字节内容
 */
public class BaseResponse {
    private String url;
    private Map<String, String> params;
    private Map<String, java.util.List<String>> header;
    /**
     * Body decoded as text.
     */
    private String result;
    /**
     * Body kept as raw bytes, for responses that are not text.
     */
    private byte[] bytes;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, java.util.List<String>> getHeader() {
        return header;
    }

    public void setHeader(Map<String, java.util.List<String>> header) {
        this.header = header;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
