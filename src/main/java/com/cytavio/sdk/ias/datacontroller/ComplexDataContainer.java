/*
 * Buffers sensor, touch and foreground events three ways: every sensor sample and foreground state
 * goes into raw data, samples that arrive between a touch down and its up or cancel are also
 * copied into a per-touch segment, and acceleration samples are counted into fixed-size windows.
 * Each full window produces one still/orientation record holding the stillness result and the
 * latest orientation, altitude, light and foreground state. getJSON hands out all three buffers
 * and puts fresh empty ones in their place, so each export holds only what arrived since the one
 * before.
 */
package com.cytavio.sdk.ias.datacontroller;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cytavio.sdk.ias.Config;
import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Acceleration;
import com.cytavio.sdk.ias.model.Altitude;
import com.cytavio.sdk.ias.model.AngularVelocity;
import com.cytavio.sdk.ias.model.BaseEvent;
import com.cytavio.sdk.ias.model.Battery;
import com.cytavio.sdk.ias.model.ForeGroundState;
import com.cytavio.sdk.ias.model.Light;
import com.cytavio.sdk.ias.model.Orientation;
import com.cytavio.sdk.ias.model.Proximity;
import com.cytavio.sdk.ias.model.StillAndOrientation;
import com.cytavio.sdk.ias.model.Touch;
import com.cytavio.sdk.ias.model.TouchedViewInfo;
import com.cytavio.sdk.ias.model.jsonbean.RawSensorsData;
import com.cytavio.sdk.ias.model.jsonbean.SensorDataDuringTouchList;
import com.cytavio.sdk.ias.model.jsonbean.SensorsDataDuringSingleTouch;
import com.cytavio.sdk.ias.model.jsonbean.StillAndOrientationList;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.AccelerationData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.AltitudeData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.AngularVelocityData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.BatteryData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.LightData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.OrientationData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.ProximityData;
import com.cytavio.sdk.ias.utils.ForegroundCheckUtil;
import com.cytavio.sdk.ias.utils.JsonCreatorWithoutLib;
import com.cytavio.sdk.ias.utils.ScreenSizeUtil;
import com.cytavio.sdk.ias.utils.StillDetectUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplexDataContainer implements com.cytavio.sdk.ias.datacontroller.EventContainer {


    /**
     * Samples per window, by integer division: a sensorDelayMs of 20 gives 50, and 30 gives 33.
     */
    private final static int OneSecondFrequency = 1000 / Config.sensorDelayMs;


    /**
     * Holds every sensor sample and foreground state until the next export replaces it.
     */
    private RawSensorsData rawSensorsData;
    /**
     * Touch segments already closed by an up or cancel, waiting for export.
     */
    private SensorDataDuringTouchList sensorDataDuringTouchList;
    /**
     * Gets one record each time an acceleration window fills.
     */
    private StillAndOrientationList stillAndOrientationList;


    /**
     * 临时存放Touch事件之间的开关和RawSensor事件
     */
    private SensorsDataDuringSingleTouch tempDataDuringTouch;


    // 中间变量
    private List<Acceleration> tempAccelerationList;
    /**
     * Latest orientation sample, or null until one arrives; copied into each window record.
     */
    private Orientation tempOrientation = null;
    /**
     * Latest altitude and lux, 0 until the first reading; each window record takes whatever value
     * is current when the window closes.
     */
    private float tempAltitude = 0;
    private float tempLight = 0;
    /**
     * True from a touch with action 0 until one with action 1 or 3; only during that span are sensor
     * samples also copied into the open segment.
     */
    private boolean isTouching = false;
    /**
     * Still result of the last recorded window, kept across exports.
     */
    private boolean lastSecondStill = true;


    public ComplexDataContainer() {
        rawSensorsData = new RawSensorsData();
        sensorDataDuringTouchList = new SensorDataDuringTouchList();
        stillAndOrientationList = new StillAndOrientationList();
        tempDataDuringTouch = new SensorsDataDuringSingleTouch();
        tempAccelerationList = new LinkedList<>();
        tempOrientation = null;
        tempAltitude = 0;
        tempLight = 0;
        isTouching = false;
    }


    /**
     * Called at export time on the detached list, so the screen size reflects the device at export
     * rather than at capture; index 0 is stored as width, 1 as height.
     */
    private void setScreenWidthHeight(SensorDataDuringTouchList sensorDataDuringTouchList) {
        int[] screenSize = ScreenSizeUtil.getScreenWidthHeight(NPSDK.getApplicationContext());
        sensorDataDuringTouchList.setScreenWidth(screenSize[0]);
        sensorDataDuringTouchList.setScreenHeight(screenSize[1]);
    }

    /**
     * 每秒做的事情
     */
    private void runPerSecond() {
        // 判断这一秒内是否静置
        boolean isStill = StillDetectUtil.isStill(tempAccelerationList);
        // Saved here as well as in the record, so isStillInLastSecond can still answer after an
        // export has emptied the record list.
        lastSecondStill = isStill;
        // 记录信息
        stillAndOrientationList.getStillAndOrientationList().add(
                new StillAndOrientation(
                        isStill,
                        SystemClock.elapsedRealtime(),
                        tempOrientation,
                        ForegroundCheckUtil.isForeground(),
                        tempAltitude,
                        tempLight
                ));
        // 清空之前的加速度数据
        tempAccelerationList.clear();
    }


    /**
     * 上一秒内，是否是静置的
     */
    @Override
    public boolean isStillInLastSecond() {
        // An empty list gives the last recorded result, or still if none was recorded. Without an
        // accelerometer no window is ever closed, so this always returns true.
        if (stillAndOrientationList.getStillAndOrientationList().isEmpty()) {
            return lastSecondStill;
        }
        // The newest record is the last window to close, which may hold samples older than one
        // second if acceleration arrives slowly.
        return stillAndOrientationList.getStillAndOrientationList()
                .get(stillAndOrientationList.getStillAndOrientationList().size()-1)
                .isStill();
    }

    @Override
    public void insert(BaseEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }

        // Each acceleration sample goes to three places: the raw list, the open touch segment
        // while touching, and the current window.
        if (baseEvent instanceof Acceleration) {
            AccelerationData accelerationData = rawSensorsData.getAccelerationData();
            Acceleration acceleration = (Acceleration) baseEvent;
            accelerationData.add(acceleration);
            if (isTouching) {
                tempDataDuringTouch.getAccelerationData().add(acceleration);
            }

            // 一秒数据触发
            tempAccelerationList.add(acceleration);
            // With a threshold of 50, the 50th sample closes the window; runPerSecond clears the
            // list, so the next close comes after another 50 samples rather than on every later
            // sample.
            if (tempAccelerationList.size() >= OneSecondFrequency) {
                runPerSecond();
            }
        } else if (baseEvent instanceof AngularVelocity) {
            AngularVelocityData angularVelocityData = rawSensorsData.getAngularVelocityData();
            AngularVelocity angularVelocity = (AngularVelocity) baseEvent;
            angularVelocityData.add(angularVelocity);
            if (isTouching) {
                tempDataDuringTouch.getAngularVelocityData().add(angularVelocity);
            }
        } else if (baseEvent instanceof Proximity) {
            ProximityData proximityData = rawSensorsData.getProximityData();
            Proximity proximity = (Proximity) baseEvent;
            proximityData.add(proximity);
            if (isTouching) {
                tempDataDuringTouch.getProximityData().add(proximity);
            }
        } else if (baseEvent instanceof Orientation) {
            OrientationData orientationData = rawSensorsData.getOrientationData();
            Orientation orientation = (Orientation) baseEvent;
            orientationData.add(orientation);
            if (isTouching) {
                tempDataDuringTouch.getOrientationData().add(orientation);
            }
            // Only the newest orientation is kept for the window record; earlier ones in the same
            // window are only in the raw list.
            tempOrientation = orientation;
        } else if (baseEvent instanceof Altitude) {
            AltitudeData altitudeData = rawSensorsData.getAltitudeData();
            Altitude altitude = (Altitude) baseEvent;
            altitudeData.add(altitude);
            if (isTouching) {
                tempDataDuringTouch.getAltitudeData().add(altitude);
            }
            tempAltitude = altitude.getAltitude();
        } else if (baseEvent instanceof Light) {
            LightData lightData = rawSensorsData.getLightData();
            Light light = (Light) baseEvent;
            lightData.add(light);
            if (isTouching) {
                tempDataDuringTouch.getLightData().add(light);
            }
            tempLight = light.getLux();
        } else if (baseEvent instanceof Battery) {
            BatteryData batteryData = rawSensorsData.getBatteryData();
            Battery battery = (Battery) baseEvent;
            batteryData.add(battery);
            if (isTouching) {
                tempDataDuringTouch.getBatteryData().add(battery);
            }
            // --------------------------RawSensorsData同质分割线--------------------------
        } else if (baseEvent instanceof Touch) {
            Touch touch = (Touch) baseEvent;
            // Added before the switch, so a down event lands in the segment it opens and an up or
            // cancel lands in the segment it closes. Touches outside a down/up span, such as moves
            // before any down, also collect here and end up in the next stored segment.
            tempDataDuringTouch.getTouchData().add(touch);

            // Other actions only append; a second down without an up keeps the same open segment.
            switch (touch.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_UP: // 抬起
                case MotionEvent.ACTION_CANCEL: // cancel
                    isTouching = false;
                    // A cancelled touch is stored just like a completed one.
                    sensorDataDuringTouchList.getSensorsDataDuringSingleTouchList().add(tempDataDuringTouch);
                    // The stored segment is replaced rather than cleared, so later events cannot
                    // change what was already stored.
                    tempDataDuringTouch = new SensorsDataDuringSingleTouch();
                    break;
                default:
                    break;
            }
        } else if (baseEvent instanceof TouchedViewInfo) {
            TouchedViewInfo touchedViewInfo = (TouchedViewInfo) baseEvent;
            // View info joins the open segment whether or not a touch is in progress.
            tempDataDuringTouch.getTouchedViewData().add(touchedViewInfo);
            // --------------------------SensorDataDuringTouchList同质分割线--------------------------
        } else if (baseEvent instanceof ForeGroundState) {
            // Foreground states go only to raw data, never into a touch segment.
            rawSensorsData.getForeGroundStateData().add((ForeGroundState) baseEvent);
            // --------------------------RawSensorsData同质分割线--------------------------
        }
    }


    /**
     * 注意同步问题
     */
    @Override
    public String getJSON() {
        String json = "";

        JSONObject jsonObject = new JSONObject();
        try {
            // Each value is a String, so org.json stores the nested JSON as escaped string values
            // rather than as objects. Each helper swaps out its buffer when called, in this order.
            jsonObject.put("stillAndOrientation", getStillAndOrientationJSON());
            jsonObject.put("rawSensor", getRawSensorDataJSON());
            jsonObject.put("touch", getSensorsDataDuringTouchJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = jsonObject.toString();
        return json;
    }

    private String getStillAndOrientationJSON() {
        // The live list is detached before serializing, so events inserted afterwards go into the
        // fresh list and not into this export.
        StillAndOrientationList list = stillAndOrientationList;
        stillAndOrientationList = new StillAndOrientationList();
        return new JsonCreatorWithoutLib().toJSONString(list, true);
    }

    private String getRawSensorDataJSON() {
        RawSensorsData rawSensorsData = this.rawSensorsData;
        // Called on the detached battery data right before it is serialized.
        rawSensorsData.getBatteryData().beforeSerialized();
        this.rawSensorsData = new RawSensorsData();
        return new JsonCreatorWithoutLib().toJSONString(rawSensorsData, true);
    }

    private String getSensorsDataDuringTouchJSON() {
        // The detached list keeps its closed segments; an open segment stays in
        // tempDataDuringTouch and is exported only after it closes.
        SensorDataDuringTouchList sensorDataDuringTouchList = this.sensorDataDuringTouchList;
        this.sensorDataDuringTouchList = new SensorDataDuringTouchList();
        setScreenWidthHeight(sensorDataDuringTouchList);
        return new JsonCreatorWithoutLib().toJSONString(sensorDataDuringTouchList, true);
    }
}
