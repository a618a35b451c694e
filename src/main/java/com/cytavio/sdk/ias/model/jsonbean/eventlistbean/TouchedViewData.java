package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.TouchedViewInfo;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.TouchMonitor;

/**
 * Keeps the views touched. Support and report mode come from the touch monitor, built with no
 * dispatcher.
 */
public class TouchedViewData extends BaseData<TouchedViewInfo> implements Clearable {
  @Override
  public boolean isSupported() {
    return new TouchMonitor(NPSDK.getApplicationContext(), null).isAvailable();
  }

  @Override
  public int getReportMode() {
    return new TouchMonitor(NPSDK.getApplicationContext(), null).getReportMode();
  }
}
