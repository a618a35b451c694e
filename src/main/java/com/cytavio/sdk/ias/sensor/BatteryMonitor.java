/*
 * Polls the sticky battery-changed broadcast once per second on a single-thread scheduler and
 * turns each result into a Battery event for the dispatcher. startListener schedules the poll,
 * creating a new executor after a shutdown, and stopListener shuts the executor down. Availability
 * is always true and the report mode is 0.
 */
package com.cytavio.sdk.ias.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.Battery;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BatteryMonitor extends AbstractSensor<Battery> {
  private ScheduledExecutorService exec;
  private BroadcastReceiver batteryChangeReceiver;

  public BatteryMonitor(Context applicationContext, SensorEventDispatcher dispatcher) {
    super(applicationContext, dispatcher);
    exec = Executors.newSingleThreadScheduledExecutor();
    batteryChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        resolveIntent(intent);
      }
    };
  }

  @Override
  public boolean isAvailable() {
    return isActivePullSupported();
  }


  @Override
  public void startListener() {
    // 停止后再次启动时需要新的线程池
    if (exec != null && exec.isShutdown()) {
      exec = Executors.newSingleThreadScheduledExecutor();
    }
    if (exec!= null) {
      // The poll runs immediately and then every 1000 ms. Each call adds another periodic task, so
      // calls are meant to alternate with stopListener.
      exec.scheduleAtFixedRate(new BatteryStatusQueryThread(), 0, 1000, TimeUnit.MILLISECONDS);
    }
  }

  @Override
  public void stopListener() {
    // Shutdown cancels the pending periodic poll, and a later startListener replaces the executor.
    exec.shutdown();
  }

  @Override
  public int getReportMode() {
    return 0;
  }

  private  static boolean isActivePullSupported() {
    return true;
  }

  class BatteryStatusQueryThread implements Runnable {
    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    @Override
    public void run() {
      // Exceptions are caught because one escaping a fixed-rate task would suppress all of that
      // task's later runs.
      try {
        // 以空接收器注册，直接取得粘性的电池状态广播
        Intent batteryStateIntent = applicationContext.registerReceiver(null, ifilter);
        // A null intent is ignored by resolveIntent.
        resolveIntent(batteryStateIntent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void resolveIntent(Intent batteryStateIntent) {
//   接受电池数据
    if (batteryStateIntent != null) {
      // 充电状态码
      int status = batteryStateIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      //充电方式
      int chargePlug = batteryStateIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
      int scale = batteryStateIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
      int level = batteryStateIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      // The float cast avoids integer division: a level of 57 and a scale of 100 give 0.57. If
      // both extras are absent, the -1 defaults give 1.0.
      float batteryLevel = (float) level / scale;
      //充电状态
      boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
          status == BatteryManager.BATTERY_STATUS_FULL;

      // The data beans pass a null dispatcher when they only query capabilities, and in that case
      // no event is sent.
      if (eventDispatcher != null) {
        eventDispatcher.dispatchEvent(new Battery(batteryLevel, isCharging, chargePlug, SystemClock.elapsedRealtime()));
      }
    }
  }

}
