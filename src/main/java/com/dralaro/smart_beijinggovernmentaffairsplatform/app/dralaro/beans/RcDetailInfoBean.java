/*
 * A Serializable reply wrapper for a to-do detail. It holds status and msg, plus a nested Data
 * with the item's id and a url, and has plain getters and setters throughout.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 待办消息的详情
 */
public class RcDetailInfoBean implements Serializable {

    private int status;
    private String msg;
    /**
     * Left null when the reply carries no data object, so check it before calling getUrl().
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 待办详情
     */
    public static class Data implements Serializable {

        private String id;
        /**
         * Kept as plain text; nothing here checks that it is a well-formed address.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
