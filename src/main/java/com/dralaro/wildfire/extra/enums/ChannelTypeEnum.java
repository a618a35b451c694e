/*
 * Maps channel type codes to labels through BaseEnum: getValue gives the integer 1 or 2 and
 * getText gives the display label.
 */
package com.dralaro.wildfire.extra.enums;

/**
 * 频道类型：服务号、订阅号（extra 中保存 value）。
 */
public enum ChannelTypeEnum implements BaseEnum<Integer> {
    SERVICE(1, "服务号"),
    SUBSCRIPTION(2, "订阅号");

    private final Integer value;
    private final String text;

    ChannelTypeEnum(Integer value, String text) {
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
