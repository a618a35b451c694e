/*
 * Maps event kinds (root detection, black and white lists, traffic alarms and hardware changes) to
 * their numeric string codes.
 */
package com.lanretia.secure.event;

public enum EventType {
    /**
     * Root提示
     */
    ROOT("551"),
    /**
     * 黑名单
     */
    BLACK_LIST("554"),
    /**
     * 白名单
     */
    WHITE_LIST("555"),
    /**
     * 流量告警
     */
    NETWORK_FLOW("557"),
    /**
     * 硬件变化
     */
    HARDWARE_CHANAGE("558");

    private String mValue;

    EventType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Unlike EventLevel.getEventLevel, an unrecognised code returns null rather than a default, so
     * callers must check the result.
     */
    public static EventType getEventType(String value) {
        switch (value) {
            case "551": {
                return ROOT;
            }
            case "554": {
                return BLACK_LIST;
            }
            case "555": {
                return WHITE_LIST;
            }
            case "557": {
                return NETWORK_FLOW;
            }
            case "558": {
                return HARDWARE_CHANAGE;
            }
        }

        return null;
    }
}
