/*
 * Reports each ambient light reading as a Light event through the dispatcher, one per sensor
 * callback.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Light;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;

public class LightSensor extends BuiltInSensor<Light> {

    private static final int SensorType = Sensor.TYPE_LIGHT;

    public LightSensor(Context context, SensorEventDispatcher eventDispatcher) {
        super(context, eventDispatcher, SensorType);
    }

    @Override
    SensorEventListener getSensorEventListener() {
        return new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // values[0] is illuminance in lux and is passed unshortened; only the timestamp is
                // converted, from nanoseconds to milliseconds.
                Light light = new Light(event.values[0], FieldShortenUtil.nanoSecondsToMillisecond(event.timestamp));
                // A null dispatcher drops the reading silently.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(light);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }
}
