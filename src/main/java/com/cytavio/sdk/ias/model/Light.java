/*
 * Event holding one light-level reading and its timestamp.
 */
package com.cytavio.sdk.ias.model;

/**
 * 环境光照度（lux）
 */
public class Light extends BaseEvent {

    float lux;

    public Light(float lux, long time) {
        super(time);
        this.lux = lux;
    }

    public float getLux() {
        return lux;
    }
}
