/*
 * Base of every event model; it stores the timestamp passed to the constructor in a public field.
 */
package com.cytavio.sdk.ias.model;

/**
 * 所有事件的基类，time 为事件发生的时间戳（毫秒）
 */
public abstract class BaseEvent {

    public long time;

    public BaseEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
