/*
 * Runs task completions on the main thread. The message's Bundle carries the finished task under
 * "TaskCallbackHandlerMessage", and handleMessage calls mainThreadCallback on it, which only the
 * connection task and the new upload task provide.
 */
package com.lanretia.mdm.task.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanretia.mdm.task.impl.ConnectToMDMServerTask;
import com.lanretia.mdm.task.impl.NewUploadDeviceInfoTask;

import java.io.Serializable;

/**
 * 任务完成后在主线程收到的消息（Bundle 中 "TaskCallbackHandlerMessage" 为任务本身）：
 * 连接任务完成时通知连接结果，上传任务完成时通知上传结果
 */
public class TaskMessageHandler extends Handler {

    public TaskMessageHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
        // the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Serializable task = msg.getData().getSerializable("TaskCallbackHandlerMessage");
        // Any other type, or a missing entry, is ignored without error.
        if (task instanceof ConnectToMDMServerTask) {
            ((ConnectToMDMServerTask) task).mainThreadCallback();
        } else if (task instanceof NewUploadDeviceInfoTask) {
            ((NewUploadDeviceInfoTask) task).mainThreadCallback();
        }
    }
}
