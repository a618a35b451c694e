/*
 * Serializable holder for one user setting: a type, a setting id and the setting body as a raw
 * JSON string that this class never parses.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 用户的一项设置, setting 为 JSON 文字(如所选租户)
 */
public class UserSettingInfo implements Serializable {

    private String type;
    private String settingId;
    /**
     * Holds JSON text, so whoever reads it must parse it and handle malformed or null content.
     */
    private String setting;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }
}
