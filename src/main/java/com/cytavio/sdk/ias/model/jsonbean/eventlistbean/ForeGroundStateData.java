package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.ForeGroundState;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.ForegroundMonitor;

/**
 * Keeps foreground-state changes. Support and report mode come from a monitor built with no
 * dispatcher.
 */
public class ForeGroundStateData extends BaseData<ForeGroundState> implements Clearable {
  @Override
  public boolean isSupported() {
    return new ForegroundMonitor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new ForegroundMonitor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
