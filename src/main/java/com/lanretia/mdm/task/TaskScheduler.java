/*
 * Runs each MDMTask once, after a delay, on a shared scheduled thread pool and remembers its
 * future under a name. Scheduling the same name again replaces the earlier run. The futures map is
 * concurrent, so names can be scheduled and cancelled from different threads.
 */
package com.lanretia.mdm.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 按名称调度 MDM 任务：同名任务再次调度时取消前一个
 */
public class TaskScheduler {
    private final ScheduledExecutorService executor;
    private final Map<String, ScheduledFuture<?>> futures = new ConcurrentHashMap<>();

    private TaskScheduler(int threads) {
        executor = Executors.newScheduledThreadPool(threads);
    }

    public static TaskScheduler newInstance(int threads) {
        return new TaskScheduler(threads);
    }

    public void schedule(String name, final MDMTask task, long delayMillis) {
        // false lets a run that has already started finish; only a pending run is dropped.
        cancel(name, false);
        futures.put(name, executor.schedule(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    public void cancel(String name, boolean interrupt) {
        ScheduledFuture<?> future = futures.remove(name);
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    public void shutdown() {
        // shutdownNow interrupts running tasks. After this the pool rejects new work, so the
        // scheduler cannot be reused.
        executor.shutdownNow();
        futures.clear();
    }
}
