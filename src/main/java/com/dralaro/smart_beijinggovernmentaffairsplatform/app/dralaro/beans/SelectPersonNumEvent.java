/*
 * An event object carrying one int count of selected people.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

/**
 * 已选人数有变化
 */
public class SelectPersonNumEvent {

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
