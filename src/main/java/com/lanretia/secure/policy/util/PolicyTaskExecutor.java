/*
 * Runs policy tasks one at a time on its own thread, taking each from a blocking queue that other
 * code fills. A task counts toward taskCount when its check() returns true. Whenever the queue is
 * empty right after a task ran, message 10 goes to the EMMPolicyTaskManager handler of the top
 * activity. quit() clears the run flag before interrupting, so the interrupted take() can tell a
 * shutdown from a stray interrupt.
 */
package com.lanretia.secure.policy.util;

import android.app.Activity;
import android.util.Log;

import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.callback.EMMPolicyTask;

import java.util.concurrent.BlockingQueue;

/**
 * 安全策略任务队列处理
 */

public class PolicyTaskExecutor extends Thread {
    //任务执行个数
    private int taskCount;
    //是否执行任务
    private boolean isRun = true;
    //当前策略
    private EMMPolicyTask mCurrentTask = null;
    //任务队列
    private BlockingQueue<EMMPolicyTask> mQueue;

    /**
     * The queue is shared with the code that enqueues tasks, and quit clears it, which drops tasks
     * those producers added.
     */
    public PolicyTaskExecutor(BlockingQueue<EMMPolicyTask> queue) {
        this.mQueue = queue;
    }

    /**
     * 停止任务队列处理
     **/
    public void quit() {
        // The flag must be cleared before interrupt(), otherwise the catch in run would still see
        // isRun true and go back to waiting.
        isRun = false;
        interrupt();
        //将缓存的信息也清空
        mQueue.clear();
    }

    @Override
    public void run() {
        //初始
        taskCount = 0;
        //启动任务
        isRun = true;
        while (isRun) {
            //若任务为空，则线程wait；
            synchronized (mQueue) {
                //取出任务
                try {
                    //wait执行
                    mCurrentTask = mQueue.take();
                    mQueue.notify();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After quit the thread sets its interrupt status again and exits; any other
                    // interrupt is ignored and the loop waits for the next task.
                    if (!isRun) {
                        //线程中断
                        interrupt();
                        return;
                    } else {
                        continue;
                    }
                }
                //执行
                try {
                    if (mCurrentTask.check()) {
                        // taskCount is reset only when run starts, so the logged count keeps
                        // growing across batches.
                        taskCount += 1;
                    }
                } catch (RuntimeException e) {
                    // A task that throws does not stop the tasks queued after it.
                    DebugLogger.log(Log.DEBUG, TAG, "任务执行异常", e);
                }
                DebugLogger.log(Log.DEBUG, TAG, "任务执行顺序:" + mCurrentTask.getSequence());
                //所有的任务执行结束
                if (mQueue.size() == 0) {
                    // A size of zero after a task means the queue has drained, so the shared
                    // prompt is raised once per drained batch rather than once per task.
                    DebugLogger.log(Log.DEBUG, TAG, "需统一处理的任务个数:" + taskCount);
                    //获取当前activity
                    Activity activity = EMMActivityManagerUtil.getInstance().getTopActivity();
                    if (activity != null && !activity.isFinishing()) {
                        //统一处理提示信息
                        EMMPolicyTaskManager.getInstance(activity.getApplicationContext())
                                .getHandler().sendEmptyMessage(10);
                    }
                }
            }
        }
    }

    private static final String TAG = "PolicyTaskExecutor";
}
