/*
 * Holds a place's id, title and address, plus a coordinate object from the location-search
 * library.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import com.tencent.lbssearch.object.Location;

/**
 * @description: 地址model
 */


public class LocationBean {
    public String id;
    public String title;
    public String address;
    public Location location;
}
