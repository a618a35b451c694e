/*
 * Maps three alert severities to the string codes "1" to "3".
 */
package com.lanretia.secure.event;

public enum EventLevel  {
    /**
     * 普通提示
     */
    NORMAL("1"),
    /**
     * 重要提示
     */
    IMPORTANT("2"),

    /**
     * 致命警报
     */
    FATAL("3");

    private String mValue;

    EventLevel(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Unknown codes fall back to NORMAL; for example, "7" gives NORMAL. A null value throws
     * NullPointerException from the string switch.
     */
    public static EventLevel getEventLevel(String value) {
        switch (value) {
            case "1": {
                return NORMAL;
            }

            case "2": {
                return IMPORTANT;
            }

            case "3": {
                return FATAL;
            }
            default:
                return NORMAL;
        }
    }
}
