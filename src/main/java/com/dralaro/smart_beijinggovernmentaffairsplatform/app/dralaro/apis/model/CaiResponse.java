/*
 * A generic response envelope whose status field the request classes compare against 200 to decide
 * success, and whose data field holds the typed payload.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model;

import java.io.Serializable;

public class CaiResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public String code;
    public String msg;
    public int status;
    public long timestamp;

    public T data;

    @Override
    public String toString() {
        return "CaiResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                ", timestamp=" + timestamp +
                ", data=" + data +
                '}';
    }
}
