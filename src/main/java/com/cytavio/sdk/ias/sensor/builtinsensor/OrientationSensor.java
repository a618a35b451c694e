/*
 * Reports each orientation reading as an Orientation event. The event holds azimuth, pitch and
 * roll in degrees (Android's convention), each passed through floatShorten2, plus the reading's
 * accuracy and a millisecond timestamp.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Orientation;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;

public class OrientationSensor extends BuiltInSensor<Orientation> {

    private static final int SensorType = Sensor.TYPE_ORIENTATION;


    public OrientationSensor(Context context, SensorEventDispatcher eventDispatcher) {
        super(context, eventDispatcher, SensorType);
    }

    @Override
    SensorEventListener getSensorEventListener() {
        return new SensorEventListener() {//the callback method of this sensor

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Accuracy is taken from each SensorEvent, so it is recorded even though
                // onAccuracyChanged below does nothing.
                Orientation orientation = new Orientation(FieldShortenUtil.floatShorten2(event.values[0]), FieldShortenUtil.floatShorten2(event.values[1]),
                        FieldShortenUtil.floatShorten2(event.values[2]),
                        event.accuracy,
                        FieldShortenUtil.nanoSecondsToMillisecond(event.timestamp));
                // A null dispatcher drops the reading silently.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(orientation);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }
}
