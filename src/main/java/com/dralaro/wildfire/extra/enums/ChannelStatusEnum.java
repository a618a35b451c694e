/*
 * Maps channel status codes to labels through BaseEnum: getValue gives the integer 1, 0 or -1 and
 * getText gives the display label.
 */
package com.dralaro.wildfire.extra.enums;

/**
 * 频道状态（extra 中保存 value）。
 */
public enum ChannelStatusEnum implements BaseEnum<Integer> {
    ENABLED(1, "启用"),
    DISABLED(0, "停用"),
    DELETED(-1, "删除");

    private final Integer value;
    private final String text;

    ChannelStatusEnum(Integer value, String text) {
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
