package com.lanretia.mdm.task;

/**
 * 由 TaskScheduler 调度执行的 MDM 任务
 */
public interface MDMTask {

    void execute();

    void close();
}
