/*
 * Reports each gyroscope reading as an AngularVelocity event through the dispatcher. The event
 * holds the rotation rates around x, y and z in rad/s (Android's convention), each passed through
 * floatShorten6, plus the timestamp converted from nanoseconds to milliseconds.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.AngularVelocity;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;

public class GyroscopeSensor extends BuiltInSensor<AngularVelocity> {

    private static final int SensorType = Sensor.TYPE_GYROSCOPE;

    public GyroscopeSensor(Context context, SensorEventDispatcher eventDispatcher) {
        super(context, eventDispatcher, SensorType);
    }

    @Override
    SensorEventListener getSensorEventListener() {
        return new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Uses floatShorten6, where acceleration uses floatShorten4.
                AngularVelocity angularVelocity = new AngularVelocity(FieldShortenUtil.floatShorten6(event.values[0]), FieldShortenUtil.floatShorten6(event.values[1]),
                        FieldShortenUtil.floatShorten6(event.values[2]),
                        FieldShortenUtil.nanoSecondsToMillisecond(event.timestamp));

                // A null dispatcher drops the reading silently.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(angularVelocity);
                }
            }

            // Accuracy changes are ignored; only readings are reported.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }
}
