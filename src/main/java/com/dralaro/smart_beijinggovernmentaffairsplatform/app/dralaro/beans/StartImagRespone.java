/*
 * A generic Serializable reply wrapper with an int status, a msg and a data field of type T.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 启动页图片接口的应答
 */
public class StartImagRespone<T> implements Serializable {

    private int status;
    private String msg;
    /**
     * Gson fills T with its real type only when the full generic type is given, as JsonCallback
     * does. Otherwise data becomes a generic map or list.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
