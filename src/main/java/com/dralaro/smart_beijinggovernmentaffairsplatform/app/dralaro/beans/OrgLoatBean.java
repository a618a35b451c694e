/*
 * A Serializable reply wrapper with status, msg and a list of DepartmentBean as data. It is read
 * as one fixed class rather than through a generic wrapper.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 注册时可选的单位列表应答
 */
public class OrgLoatBean implements Serializable {

    private int status;
    private String msg;
    /**
     * Left null when the reply has no data field, so callers should check it before iterating.
     */
    private List<DepartmentBean> data;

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

    public List<DepartmentBean> getData() {
        return data;
    }

    public void setData(List<DepartmentBean> data) {
        this.data = data;
    }
}
