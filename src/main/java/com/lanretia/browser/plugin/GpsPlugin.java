/*
 * Answers a web page's location request with a single position fix from MDMUtils, converted to
 * Baidu coordinates and returned as JSON. A null fix produces an error instead.
 */
package com.lanretia.browser.plugin;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.mdm.device.GPSUtil;

public class GpsPlugin extends EMMJSPlugin {
	private static String TAG = GpsPlugin.class.getSimpleName();
	@Override
	public boolean execute(final EMMJSMethod method) {
		MDMUtils.getOnceLocation(mContext, new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null) {
					Double tmpLat = aMapLocation.getLatitude();
					Double tmpLng = aMapLocation.getLongitude();
					// Converts the GCJ-02 latitude and longitude to the BD-09 system; index 0 is
					// latitude and index 1 is longitude.
					double[] latlng = GPSUtil.gcj02_To_Bd09(tmpLat, tmpLng);
					// Both numbers are written as JSON strings, not as numbers.
					loadSuccess(method, "{\"latitude\":\"" + latlng[0]
							+ "\",\"longitude\":\"" + latlng[1] + "\"}");
					DebugLogger.log(Log.DEBUG, TAG, "latitude:" + latlng[0] + " longitude:" + latlng[1]);
				} else {
					loadError(method,"get location fail");
				}
			}
		});
		return true;
	}
}
