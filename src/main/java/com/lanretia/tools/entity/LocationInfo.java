/*
 * Holds one location point: latitude, longitude and a time value.
 */
package com.lanretia.tools.entity;

import com.lanretia.base.entity.EMMEntity;

/**
 * 一条待上传的位置记录
 */
public class LocationInfo extends EMMEntity {
    public double latitude;
    public double longitude;
    public long time;
}
