/*
 * Shared base for sensors backed by Android's SensorManager. Construction asks the subclass for
 * its listener and looks up the default sensor of the given type. startListener and stopListener
 * then register and unregister that one listener, so subclasses only supply the code that turns
 * SensorEvents into events.
 */
package com.cytavio.sdk.ias.sensor.builtinsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.cytavio.sdk.ias.Config;
import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.BaseEvent;
import com.cytavio.sdk.ias.sensor.AbstractSensor;

public abstract class BuiltInSensor<T extends BaseEvent> extends AbstractSensor<T> {

    private android.hardware.SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Config holds milliseconds while registerListener expects microseconds, so 20 ms becomes
     * 20000 µs; this value is shared by every subclass.
     */
    private static int SamplingPeriodUs = Config.sensorDelayMs * 1000;

    private SensorEventListener mSensorListener;

    /**
     * Called from this constructor before the subclass constructor body runs, so implementations
     * may rely only on static members and on state set by superclass constructors.
     */
    abstract SensorEventListener getSensorEventListener();

    public BuiltInSensor(Context context, SensorEventDispatcher eventDispatcher, int SensorType) {
        super(context, eventDispatcher);
        mSensorListener = getSensorEventListener();
        mSensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            // On a device without this sensor type, mSensor stays null, which isAvailable reports.
            mSensor = mSensorManager.getDefaultSensor(SensorType);
        }
    }

    @Override
    public int getReportMode() {
        if (isAvailable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getReportingMode exists only from API 21, and the availability check keeps mSensor
            // non-null here; older devices or a missing sensor give -1.
            return mSensor.getReportingMode();
        }
        return -1;
    }

    @Override
    public void startListener() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorListener, mSensor, SamplingPeriodUs);
        }
    }

    @Override
    public void stopListener() {
        if (mSensorManager != null) {
            // Removes the listener from every sensor it was registered for.
            mSensorManager.unregisterListener(mSensorListener);
        }
    }


    @Override
    public boolean isAvailable() {
        return mSensor != null;
    }

}
