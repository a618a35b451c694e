/*
 * Carries two strings, a self-check result and a user-added type, through plain getters and
 * setters; both are null until set.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

public class VerifyBean {
    private String selfCheckResult;
    private String userAddedType;

    public String getSelfCheckResult() {
        return selfCheckResult;
    }

    public void setSelfCheckResult(String selfCheckResult) {
        this.selfCheckResult = selfCheckResult;
    }

    public String getUserAddedType() {
        return userAddedType;
    }

    public void setUserAddedType(String userAddedType) {
        this.userAddedType = userAddedType;
    }
}
