/*
 * One queued unit of network work, started by TaskPool through request().
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool;

public interface INetModel {
  void request();
}
