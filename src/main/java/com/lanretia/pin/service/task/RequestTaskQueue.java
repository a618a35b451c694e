/*
 * Holds one shared task queue and the worker thread that drains it. Tasks run only after start,
 * which first quits any earlier worker; stop ends the worker but leaves queued tasks in place for
 * the next start.
 */
package com.lanretia.pin.service.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestTaskQueue {

    private static RequestTaskQueue mInstance;
    private RequestTaskExecutor mTaskExecutor;
    private BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<Runnable>();

    public static RequestTaskQueue getInstance() {
        if (mInstance == null) {
            mInstance = new RequestTaskQueue();
        }
        return mInstance;
    }

    public void start() {
        stop();
        mTaskExecutor = new RequestTaskExecutor(mTaskQueue);
        mTaskExecutor.start();
    }

    public void stop() {
        if (null != mTaskExecutor) {
            mTaskExecutor.quit();
        }
    }

    public <T extends Runnable> int add(T task) {
        // Skips a task already queued by equals and then returns the size, e.g. 3 after adding a
        // new task behind two waiting ones.
        if (!mTaskQueue.contains(task)) {
            mTaskQueue.add(task);
        }
        return mTaskQueue.size();
    }
}
