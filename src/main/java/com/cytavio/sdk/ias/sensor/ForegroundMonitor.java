/*
 * Polls ForegroundCheckUtil every 500 ms on a single-thread scheduler and dispatches a
 * ForeGroundState event only when the foreground state changes. It restarts its executor after a
 * stop in the same way as the battery poll.
 */
package com.cytavio.sdk.ias.sensor;

import android.content.Context;
import android.os.SystemClock;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.ForeGroundState;
import com.cytavio.sdk.ias.utils.ForegroundCheckUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ForegroundMonitor extends AbstractSensor<ForeGroundState> {
  private ScheduledExecutorService exec;

  public ForegroundMonitor(Context applicationContext, SensorEventDispatcher dispatcher) {
    super(applicationContext, dispatcher);
    exec = Executors.newSingleThreadScheduledExecutor();

  }

  @Override
  public void startListener() {
    // 停止后再次启动时需要新的线程池
    if (exec != null && exec.isShutdown()) {
      exec = Executors.newSingleThreadScheduledExecutor();
    }
    if (exec!= null) {
      // Each start creates a new runnable whose lastState is null, so the first poll after every
      // start always dispatches.
      exec.scheduleAtFixedRate(new ForeGroundQueryThread(), 0, 500, TimeUnit.MILLISECONDS);
    }
  }

  @Override
  public void stopListener() {
    exec.shutdown();
  }

  @Override
  public int getReportMode() {
    // 1 is the passive mode in the AbstractSensor contract.
    return 1;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  class ForeGroundQueryThread implements Runnable{
    // 上次上报的前台状态，仅在状态变化时上报
    Boolean lastState;

    @Override
    public void run() {
      try {
        boolean isForeground = ForegroundCheckUtil.isForeground();
        if (eventDispatcher != null) {
          // Checking for null first keeps the Boolean from being unboxed while null. If the last
          // state was true and the current state is false, an event is dispatched; true followed
          // by true does nothing. With a null dispatcher, lastState is not updated.
          if (lastState == null || lastState != isForeground) {
            eventDispatcher
                .dispatchEvent(new ForeGroundState(isForeground, SystemClock.elapsedRealtime()));
            lastState = isForeground;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
