/*
 * A response envelope with the same fields as CaiResponse, used as the parsed type of the
 * invitation lookup, whose msg is passed to the caller on failure.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model;

import java.io.Serializable;

public class InvitationCodeResponse<T> implements Serializable {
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
                "message='" + msg + '\'' +
                ", timestamp=" + timestamp +
                ", data=" + data +
                '}';
    }
}
