/*
 * Maps the show-focus flag to labels through BaseEnum: getValue gives the integer 1 for yes or 0
 * for no, and getText gives the label.
 */
package com.dralaro.wildfire.extra.enums;

/**
 * 频道是否显示关注（extra 中保存 value）。
 */
public enum IsShowFocusEnum implements BaseEnum<Integer> {
    YES(1, "是"),
    NO(0, "否");

    private final Integer value;
    private final String text;

    IsShowFocusEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public String getText() {
        return text;
    }
}
