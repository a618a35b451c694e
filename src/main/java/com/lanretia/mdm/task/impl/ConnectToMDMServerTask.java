/*
 * Connects the device to the MDM server over a shared TCP client on a background thread, retrying
 * with a randomized delay that roughly doubles each round until a connect returns 0. On success it
 * records the shared connect state as SUCCESS, sends a local state broadcast, and posts itself to
 * the supplied Handler so that thread can later call mainThreadCallback. Failures and timeouts
 * reported through the connection callback record FAIL. close stops the retry thread and tears
 * down the shared client.
 */
package com.lanretia.mdm.task.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.config.EMMConfig;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.MDMConnectState;
import com.lanretia.mdm.MDMConnectStateUtil;
import com.lanretia.mdm.callback.IMDMConnectionCallback;
import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.mdm.net.client.SmartICEClient;
import com.lanretia.mdm.net.client.SocketClientCallback;
import com.lanretia.mdm.net.client.impl.MDMSocketClient;
import com.lanretia.mdm.task.MDMTask;
import com.leagsoft.JBlowSnow.SITCUserParam;
import com.leagsoft.JBlowSnow.SITcpClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectToMDMServerTask implements IMDMConnectionCallback,MDMTask, Serializable {

    private SITcpClient tcpClient = null;

    private Context context = null;

    private IMDMStateCallback callback = null;

    /**
     * Written only by the reconnect thread, and only after a connect returns 0.
     */
    private int connectResult = 0;

    private Handler handler = null;

    private Thread reconnectThread;

    private SocketClientCallback callbackClient = null;

    public ConnectToMDMServerTask(Context ctx, IMDMStateCallback callback, Handler handler) {
        context = ctx;
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Fills the shared client's user parameters from the device ID and configuration, installs a
     * socket callback that reports back to this task, and then attempts one connection.
     */
    private int connectToServer() {
        DebugLogger.log(Log.DEBUG, ConnectToMDMServerTask.class.getName(), "connectToMDMServer");
        tcpClient = SmartICEClient.sharedTCPClient();
        tcpClient.m_user_param = new SITCUserParam();
        tcpClient.m_user_param.mstr_app_id = DeviceManager.getDeviceID(context);
        tcpClient.m_user_param.mstr_server_ip = EMMConfig.getConfig(context, "serverip");
        // The port setting must parse as a decimal integer, or parseInt throws
        // NumberFormatException out of the retry loop.
        tcpClient.m_user_param.mi_server_port = Integer.parseInt(EMMConfig.getConfig(context, "mdmserverport"));
        tcpClient.mi_version = 2;
        callbackClient = SocketClientCallback.create(context, new MDMSocketClient(), this);
        tcpClient.mp_callback =callbackClient;
        // The retry loop treats 0 as success and any other value as a reason to try again.
        int connectResult = tcpClient.reconnect();
        DebugLogger.log(Log.DEBUG, ConnectToMDMServerTask.class.getName(), "connect result:" + connectResult);
        return connectResult;
    }

    /**
     * Returns at once; every connection attempt runs on the new thread.
     */
    public void execute() {
        reconnectThread = new ReconnectMDMThread();
        reconnectThread.start();
    }

    /**
     * Reports success to the state callback when connectResult is 0, with the other two arguments
     * fixed at false and 0.
     */
    public void mainThreadCallback() {
        if (callback != null) {
            callback.onConnectionCompleted(connectResult == 0, false, 0);
        }
    }

    /**
     * Order matters: the socket callback is switched off and the retry thread interrupted before
     * the client is disconnected, so a connect already in progress finds the thread interrupted
     * instead of starting another round.
     */
    public void close(){
        if(null != callbackClient)
            callbackClient.active=false;
        if (null!=reconnectThread&&reconnectThread.isAlive()){
            reconnectThread.interrupt();
            DebugLogger.log(Log.DEBUG, "ConnectToMDMServerTask", "close reconnectThread interrupt()");
        }
        if(null != tcpClient)
        {
            try{
                tcpClient.disconnect();
            }catch (Exception e){
                e.printStackTrace();
            }
            tcpClient=null;
            SmartICEClient.destory();
        }
    }

    /**
     * Updates the shared state before broadcasting, so listeners that read
     * MDMConnectStateUtil.state see the new value.
     */
    public void onMDMConnectionSuccess() {
        MDMConnectStateUtil.state = MDMConnectState.SUCCESS;
        if (null != context) {
            Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_STATE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public void onMDMConnectionFailed(int errno) {
        MDMConnectStateUtil.state = MDMConnectState.FAIL;
        if (null != context) {
            Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_STATE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
    }


    /**
     * Records FAIL without sending the state broadcast that the other two outcomes send.
     */
    public void onMDMConnectionTimeout() {
        MDMConnectStateUtil.state = MDMConnectState.FAIL;

    }

    // Retries the connection with a randomized, growing delay until it succeeds
    private class ReconnectMDMThread extends Thread {
        /**
         * Delay in milliseconds before the next attempt, set by randomConnectPeriod.
         */
        float connectTaskPeriod;
        int result = -1;
        /**
         * Backoff exponent; it is reset to 0 after a success.
         */
        AtomicInteger connectPeriodTag = new AtomicInteger(0);

        @Override
        public void run() {
            // A sleep comes before every attempt, including the first, so the earliest connect
            // happens 1 to 2 seconds after execute.
            while (0 != result) {
                try {
                    if (!interrupted()) {
                        randomConnectPeriod();
                        Thread.sleep((long) connectTaskPeriod);
                        result = connectToServer();
                        if (0 == result){
                            connectResult = result;
                            connectPeriodTag.set(0);
                            onMDMConnectionSuccess();
                            if (handler != null) {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                // Carries this task object itself in the message, so the thread
                                // that handles the message receives this same instance.
                                bundle.putSerializable("TaskCallbackHandlerMessage", ConnectToMDMServerTask.this);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                        DebugLogger.log(Log.DEBUG,"ConnectToMDMServerTask","reconnectThread result:"+result);
                    }else {
                        break;
                    }
                } catch (InterruptedException e) {
                    DebugLogger.log(Log.DEBUG, ConnectToMDMServerTask.class.getName(), "reconnect", e);
                    break;
                }
            }
            DebugLogger.log(Log.DEBUG,"ConnectToMDMServerTask","run interrupt:"+interrupted());
        }

        private void randomConnectPeriod() {
            // Picks a value in [1000·2^n, 1000·2^(n+1)) ms. For example, n=0 gives 1 to 2 s and
            // then n becomes 1. n=10 gives about 1024 to 2048 s; a pick of at least 1,200,000 ms
            // is clamped to 20 minutes and n stops growing. From n=11 on, every pick reaches the
            // cap.
            connectTaskPeriod = getRandom((int) (1000*Math.pow(2,connectPeriodTag.get())),(int) (1000*Math.pow(2,connectPeriodTag.get()+1)));
            if (connectTaskPeriod>=20*60*1000){
                connectTaskPeriod = 20*60*1000;
            }else {
                connectPeriodTag.incrementAndGet();
            }
            DebugLogger.log(Log.DEBUG, "ConnectToMDMServerTask", "reconnect MDM："+format((long)connectTaskPeriod));
        }

        public float getRandom(int min, int max) {
            return (float) (new Random().nextDouble() * (max - min) + min);
        }

        /**
         * Formats a duration, not a time of day: in UTC, 90000 ms becomes 00:01:30. Values under
         * one second are shown as 00:00:01.
         */
        public String format(long ms){
            if (ms<1000)
                ms = 1000;
            Date date = new Date(ms);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(date);
        }

        /**
         * Overridden only to log before the usual interrupt; close calls it to end the retry loop.
         */
        @Override
        public void interrupt() {
            DebugLogger.log(Log.DEBUG,"ConnectToMDMServerTask","ReconnectMDMThread interrupt");
            super.interrupt();
        }
    }
}
