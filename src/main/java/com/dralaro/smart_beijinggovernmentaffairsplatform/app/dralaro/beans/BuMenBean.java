/*
 * A Serializable department entry holding an id, a name, a headcount and a selection flag, with
 * getters and setters for all but the headcount.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 部门(处室): id 同时是部门群聊的群 id; total 为部门人数; check 为选人时是否选中
 */
public class BuMenBean implements Serializable {

    private String id;
    private String name;
    private int total;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * total has no setter, so it is filled only when the object is built from JSON or
     * deserialised.
     */
    public int getTotal() {
        return total;
    }
}
