/*
 * Buffers Battery events and, before serialization, derives two flags over the buffered events:
 * whether every event reported USB plug type and whether every charge equalled exactly 1.
 */
package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import android.os.BatteryManager;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.model.Battery;
import com.cytavio.sdk.ias.model.jsonbean.Clearable;
import com.cytavio.sdk.ias.sensor.BatteryMonitor;

public class BatteryData extends BaseData<Battery> implements Clearable {
  /**
   * 表示USB 一直是连接的
   */
  boolean isUsbAlwaysConnected;

  /**
   * 电池电量一直是百分百的
   */
  boolean isBatteryAlwaysFull;

  /**
   * Both flags start true, so an empty list leaves them true.
   */
  public BatteryData() {
    isUsbAlwaysConnected = true;
    isBatteryAlwaysFull = true;
  }

  public void beforeSerialized() {
    checkUsbAndBattery();
  }

  /**
   * Each loop stops at the first mismatch. Flags only move from true to false, so once a non-USB
   * or non-full event is seen, a flag stays false for this object's life.
   */
  private void checkUsbAndBattery() {
    for (Battery battery : super.getEventList()) {
      if (battery.getPlugType() != BatteryManager.BATTERY_PLUGGED_USB) {
        isUsbAlwaysConnected = false;
        break;
      }
    }

    for (Battery battery : super.getEventList()) {
      // This is an exact float comparison, so a charge of 0.99 clears the flag.
      if (battery.getCharge() != 1.f) {
        isBatteryAlwaysFull = false;
        break;
      }
    }
  }

  @Override
  public boolean isSupported() { return new BatteryMonitor(NPSDK.getApplicationContext(), null).isAvailable(); }

  @Override
  public int getReportMode() { return new BatteryMonitor(NPSDK.getApplicationContext(), null).getReportMode(); }
}
