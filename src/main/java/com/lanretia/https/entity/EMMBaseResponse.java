/*
 * Common fields of a server reply that every typed response extends. status, msg and rawData are
 * public, so they can be set directly as well as through the setters.
 */
package com.lanretia.https.entity;

import com.lanretia.base.entity.EMMEntity;

/**
 * 服务器报文的公共部分：status（2000 成功）、msg，rawData 为原始报文
 */
public class EMMBaseResponse extends EMMEntity {
    /**
     * A value of 2000 means success, per the class comment.
     */
    public int status;
    public String msg;
    public String rawData;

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

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        // rawData is left out, so logging stays short even for large bodies.
        return "status:" + status + " msg:" + msg;
    }
}
