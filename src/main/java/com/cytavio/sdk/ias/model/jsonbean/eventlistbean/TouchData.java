package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Touch;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.TouchMonitor;

/**
 * Keeps touch events. Support and report mode come from a monitor built with no dispatcher.
 */
public class TouchData extends BaseData<Touch> implements Clearable {
  @Override
  public boolean isSupported() { return new TouchMonitor(NPSDK.getApplicationContext(), null).isAvailable(); }

  @Override
  public int getReportMode() {
    return new TouchMonitor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
