/*
 * A worker thread takes Runnable tasks from a caller-supplied blocking queue and runs them one at
 * a time in order. Calling quit clears the flag and interrupts a blocked take so that the loop can
 * end.
 */
package com.lanretia.pin.service.task;

import java.util.concurrent.BlockingQueue;

public class RequestTaskExecutor extends Thread {

    private boolean isRunning = true;

    private BlockingQueue<Runnable> mTaskQueue;

    public RequestTaskExecutor(BlockingQueue<Runnable> mTaskQueue) {
        this.mTaskQueue = mTaskQueue;
    }

    public void quit() {
        isRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        Runnable command;
        while (isRunning) {
            try {
                command = mTaskQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored and the wait resumes. After quit, the
                // interrupt status is set again before returning.
                if (!isRunning) {
                    interrupt();
                    return;
                } else {
                    continue;
                }
            }
            try {
                command.run();
            } catch (RuntimeException e) {
                // A task that throws does not stop the tasks queued after it.
            }
        }
    }
}
