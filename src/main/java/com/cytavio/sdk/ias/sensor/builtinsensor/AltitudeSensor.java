/*
 * Reads barometric pressure in hPa and reports it through the dispatcher as an estimated altitude
 * in metres, with the timestamp converted from nanoseconds to milliseconds.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Altitude;
import com.cytavio.sdk.ias.utils.FieldShortenUtil;

public class AltitudeSensor extends BuiltInSensor<Altitude> {

    private static final int SensorType = Sensor.TYPE_PRESSURE;

    public AltitudeSensor(Context context, SensorEventDispatcher eventDispatcher) {
        super(context, eventDispatcher, SensorType);
    }

    @Override
    SensorEventListener getSensorEventListener() {
        return new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Pressure is compared with the fixed standard sea-level value of 1013.25 hPa
                // rather than the local one, so weather-driven pressure changes shift the result.
                // Example: 1013.25 hPa gives 0 m, while 900 hPa gives about 989 m.
                float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);// calculating height according to air pressure
                Altitude altitudeObj = new Altitude(FieldShortenUtil.floatShorten2(altitude),
                        FieldShortenUtil.nanoSecondsToMillisecond(event.timestamp));

                // A null dispatcher drops the reading silently.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(altitudeObj);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }
}
