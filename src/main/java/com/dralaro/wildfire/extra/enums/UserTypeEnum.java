/*
 * Maps user type codes to labels through BaseEnum: getValue gives the two-digit string "01" or
 * "02" and getText gives the label.
 */
package com.dralaro.wildfire.extra.enums;

/**
 * 用户类型：机关干部、服务人员（extra 中保存 value）。
 */
public enum UserTypeEnum implements BaseEnum<String> {
    CADRE("01", "机关干部"),
    SERVICE("02", "服务人员");

    private final String value;
    private final String text;

    UserTypeEnum(String value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getText() {
        return text;
    }
}
