/*
 * Keeps Acceleration events in the BaseData time window and answers its support and report-mode
 * queries from a new AccelerometerSensor built with the application context and a null dispatcher.
 */
package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Acceleration;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.builtinsensor.AccelerometerSensor;

public class AccelerationData extends BaseData<Acceleration> implements Clearable {
  @Override
  public boolean isSupported() {
    return new AccelerometerSensor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new AccelerometerSensor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
