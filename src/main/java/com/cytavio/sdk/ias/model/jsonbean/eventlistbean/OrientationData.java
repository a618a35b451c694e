package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Orientation;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.builtinsensor.OrientationSensor;

/**
 * Keeps orientation events. Support and report mode come from a sensor built with no dispatcher.
 */
public class OrientationData extends BaseData<Orientation> implements Clearable {

  @Override
  public boolean isSupported() {
    return new OrientationSensor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new OrientationSensor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
