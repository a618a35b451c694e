/*
 * Keeps network tasks in insertion order and starts them one per execute call.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool;

import java.util.LinkedList;
import java.util.List;

public class TaskPool {

  private List<INetModel> taskQueue = new LinkedList<INetModel>();

  /*添加任务*/
  public void addTask(INetModel task) {
    taskQueue.add(task);
  }

  public int getTotal() {
    return taskQueue.size();
  }

  /*清空任务*/
  public void clear() {
    taskQueue.clear();
  }

  /*开始执行任务*/
  public void execute(OnNetRequestListener l) {
    if (!taskQueue.isEmpty()) {
      // Each call removes and starts only the head task and never passes it the listener. l hears
      // onSuccess only when execute is called on an empty queue, so draining n tasks takes n + 1
      // calls.
      INetModel task = taskQueue.remove(0);
      task.request();
    } else {
      l.onSuccess();
    }
  }
}
