/*
 * Global SDK settings kept in static fields: the data window, the upload delay after start, the
 * sensor frame interval, background collection and the per-detector switches in Sensor.
 */
package com.cytavio.sdk.ias;

/**
 * SDK配置，由 NPSDK.config 填写，须在 NPSDK.init 之前设置
 */
public class Config {

    /**
     * 每类传感器数据保留的时间窗口长度（毫秒），0 表示不丢弃
     */
    public static int timeWindowMs = 5000;

    /**
     * APP启动之后的延迟毫秒数
     */
    public static int uploadDelayMsAfterStart = 3000;

    /**
     * 相邻两帧传感器数据之间的间隔时间（毫秒）
     */
    public static int sensorDelayMs = 20;

    /**
     * 后台是否开启采集
     */
    public static boolean isRunAtBackground = false;

    /**
     * 各检测器是否启用
     */
    public static class Sensor {
        /**
         * Each flag defaults to true, so every listed detector is on unless it is switched off.
         */
        public static boolean isTouchMonitorEnable = true;
        public static boolean isBatteryMonitorEnable = true;
        public static boolean isAccelerometerSensorEnable = true;
        public static boolean isForegroundMonitorEnable = true;
        public static boolean isGyroscopeSensorEnable = true;
        public static boolean isOrientationSensorEnable = true;
        public static boolean isProximitySensorEnable = true;
        public static boolean isAltitudeSensorEnable = true;
        public static boolean isLightSensorEnable = true;
    }
}
