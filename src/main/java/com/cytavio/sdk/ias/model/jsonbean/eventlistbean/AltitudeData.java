/*
 * Keeps Altitude events in the BaseData time window; support and report mode come from a new
 * AltitudeSensor built with the application context and a null dispatcher.
 */
package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Altitude;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.builtinsensor.AltitudeSensor;

public class AltitudeData extends BaseData<Altitude> implements Clearable {
  @Override
  public boolean isSupported() {
    return new AltitudeSensor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new AltitudeSensor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
