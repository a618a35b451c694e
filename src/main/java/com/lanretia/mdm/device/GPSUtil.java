/*
 * Static helpers that shift coordinates between the WGS-84, GCJ-02 and BD-09 datums. Each method
 * takes latitude and longitude in degrees and returns a new two-element array in the same {lat,
 * lon} order.
 */
package com.lanretia.mdm.device;

/**
 * 坐标系转换：WGS-84（GPS）、GCJ-02（国测局）、BD-09（百度），结果为 {纬度, 经度}
 */
public class GPSUtil {

    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** 克拉索夫斯基椭球长半轴与偏心率平方 */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static double[] gcj02_To_Bd09(double lat, double lon) {
        // Treats the GCJ-02 point as a vector (lon, lat): it lengthens the radius by a
        // latitude-dependent term and turns the angle by a longitude-dependent term, then adds the
        // fixed shifts below.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // Index 0 is the new latitude, from the sine, and index 1 the new longitude, from the
        // cosine.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * 中国境外的坐标不偏移
     */
    public static double[] gps84_To_Gcj02(double lat, double lon) {
        // A plain bounding-box test. For example, lat 10 and lon 50 fails because lon is below
        // 72.004, so the same values come back unchanged.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        // The polynomial and sine terms are measured from the point (105, 35), not from the input
        // itself.
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        // Converts the offsets to degrees using the ellipsoid's curvature at this latitude. dLat
        // uses the meridian radius A(1-EE)/magic^1.5, and dLon uses the parallel radius
        // A/sqrt(magic)·cos(lat).
        double radLat = lat / 180.0 * PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lon + dLon};
    }
}
