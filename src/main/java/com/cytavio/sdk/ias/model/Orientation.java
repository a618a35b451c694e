/*
 * Event holding three angles, an int accuracy and a timestamp. The accuracy is stored as given,
 * with no range check, and all four values have getters.
 */
package com.cytavio.sdk.ias.model;

/**
 * 方向（度）：方位角、俯仰角、横滚角，以及读数的精度
 */
public class Orientation extends BaseEvent {

    float azimuth;
    float pitch;
    float roll;
    int accuracy;

    public Orientation(float azimuth, float pitch, float roll, int accuracy, long time) {
        super(time);
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.roll = roll;
        this.accuracy = accuracy;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
