/*
 * A Serializable pair of a field name and its value text, forming one line of a message body.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 消息内容的一行: 字段名与值
 */
public class MsgContentBean implements Serializable {

    private String field;
    private String data;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
