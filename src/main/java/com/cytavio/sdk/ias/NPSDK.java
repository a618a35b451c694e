/*
 * Static entry point that stores configuration, starts sensor collection once and exposes the
 * collected data. config copies its arguments into the static fields of Config. init then reads
 * those fields to decide which monitors and sensors to build, so config must run before init to
 * have any effect. init creates one SensorEventDispatcher, shares it with every sensor it builds
 * and hands the sensors to the SensorController singleton. getJSON and isHumanInlastSecond later
 * read that dispatcher's data store. Every public getter, and shutdown, first calls checkInited,
 * so each of them throws a RuntimeException until init has run.
 */
package com.cytavio.sdk.ias;

import android.app.Application;
import android.content.Context;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.sensor.BatteryMonitor;
import com.cytavio.sdk.ias.sensor.ForegroundMonitor;
import com.cytavio.sdk.ias.sensor.SensorController;
import com.cytavio.sdk.ias.sensor.TouchMonitor;
import com.cytavio.sdk.ias.sensor.builtinsensor.AccelerometerSensor;
import com.cytavio.sdk.ias.sensor.builtinsensor.AltitudeSensor;
import com.cytavio.sdk.ias.sensor.builtinsensor.GyroscopeSensor;
import com.cytavio.sdk.ias.sensor.builtinsensor.LightSensor;
import com.cytavio.sdk.ias.sensor.builtinsensor.OrientationSensor;
import com.cytavio.sdk.ias.sensor.builtinsensor.ProximitySensor;
import com.cytavio.sdk.ias.utils.CurrentActivityUtil;
import com.cytavio.sdk.ias.utils.ForegroundCheckUtil;
import com.cytavio.sdk.ias.utils.LaunchCountIncrementUtil;

/**
 * SDK的接口类
 */
public class NPSDK {

    /**
     * Set once by init and never cleared, so it is still held after shutdown.
     */
    private static Context applicationContext = null;
    /**
     * The single sink that every sensor built in init reports to; getJSON and isHumanInlastSecond
     * read its data store.
     */
    private static SensorEventDispatcher eventDispatcher = null;
    /**
     * Guards init and stays true after shutdown, so a later init call returns at once and cannot
     * restart collection.
     */
    private static boolean isInited = false;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, taken during init.
     */
    private static long appStartupTime = 0;


    /**
     * 配置SDK
     *
     * @param timeWindowMs                   时间窗口的长度
     * @param uploadDelayMsAfterStart        APP启动之后的延迟毫秒数
     * @param sensorDelayMs                  相邻两帧传感器数据之间的间隔时间
     * @param isRunAtBackground              后台是否开启采集
     * @param isTouchMonitorEnable           是否启用TouchMonitor
     * @param isBatteryMonitorEnable         是否启用BatteryMonitor
     * @param isAccelerometerSensorEnable    是否启用加速度传感器
     * @param isForegroundMonitorEnable      是否启用前后台检测器ForegroundMonitor
     * @param isGyroscopeSensorEnable        是否启用陀螺仪传感器GyroscopeSensor
     * @param isOrientationSensorEnable      是否启用方向传感器OrientationSensor
     * @param isProximitySensorEnable        是否启用距离传感器ProximitySensor
     * @param isAltitudeSensorEnable         是否启用海拔传感器
     * @param isLightSensorEnable            是否启用光感传感器
     */
    public static NPSDK config(int timeWindowMs, int uploadDelayMsAfterStart, int sensorDelayMs, boolean isRunAtBackground,
                               boolean isTouchMonitorEnable, boolean isBatteryMonitorEnable, boolean isAccelerometerSensorEnable,
                               boolean isForegroundMonitorEnable, boolean isGyroscopeSensorEnable, boolean isOrientationSensorEnable,
                               boolean isProximitySensorEnable, boolean isAltitudeSensorEnable, boolean isLightSensorEnable) {
        // Only writes static fields and validates nothing; sensor flags changed after init has run
        // do not change which sensors were built.
        Config.timeWindowMs = timeWindowMs;
        Config.uploadDelayMsAfterStart = uploadDelayMsAfterStart;
        Config.sensorDelayMs = sensorDelayMs;
        Config.isRunAtBackground = isRunAtBackground;
        Config.Sensor.isTouchMonitorEnable = isTouchMonitorEnable;
        Config.Sensor.isBatteryMonitorEnable = isBatteryMonitorEnable;
        Config.Sensor.isAccelerometerSensorEnable = isAccelerometerSensorEnable;
        Config.Sensor.isForegroundMonitorEnable = isForegroundMonitorEnable;
        Config.Sensor.isGyroscopeSensorEnable = isGyroscopeSensorEnable;
        Config.Sensor.isOrientationSensorEnable = isOrientationSensorEnable;
        Config.Sensor.isProximitySensorEnable = isProximitySensorEnable;
        Config.Sensor.isAltitudeSensorEnable = isAltitudeSensorEnable;
        Config.Sensor.isLightSensorEnable = isLightSensorEnable;

        return new NPSDK();

    }

    /**
     * 初始化SDK，必须在Application的onCreate()方法中调用
     *
     * @param applicationContext applicationContext
     */
    public static synchronized void init(Application applicationContext) {
        // Repeated calls return here, so only the first Application passed in is kept.
        if (isInited) {
            return;
        }
        // Set before setAppStartupTime because that method calls checkInited and would otherwise
        // throw.
        isInited = true;
        setAppStartupTime();

        NPSDK.applicationContext = applicationContext;
        CurrentActivityUtil.init(applicationContext);
        LaunchCountIncrementUtil.launchCountAutoInc(applicationContext);
        ForegroundCheckUtil.init(applicationContext);
        // A single dispatcher is created and passed to each sensor below, so all events end up in
        // one data store.
        eventDispatcher = new SensorEventDispatcher();

        // Each disabled sensor is passed as null and never constructed. For example, with only the
        // touch and battery flags true, the other seven arguments are null.
        SensorController.getInstance()
                .setSensors(
                        Config.Sensor.isTouchMonitorEnable ?
                                new TouchMonitor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isBatteryMonitorEnable ?
                                new BatteryMonitor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isForegroundMonitorEnable ?
                                new ForegroundMonitor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isGyroscopeSensorEnable ?
                                new GyroscopeSensor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isOrientationSensorEnable ?
                                new OrientationSensor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isProximitySensorEnable ?
                                new ProximitySensor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isAltitudeSensorEnable ?
                                new AltitudeSensor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isLightSensorEnable ?
                                new LightSensor(applicationContext, eventDispatcher) : null,
                        Config.Sensor.isAccelerometerSensorEnable ?
                                new AccelerometerSensor(applicationContext, eventDispatcher) : null);


        // With background collection off, starting is delegated to startAllSensorsOnForeground,
        // which receives the application context.
        if (Config.isRunAtBackground) {
            SensorController.getInstance().startAllSensors();
        } else {
            SensorController.getInstance().startAllSensorsOnForeground(applicationContext);
        }
    }

    private static void checkInited() {
        if (!isInited) {
            throw new RuntimeException("Please call NPSDK.init(application) first!");
        }
    }

    public static String getJSON() {
        checkInited();
        // Returns whatever the store's getJSON produces. Both containers in this package swap out
        // their buffers on each call, so repeated calls return only data gathered since the
        // previous one.
        return eventDispatcher.getDataStore().getJSON();
    }

    public static void shutdown() {
        checkInited();
        // Stops the sensors but does not reset isInited, so the getters keep working afterwards.
        SensorController.getInstance().stopAllSensors();
    }

    public static long getAppStartupTime() {
        checkInited();
        return appStartupTime;
    }

    private static void setAppStartupTime() {
        checkInited();
        appStartupTime = System.currentTimeMillis();
    }

    public static Context getApplicationContext() {
        checkInited();
        return applicationContext;
    }

    public static boolean isHumanInlastSecond() {
        checkInited();
        // Inverts the store's still flag. When the store has nothing to judge yet, both containers
        // report still, so this returns false.
        return !eventDispatcher.getDataStore().isStillInLastSecond();
    }

}
