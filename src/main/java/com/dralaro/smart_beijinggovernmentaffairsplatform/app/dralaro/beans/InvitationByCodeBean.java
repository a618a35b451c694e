/*
 * A Serializable record linking an invitation code to the corpId and corpName it belongs to, with
 * plain getters and setters.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 邀请码对应的单位
 */
public class InvitationByCodeBean implements Serializable {

    private String code;
    private String corpId;
    private String corpName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }
}
