package com.cytavio.sdk.ias.datacontroller;

import com.cytavio.sdk.ias.model.BaseEvent;

/**
 * 事件数据存储
 */
public interface EventContainer {

    /**
     * 存入一个事件
     */
    void insert(BaseEvent baseEvent);

    /**
     * 导出已收集的数据
     */
    String getJSON();

    /**
     * 上一秒内，是否是静置的
     */
    boolean isStillInLastSecond();
}
