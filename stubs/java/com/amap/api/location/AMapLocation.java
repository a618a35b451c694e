// Stand-in for AMap's location SDK (com.amap.api:location is not served by any registry); location
// is a device, so a fix is a platform Location with the address that a geocoder gave it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
