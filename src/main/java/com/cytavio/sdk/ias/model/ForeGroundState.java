/*
 * Event recording whether the app was in the foreground at the given timestamp.
 */
package com.cytavio.sdk.ias.model;

/**
 * 应用前后台状态的一次变化
 */
public class ForeGroundState extends BaseEvent {

    boolean isForeground;

    public ForeGroundState(boolean isForeground, long time) {
        super(time);
        this.isForeground = isForeground;
    }

    public boolean isForeground() {
        return isForeground;
    }
}
