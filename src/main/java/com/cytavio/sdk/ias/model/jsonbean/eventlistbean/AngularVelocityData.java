/*
 * Keeps AngularVelocity events in the BaseData time window and answers support and report-mode
 * queries from a new GyroscopeSensor built with the application context and a null dispatcher.
 */
package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.AngularVelocity;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.builtinsensor.GyroscopeSensor;

public class AngularVelocityData extends BaseData<AngularVelocity> implements Clearable {
  @Override
  public boolean isSupported() {
    return new GyroscopeSensor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new GyroscopeSensor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
