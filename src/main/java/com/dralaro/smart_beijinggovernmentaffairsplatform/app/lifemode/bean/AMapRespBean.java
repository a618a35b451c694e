/*
 * Immutable result of a place pick, with latitude and longitude kept as decimal strings and a
 * display address, built once in the constructor and exposed through getters.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.bean;

/**
 * 地图选点的结果：纬度、经度和地址，由 AMapActivity 通过 EventBus 发出。
 */
public class AMapRespBean {
    private final String lat;
    private final String lng;
    /**
     * Display text of the chosen address. It may be null when the geocoded address had neither
     * lines nor a feature name.
     */
    private final String location;

    public AMapRespBean(String lat, String lng, String location) {
        this.lat = lat;
        this.lng = lng;
        this.location = location;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLocation() {
        return location;
    }
}
