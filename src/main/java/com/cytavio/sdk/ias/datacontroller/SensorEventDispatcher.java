/*
 * Wraps a ComplexDataContainer in an EventContainer whose three methods are synchronized on the
 * wrapper, and hands out only that wrapper. dispatchEvent inserts through it.
 */
package com.cytavio.sdk.ias.datacontroller;

import com.cytavio.sdk.ias.model.BaseEvent;

/**
 * 把各检测器的事件交给数据存储。检测器在各自线程上报，导出在调用方线程进行，
 * 所以存储的每次存取都在同一把锁下完成。
 */
public class SensorEventDispatcher {

    private final EventContainer dataStore;

    public SensorEventDispatcher() {
        // This container is held only by the wrapper below, so every access goes through the
        // synchronized methods.
        final EventContainer container = new ComplexDataContainer();
        dataStore = new EventContainer() {
            @Override
            public synchronized void insert(BaseEvent baseEvent) {
                container.insert(baseEvent);
            }

            @Override
            public synchronized String getJSON() {
                return container.getJSON();
            }

            @Override
            public synchronized boolean isStillInLastSecond() {
                return container.isStillInLastSecond();
            }
        };
    }

    public void dispatchEvent(BaseEvent event) {
        dataStore.insert(event);
    }

    public EventContainer getDataStore() {
        return dataStore;
    }
}
