/*
 * Plain holder for three string values, an id plus counts for the current and next day, with
 * getters and setters that do no checks, so unset fields read as null.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data;

public class LimitBean {

    private String id;
    private String nextDayNum;
    private String nowDayNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNextDayNum() {
        return nextDayNum;
    }

    public void setNextDayNum(String nextDayNum) {
        this.nextDayNum = nextDayNum;
    }

    public String getNowDayNum() {
        return nowDayNum;
    }

    public void setNowDayNum(String nowDayNum) {
        this.nowDayNum = nowDayNum;
    }
}
