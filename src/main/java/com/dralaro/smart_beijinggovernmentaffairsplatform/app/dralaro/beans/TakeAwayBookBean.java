/*
 * A Serializable booking holding an id, an address, the applicant and their department, foods, a
 * canteen marker, meal start and end times, and a status. Every field is a String with a plain
 * getter and setter, and nothing is parsed or checked here.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 外卖/社区服务/意见建议预订消息的内容
 */
public class TakeAwayBookBean implements Serializable {

    private String id;
    private String addr;
    private String applyer;
    private String applyerDep;
    private String foods;
    /**
     * The canteen marker is text, not a boolean, so tests must compare strings, and a missing
     * field leaves it null.
     */
    private String isCanteen;
    /**
     * The meal start and end are unparsed strings and must be parsed before they are compared or
     * used in any time arithmetic.
     */
    private String mealStartTime;
    private String mealEndTime;
    /**
     * status is a String here but an int in MeetingRoomBookBean, so code that handles both must
     * convert between the two.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getApplyer() {
        return applyer;
    }

    public void setApplyer(String applyer) {
        this.applyer = applyer;
    }

    public String getApplyerDep() {
        return applyerDep;
    }

    public void setApplyerDep(String applyerDep) {
        this.applyerDep = applyerDep;
    }

    public String getFoods() {
        return foods;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public String getIsCanteen() {
        return isCanteen;
    }

    public void setIsCanteen(String isCanteen) {
        this.isCanteen = isCanteen;
    }

    public String getMealStartTime() {
        return mealStartTime;
    }

    public void setMealStartTime(String mealStartTime) {
        this.mealStartTime = mealStartTime;
    }

    public String getMealEndTime() {
        return mealEndTime;
    }

    public void setMealEndTime(String mealEndTime) {
        this.mealEndTime = mealEndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
