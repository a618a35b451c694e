// Stand-in for the AMap location SDK's AMapLocation (com.amap.api:location is not served by any
// registry). Location is a device: the fix comes from the platform LocationManager (MDMUtils
// hands it over in GCJ-02, as AMap does); no address lookup, so the address is empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return "";
    }
}
