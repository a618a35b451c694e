/*
 * Event holding a single near-or-far flag and its timestamp.
 */
package com.cytavio.sdk.ias.model;

/**
 * 距离传感器：是否有物体贴近屏幕
 */
public class Proximity extends BaseEvent {

    boolean isNear;

    public Proximity(boolean isNear, long time) {
        super(time);
        this.isNear = isNear;
    }

    public boolean isNear() {
        return isNear;
    }
}
