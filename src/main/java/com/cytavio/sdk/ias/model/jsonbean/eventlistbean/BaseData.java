/*
 * Base for per-sensor event buffers. It holds a queue of events, oldest first, along with a
 * support flag and report mode that are captured once when the buffer is created.
 */
package com.cytavio.sdk.ias.model.jsonbean.eventlistbean;

import com.cytavio.sdk.ias.Config;
import com.cytavio.sdk.ias.model.BaseEvent;

import java.util.LinkedList;

/**
 * 封装了一个sensor的数据和其支持状态
 *
 * @param <T> 具体的 Event
 */
public abstract class BaseData<T extends BaseEvent> {

  /**
   * 根据JSON的结构设置为LinkedList容器
   */
  private LinkedList<T> eventList;

  private boolean supported;

  private int reportMode;

  public BaseData() {
    eventList = new LinkedList<>();
    // These abstract calls run subclass overrides before subclass constructors and field
    // initializers, so the overrides must not rely on subclass state.
    supported = isSupported();
    reportMode = getReportMode();
  }

  /**
   * 记录事件，丢弃超出时间窗口的旧事件
   *
   * @param event 事件
   */
  public void add(T event) {
    if (Config.timeWindowMs !=0){
      // Only the head is checked, so events are expected in time order. With a window of 5000, a
      // head at 1000 is dropped when a new event arrives at 7000, while a head at 3000 stays.
      while (!eventList.isEmpty() && (event.time - eventList.peek().time > Config.timeWindowMs)) {
        eventList.poll();
      }
    }
    eventList.offer(event);
  }
  public void clear() {
    eventList.clear();
  }
  public LinkedList<T> getEventList() {
    // Returns the live list, so changes made by callers affect this buffer.
    return eventList;
  }

  /**
   * @return 是否支持
   */
  public abstract boolean isSupported();

  /**
   * @return 上报模式，被动上报OR主动上报
   */
  public abstract int getReportMode();


}
