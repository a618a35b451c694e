/*
 * Event holding one altitude reading and its timestamp, read through getAltitude.
 */
package com.cytavio.sdk.ias.model;

/**
 * 由气压换算的海拔（米）
 */
public class Altitude extends BaseEvent {

    float altitude;

    public Altitude(float altitude, long time) {
        super(time);
        this.altitude = altitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
