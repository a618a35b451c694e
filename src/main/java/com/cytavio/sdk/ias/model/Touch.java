/*
 * One touch sample: masked action, coordinates, pressure and size, with a timestamp, all stored
 * exactly as passed. The action is kept as a raw int, so values such as cancel are stored as well.
 */
package com.cytavio.sdk.ias.model;

/**
 * 一个触摸采样点，action 为 MotionEvent 的 masked action（0 按下，1 抬起，2 移动）
 */
public class Touch extends BaseEvent {

    int action;
    float x;
    float y;
    float pressure;
    float size;

    public Touch(int action, float x, float y, float pressure, float size, long time) {
        super(time);
        this.action = action;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    public float getSize() {
        return size;
    }
}
