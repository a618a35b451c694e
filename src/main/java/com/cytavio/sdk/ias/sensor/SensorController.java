/*
 * Process-wide registry that starts and stops sensors together. Callers fill the set with
 * setSensors or addSensors, then either call startAllSensors and stopAllSensors directly or
 * register lifecycle callbacks that start everything on each activity resume and stop it on each
 * pause.
 */
package com.cytavio.sdk.ias.sensor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class SensorController {
  private Set<AbstractSensor> sensorSets;
  private static SensorController controller;

  private SensorController() {
    sensorSets = new HashSet<>();
  }

  public static SensorController getInstance() {
    // Double-checked lazy creation; the lock is taken only while no instance exists.
    if (controller == null) {
      synchronized (SensorController.class) {
        if (controller == null) {
          controller = new SensorController();
        }
      }
    }
    return controller;
  }

  /**
   * 设置 Sensor，替换已有的
   */
  public void setSensors(AbstractSensor... adds) {
    sensorSets.clear();
    addSensors(adds);
  }

  public void addSensors(AbstractSensor... adds) {
    for (AbstractSensor sensor : adds) {
      // Null entries are skipped, and the HashSet keeps one copy of an instance that is already
      // present.
      if (sensor != null) {
        sensorSets.add(sensor);
      }
    }
  }

  /**
   * 停止所有抽象Sensor.
   */
  public void stopAllSensors() {
    for (AbstractSensor singleSensor : sensorSets) {
      singleSensor.stopListener();
    }
  }

  /**
   * 启动所有的Sensor.
   */
  public void startAllSensors() {
    // This throws when the set is empty, including from the resume callback, so sensors must be
    // added before the first activity resumes.
    if(sensorSets.isEmpty()){
      throw new RuntimeException("Please add sensor first!");
    }
    for (AbstractSensor singleSensor : sensorSets) {
      // Unavailable sensors are logged to standard output and skipped instead of started.
      if (singleSensor.isAvailable()) {
        singleSensor.startListener();
      } else {
        System.out.println("Sensor " + singleSensor.getClass().getName() + ": Not supported");
      }
    }
  }

  public void startAllSensorsOnForeground(Application application) {
    // Each call registers another callback, so calling it twice starts and stops the sensors twice
    // per transition.
    application.registerActivityLifecycleCallbacks(new SensorLifeCycle());
  }

  private static class SensorLifeCycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      // When switching from activity A to activity B, A's pause stops everything and then B's
      // resume starts it again.
      SensorController.getInstance().startAllSensors();
    }

    @Override
    public void onActivityPaused(Activity activity) {
      SensorController.getInstance().stopAllSensors();

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
  }
}
