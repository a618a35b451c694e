/*
 * Timestamped battery snapshot holding charge level, charging flag and plug type, with the
 * timestamp kept by BaseEvent.
 */
package com.cytavio.sdk.ias.model;

/**
 * 设备电池状态
 */
public class Battery extends BaseEvent{

    //当前电量
    float charge;
    //是否充电
    boolean isCharging ;
    //充电类型
    int plugType;


    /**
     * The timestamp comes last in the argument list but is handed to BaseEvent first, because
     * super must run before the fields are set.
     */
    public Battery(float charge, boolean isCharging, int plugType,long timestamp) {
        super(timestamp);
        this.charge = charge;
        this.isCharging = isCharging;
        this.plugType = plugType;
    }

    public float getCharge() {
        return charge;
    }

    public void setCharge(float charge) {
        this.charge = charge;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public int getPlugType() {
        return plugType;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }
}
