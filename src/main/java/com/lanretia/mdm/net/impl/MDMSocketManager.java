/*
 * Holds the process-wide MDM task runner: a lazily created singleton owns a TaskScheduler and
 * starts connect, device-upload and authentication tasks on it under fixed names, keeping the
 * latest task of each kind so close() can stop it. close() stops those tasks, cancels them by the
 * same names, shuts the scheduler down and clears the singleton, so the next
 * sharedMDMSocketService() call builds a fresh instance with a new scheduler.
 */
package com.lanretia.mdm.net.impl;

import android.content.Context;

import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.net.IMDMSocketManager;
import com.lanretia.mdm.task.TaskScheduler;
import com.lanretia.mdm.task.handler.TaskMessageHandler;
import com.lanretia.mdm.task.impl.AuthenticateUserTask;
import com.lanretia.mdm.task.impl.ConnectToMDMServerTask;
import com.lanretia.mdm.task.impl.NewUploadDeviceInfoTask;

public class MDMSocketManager implements IMDMSocketManager {

    private static MDMSocketManager service = null;

    private ConnectToMDMServerTask connectTask ;

    private NewUploadDeviceInfoTask uploadTask;

    private AuthenticateUserTask authTask;

    private TaskScheduler taskScheduler = null;

    public MDMSocketManager() {
        this.taskScheduler  = TaskScheduler.newInstance(10);
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static final IMDMSocketManager sharedMDMSocketService() {
        if (service == null) {
            synchronized (MDMSocketManager.class) {
                if (service == null) {
                    service = new MDMSocketManager();
                }
            }
        }
        return service;
    }

    public void connectToMDMServer(Context context, IMDMStateCallback callback) {
        // Each call replaces the stored task, so close() reaches only the most recent connect
        // task; every task gets its own TaskMessageHandler.
        connectTask = new ConnectToMDMServerTask(context, callback, new TaskMessageHandler());
        taskScheduler.schedule("ConnectToMDMServerTask", connectTask, 0L);
    }

    public void uploadDeviceInfo(Context context, IMDMStateCallback callback) {
        uploadTask = new NewUploadDeviceInfoTask(context, callback, new TaskMessageHandler());
        taskScheduler.schedule("UploadDeviceInfoTask", uploadTask, 0L);
    }

    public void authenticateUser(Context context, IMDMStateCallback callback) {
        authTask = new AuthenticateUserTask(context, callback, new TaskMessageHandler());
        taskScheduler.schedule("AuthenticateUserTask", authTask, 0L);
    }

    public void close() {
        if (null != connectTask){
            connectTask.close();
        }
        if (null != uploadTask) {
            uploadTask.close();
        }
        if (null != authTask) {
            authTask.close();
        }
        // Once the singleton is cleared and the scheduler shut down, this instance is not reused;
        // callers fetch a new one, as MDMConnectionService does right after closing.
        service = null;
        if(null != taskScheduler){
            this.taskScheduler.cancel("AuthenticateUserTask",true);
            this.taskScheduler.cancel("UploadDeviceInfoTask",true);
            this.taskScheduler.cancel("ConnectToMDMServerTask",true);
            this.taskScheduler.shutdown();
        }
    }

}
