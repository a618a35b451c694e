/*
 * Event holding three float axis readings and a timestamp, assigned in the constructor and read
 * through getters.
 */
package com.cytavio.sdk.ias.model;

/**
 * 加速度（m/s²，含重力），沿设备 x、y、z 轴
 */
public class Acceleration extends BaseEvent {

    float x;
    float y;
    float z;

    public Acceleration(float x, float y, float z, long time) {
        super(time);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
