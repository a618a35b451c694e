/*
 * Event holding three float rates around the device axes and a timestamp, assigned in the
 * constructor and read through getters.
 */
package com.cytavio.sdk.ias.model;

/**
 * 角速度（rad/s），绕设备 x、y、z 轴
 */
public class AngularVelocity extends BaseEvent {

    float x;
    float y;
    float z;

    public AngularVelocity(float x, float y, float z, long time) {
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
