package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Proximity;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.builtinsensor.ProximitySensor;

/**
 * Keeps proximity events. Support and report mode come from a sensor built with no dispatcher.
 */
public class ProximityData extends BaseData<Proximity> implements Clearable {
  @Override
  public boolean isSupported() {
    return new ProximitySensor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new ProximitySensor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
