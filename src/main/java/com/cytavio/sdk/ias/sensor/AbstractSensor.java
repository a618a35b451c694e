/*
 * Common base for sensors and monitors. It holds the application context and an event dispatcher
 * that may be null, and it declares start, stop, availability and report-mode operations.
 */
package com.cytavio.sdk.ias.sensor;

import android.content.Context;

import com.cytavio.sdk.ias.datacontroller.SensorEventDispatcher;
import com.cytavio.sdk.ias.model.BaseEvent;

/**
 * 检测器抽象类
 */
public abstract class AbstractSensor<T extends BaseEvent> {
  /**
   * Report-mode value meaning the sensor is unsupported, matching -1 in the getReportMode contract
   * below.
   */
  protected static final int ReportModeUnsupported = -1;
  protected Context applicationContext;
  protected SensorEventDispatcher eventDispatcher;

  protected AbstractSensor(Context applicationContext, SensorEventDispatcher dispatcher) {
    this.applicationContext = applicationContext;
    this.eventDispatcher = dispatcher;
  }

  /**
   * 启动检测器
   */
  public abstract void startListener();

  /**
   * 停止检测器
   */
  public abstract void stopListener();

  /**
   * 获取Sensor是否可用
   *
   * @return true/false
   */
  public abstract boolean isAvailable();

  /**
   * 获取Sensor的上报方式
   *
   * @return 0:主动方式 1:被动方式 -1:不支持此sensor
   */
  public abstract int getReportMode();

}
