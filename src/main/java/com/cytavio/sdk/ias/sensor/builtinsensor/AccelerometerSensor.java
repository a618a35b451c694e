/*
 * Turns each accelerometer reading into an Acceleration event and hands it to the dispatcher. The
 * event holds the x, y and z components in m/s² (Android's convention), each passed through
 * floatShorten4, plus the nanosecond SensorEvent timestamp converted to milliseconds.
 * BuiltInSensor handles registration and sampling and calls getSensorEventListener during
 * construction.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Acceleration;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;

public class AccelerometerSensor extends BuiltInSensor<Acceleration> {

    private static final int SensorType = Sensor.TYPE_ACCELEROMETER;

    public AccelerometerSensor(Context context, SensorEventDispatcher eventDispatcher) {
        super(context, eventDispatcher, SensorType);
    }

    @Override
    SensorEventListener getSensorEventListener() {
        return new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                Acceleration acceleration = new Acceleration(FieldShortenUtil.floatShorten4(event.values[0]), FieldShortenUtil.floatShorten4(event.values[1]), FieldShortenUtil.floatShorten4(event.values[2]),
                        FieldShortenUtil.nanoSecondsToMillisecond(event.timestamp));
                // A null dispatcher drops the reading silently instead of failing inside the
                // sensor callback.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(acceleration);
                }
            }

            // Accuracy changes are ignored; only readings are reported.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }
}
