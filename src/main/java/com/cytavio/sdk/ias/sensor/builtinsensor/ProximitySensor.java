/*
 * Reduces each proximity reading to a near/far flag and reports it through the dispatcher as a
 * Proximity event with a millisecond timestamp.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Proximity;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;

public class ProximitySensor extends BuiltInSensor<Proximity> {

    private static final int SensorType = Sensor.TYPE_PROXIMITY;

    /**
     * With a threshold of 0, only a reported distance of 0 or less counts as near. For example,
     * 0.0 gives true and 5.0 gives false.
     */
    private static final int nearThreshold =//distances at or below this count as near
            0;


    public ProximitySensor(Context context, SensorEventDispatcher eventDispatcher) {
        super(context, eventDispatcher, SensorType);
    }

    @Override
    SensorEventListener getSensorEventListener() {
        return new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The raw distance is dropped; only the flag from isNear reaches the event.
                Proximity proximity = new Proximity(isNear(event.values[0]), FieldShortenUtil.nanoSecondsToMillisecond(event.timestamp));
                // A null dispatcher drops the reading silently.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(proximity);
                }
            }

            private boolean isNear(float distance) {
                return distance <= nearThreshold;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }


}
