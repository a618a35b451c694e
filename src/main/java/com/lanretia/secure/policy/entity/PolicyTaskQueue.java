/*
 * Keeps policy tasks in a priority queue and hands that queue to a PolicyTaskExecutor created by
 * start(). stop() tells that executor to quit and does nothing before start().
 */
package com.lanretia.secure.policy.entity;

import com.lanretia.secure.policy.callback.EMMPolicyTask;
import com.lanretia.secure.policy.util.PolicyTaskExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PolicyTaskQueue {
    private BlockingQueue<EMMPolicyTask> mQueue = new PriorityBlockingQueue<>();
    private PolicyTaskExecutor mExecutor;
    /**
     * Static, so every queue shares one counter. setIncrement must run before add, or add fails on
     * null.
     */
    private static AtomicInteger mAtomicInteger;

    public PolicyTaskQueue() {

    }

    public void stop() {
        if(mExecutor != null){
            mExecutor.quit();
        }
    }

    public void start() {
        mExecutor = new PolicyTaskExecutor(mQueue);
        mExecutor.start();
    }

    public static void setIncrement(AtomicInteger atomicInteger) {
        mAtomicInteger = atomicInteger;
    }

    public <T extends EMMPolicyTask>  int  add(T task) {
        // A task already queued, judged by equals, is skipped and keeps its sequence. The current
        // queue size is returned either way.
        if (!mQueue.contains(task)) {
            task.setSequence(mAtomicInteger.incrementAndGet());
            mQueue.add(task);
        }
        return mQueue.size();
    }
}
