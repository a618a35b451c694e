/*
 * Extends the base reply with one page of location records, exposed only through a getter.
 */
package com.lanretia.tools.response;

import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.tools.entity.LocationInfo;

import java.util.List;

/**
 * 设备位置记录报文
 */
public class LocationRecordResponse extends EMMBaseResponse {
    private List<LocationInfo> locationList;

    public List<LocationInfo> getLocationList() {
        return locationList;
    }
}
