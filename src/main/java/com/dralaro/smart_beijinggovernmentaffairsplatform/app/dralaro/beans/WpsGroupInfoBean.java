/*
 * Holds one string, wpsGroupId, read and written through a plain getter and setter.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

public class WpsGroupInfoBean {
    private String wpsGroupId;

    public String getWpsGroupId() {
        return wpsGroupId;
    }

    public void setWpsGroupId(String wpsGroupId) {
        this.wpsGroupId = wpsGroupId;
    }
}
