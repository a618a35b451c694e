/*
 * Keeps every event type in a single raw data buffer, with no per-touch segments or per-second
 * records. Stillness is computed on demand from the most recent acceleration samples. getJSON
 * detaches the buffer, replaces it with an empty one and builds {"rawSensor": ...} by string
 * concatenation, so the raw data appears as a nested object rather than as a quoted string.
 */
package com.cytavio.sdk.ias.datacontroller;

import com.cytavio.sdk.ias.Config;
import com.cytavio.sdk.ias.model.Acceleration;
import com.cytavio.sdk.ias.model.Altitude;
import com.cytavio.sdk.ias.model.AngularVelocity;
import com.cytavio.sdk.ias.model.BaseEvent;
import com.cytavio.sdk.ias.model.Battery;
import com.cytavio.sdk.ias.model.ForeGroundState;
import com.cytavio.sdk.ias.model.Light;
import com.cytavio.sdk.ias.model.Orientation;
import com.cytavio.sdk.ias.model.Proximity;
import com.cytavio.sdk.ias.model.Touch;
import com.cytavio.sdk.ias.model.TouchedViewInfo;
import com.cytavio.sdk.ias.model.jsonbean.RawSensorsData;
import com.cytavio.sdk.ias.utils.JsonCreatorWithoutLib;
import com.cytavio.sdk.ias.utils.StillDetectUtil;

import java.util.LinkedList;

public class FullDataContainer implements com.cytavio.sdk.ias.datacontroller.EventContainer {


    /**
     * Samples per window, by integer division of 1000 by sensorDelayMs.
     */
    private final static int OneSecondFrequency = 1000 / Config.sensorDelayMs;
    private RawSensorsData rawSensorsData;


    public FullDataContainer() {
        rawSensorsData = new RawSensorsData();
    }


    /**
     * 上一秒内，是否是静置的
     */
    @Override
    public boolean isStillInLastSecond() {
        // With a window of 50 and 120 buffered samples, begin is 70 and the last 50 are checked;
        // with 30 samples, begin is 0 and all 30 are checked.
        LinkedList<Acceleration> accList = rawSensorsData.getAccelerationData().getEventList();
        int begin;
        begin = accList.size() < OneSecondFrequency ? 0 : accList.size() - OneSecondFrequency;
        // An empty buffer counts as still, which is also what is returned right after each export.
        if (accList.size() == 0) {
            return true;
        }
        // subList gives a view of the live list, so no samples are copied.
        return StillDetectUtil.isStill(accList.subList(begin, accList.size()));
    }

    @Override
    public void insert(BaseEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }


        if (baseEvent instanceof Acceleration) {
            rawSensorsData.getAccelerationData().add((Acceleration) baseEvent);
        } else if (baseEvent instanceof AngularVelocity) {
            rawSensorsData.getAngularVelocityData().add((AngularVelocity) baseEvent);
        } else if (baseEvent instanceof Proximity) {
            rawSensorsData.getProximityData().add((Proximity) baseEvent);
        } else if (baseEvent instanceof Orientation) {
            rawSensorsData.getOrientationData().add((Orientation) baseEvent);
        } else if (baseEvent instanceof Altitude) {
            rawSensorsData.getAltitudeData().add((Altitude) baseEvent);
        } else if (baseEvent instanceof Light) {
            rawSensorsData.getLightData().add((Light) baseEvent);
        } else if (baseEvent instanceof Battery) {
            rawSensorsData.getBatteryData().add((Battery) baseEvent);
        } else if (baseEvent instanceof Touch) {
            // Unlike ComplexDataContainer, touches and view info go into the raw buffer alongside
            // the sensor samples.
            rawSensorsData.getTouchData().add((Touch) baseEvent);
        } else if (baseEvent instanceof TouchedViewInfo) {
            rawSensorsData.getTouchedViewData().add((TouchedViewInfo) baseEvent);
        } else if (baseEvent instanceof ForeGroundState) {
            rawSensorsData.getForeGroundStateData().add((ForeGroundState) baseEvent);
        }
    }


    /**
     * 注意同步问题
     */
    @Override
    public String getJSON() {
        String json = "";

        RawSensorsData rawSensorsData = this.rawSensorsData;
        rawSensorsData.getBatteryData().beforeSerialized();
        // Swapped before serializing, so events inserted during serialization go into the next
        // export.
        this.rawSensorsData = new RawSensorsData();

        JsonCreatorWithoutLib jsonCreator = new JsonCreatorWithoutLib();
        String rawSensorsDataJSON =
                jsonCreator.toJSONString(rawSensorsData, true);
        // The serialized raw data is spliced in unquoted, making it a JSON object inside the outer
        // object.
        json += "{\"rawSensor\":" + rawSensorsDataJSON + "}";

        return json;
    }


}
