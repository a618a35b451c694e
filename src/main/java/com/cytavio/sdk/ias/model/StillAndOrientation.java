/*
 * Timestamped snapshot that combines whether the phone is still, its orientation, whether the app
 * is in the foreground, and altitude and light readings. The timestamp is held by BaseEvent and
 * every other value sits in a mutable field.
 */
package com.cytavio.sdk.ias.model;

public class StillAndOrientation extends BaseEvent {

    //true 表示手机静止
    boolean isStill;
    Orientation orientation;
    boolean isAppForeground;

    float altitude;

    float light;


    /**
     * Argument order differs from field order: timestamp comes second, right after isStill, and
     * the orientation reference is stored as passed.
     */
    public StillAndOrientation(boolean isStill, long timestamp, Orientation orientation, boolean isAppForeground, float altitude, float light) {
        super(timestamp);
        this.isStill = isStill;
        this.orientation = orientation;
        this.isAppForeground = isAppForeground;
        this.altitude = altitude;
        this.light = light;
    }

    public boolean isStill() {
        return isStill;
    }

    public void setStill(boolean still) {
        isStill = still;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    public void setAppForeground(boolean appForeground) {
        isAppForeground = appForeground;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getLight() {
        return light;
    }

    public void setLight(float light) {
        this.light = light;
    }
}
