/*
 * Serializable holder for the Android release info: a numeric edition, a download address, an
 * explanation text and an upgrade flag.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 安卓版本信息: appEditionTest 版本号, forcedUpgrade "1" 强制 "3" 无需更新
 */
public class VersonInfo implements Serializable {

    /**
     * An int, so an unset edition reads as 0; compare it numerically against the installed version
     * code.
     */
    private int appEditionTest;
    private String appAddressTest;
    private String appExplain;
    /**
     * Compared as a string; values other than those in the class comment get no handling here.
     */
    private String forcedUpgrade;

    public int getAppEditionTest() {
        return appEditionTest;
    }

    public void setAppEditionTest(int appEditionTest) {
        this.appEditionTest = appEditionTest;
    }

    public String getAppAddressTest() {
        return appAddressTest;
    }

    public void setAppAddressTest(String appAddressTest) {
        this.appAddressTest = appAddressTest;
    }

    public String getAppExplain() {
        return appExplain;
    }

    public void setAppExplain(String appExplain) {
        this.appExplain = appExplain;
    }

    public String getForcedUpgrade() {
        return forcedUpgrade;
    }

    public void setForcedUpgrade(String forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
    }
}
