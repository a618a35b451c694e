/*
 * JobIntentService that keeps a heartbeat loop running on a thread of its own. enqueueWork() first
 * registers a network callback and a screen-on receiver that both call JQIMClient.connectAgain,
 * then stops any earlier loop and enqueues the job. onHandleWork starts a thread that calls
 * sendPingRequest every 60 seconds and returns at once, so the loop outlives the job. State is
 * shared through statics: disConnect gates pinging, and IColleagueClient's active flag decides
 * whether the next tick pings or treats silence as a timeout. That flag is cleared after each ping
 * and set again by a heartbeat response.
 */
package com.velnevik.icolleague2.imservice.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.velnevik.icolleague2.imservice.request.PingRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.NetWorkUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class JQIMJobIntentService  extends JobIntentService {
    /**
     * 60 × 1000 = 60,000 ms between ping ticks.
     */
    private long ACTIVE_TIME=60*1000;

    public static final int JOB_ID=1;
    /**
     * Cleared by enqueueWork to stop the current loop; set by onHandleWork before a new loop
     * starts.
     */
    public static boolean isRunning;
    /**
     * Stays true until IColleagueClient.start clears it; while true, a tick only logs.
     */
    public static boolean disConnect =true;
    public static volatile Thread mThread;
    public static ConnectivityManager.NetworkCallback networkCallback;
    /**
     * False until the first network callback, so the first onAvailable, which can arrive right
     * after registration, does not reconnect; onLost also sets it, so the next onAvailable after a
     * loss does.
     */
    public static boolean hasRegist;
    public JQIMJobIntentService() {
    }

    private synchronized static void registerReceiver(){

        // Only API level 24 and above register anything; on 23 and below this does nothing.
        if (Build.VERSION.SDK_INT>23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) JQIMCacheUtil.getInstance().getmContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The null check makes both the callback and the receiver register once per process,
            // even if enqueueWork() is called repeatedly.
            if (networkCallback==null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        JQIMLogUtil.getInstance().errorLog("JQIMJobIntentService onAvailable ");
                        if (hasRegist) {
                            JQIMClient.connectAgain();
                        }
                        hasRegist=true;
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        JQIMLogUtil.getInstance().errorLog("JQIMJobIntentService onLost ");
                        hasRegist=true;
                    }

                };
                // A default NetworkRequest matches any network that has the default capabilities.
                connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);

                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_USER_PRESENT);//此为用户解锁广播
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

                BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        // Only screen-on triggers a reconnect; the other actions in the filter are
                        // received and ignored.
                        if (Intent.ACTION_SCREEN_ON.equals(action)) {
                            JQIMLogUtil.getInstance().errorLog("JQIMJobIntentService ACTION_SCREEN_ON ");
                            JQIMClient.connectAgain();
                        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                            //屏幕关闭，不处理
                        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                            //用户解锁，不处理
                        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                            //关闭系统对话框，不处理
                        }
                    }
                };
                JQIMCacheUtil.getInstance().getmContext().registerReceiver(mBroadcastReceiver, filter);
            }
        }

    }

    public static void enqueueWork() {
        registerReceiver();
        enqueueWork(new Intent());
    }

    /**
     * Stops the previous ping loop before new work is queued, so only one loop runs. Clearing
     * mThread ends the old loop even when the interrupt is swallowed during sleep.
     */
    public static void enqueueWork(Intent intent) {
        try {
            if (mThread!=null){
                isRunning=false;
                mThread.interrupt();
                mThread=null;
            }
            isRunning=false;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every job uses the same JOB_ID with the context held by JQIMCacheUtil.
        enqueueWork(JQIMCacheUtil.getInstance().getmContext(),JQIMJobIntentService.class,JOB_ID,intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JQIMLogUtil.getInstance().errorLog(" JQIMJobIntentService onCreate ");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Used only in the error log; enqueueWork() sends an Intent without this extra, so it
        // reads 0.
        long num = intent.getLongExtra("count", 0);
        // isRunning is set, and mThread is assigned below before start, so both loop conditions
        // hold on the first check.
        isRunning=true;
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isRunning && mThread == this) {
                    // An interrupt during sleep is caught below and clears the interrupt flag. In
                    // that case the loop ends because enqueueWork replaced mThread and set
                    // isRunning to false first.
                    if (Thread.currentThread().isInterrupted()){
                        // Only the current loop clears isRunning, so an old thread cannot stop the
                        // loop that replaced it.
                        if (mThread == this) isRunning=false;
                        break;
                    }
                    try {
                        if (isRunning) {
                            try {
                                // Sleep comes first, so the first ping goes out 60 s after the
                                // loop starts; an interrupt here is caught just below, and the
                                // loop then re-checks isRunning and mThread.
                                Thread.sleep(ACTIVE_TIME);
                                sendPingRequest();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any other exception that escapes a tick ends this loop for good.
                        JQIMLogUtil.getInstance().errorLog(" JQIMJobIntentService onHandleWork  Exception   num = " + num);
                        if (e instanceof InterruptedException){
                            isRunning=false;
                        }
                        break;
                    }
                }

            }
        };
        mThread.setName("mThread_PING");
        mThread.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each tick follows one of four cases. While disConnect is set, it only logs. If the flag is
     * active, it pings and clears the flag. If inactive with no network, it waits. If inactive
     * with a network, it closes and reconnects. Example: a ping at 60 s with no heartbeat response
     * by 120 s leads to close and reconnect at 120 s.
     */
    private static void sendPingRequest() {
        try {
            if (!disConnect) {
                if (IColleagueClient.getInstance().isActive()) {
                    JQIMLogUtil.getInstance().debugLog("JQIMJobIntentService 开始发送心跳包 disConnect = " + disConnect+" ; isActive = "+IColleagueClient.getInstance().isActive()+" online = "+JQIMCacheUtil.getInstance().isNetWorkAvailable());
                    IcolleagueProtocol.Message headPingPackage = PingRequestTool.buildPingRequestMessage();
                    // Sent straight through JQIMNetWork, bypassing the request queues and
                    // RequestTimeoutChecker.
                    JQIMNetWork.getInstance().sendMessage(headPingPackage);
                    // Cleared right after sending so that only a heartbeat response arriving
                    // before the next tick keeps the connection counted as alive.
                    IColleagueClient.getInstance().setActive(false,"开始发心跳");
                } else {
                    if (!NetWorkUtil.isNetworkConnected(JQIMCacheUtil.getInstance().getmContext())) {
                        JQIMLogUtil.getInstance().errorLog(  "JQIMJobIntentService no netWork  ");
                    }else {
                        JQIMLogUtil.getInstance().errorLog("JQIMJobIntentService ic Ping 超时");
                        try {
                            // Failures while closing or reconnecting are logged, and the loop goes
                            // on to the next tick.
                            IColleagueClient.getInstance().close("心跳异常时");
                            if (!JQIMNetWork.getInstance().isConnected()) {
                                JQIMNetWork.getInstance().connect("心跳异常时 当前未连接，重连channel");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JQIMLogUtil.getInstance().errorLog("JQIMJobIntentService ic Ping 超时重连异常 "+e.getMessage() + "\n" + Log.getStackTraceString(e));
                        }
                    }
                }
            } else {
                JQIMLogUtil.getInstance().debugLog("  JQIMJobIntentService connectStatue disConnect = " + disConnect+" ; isActive = "+IColleagueClient.getInstance().isActive()+" online = "+JQIMCacheUtil.getInstance().isNetWorkAvailable());

            }
        } catch (Exception e) {
            e.printStackTrace();
            JQIMLogUtil.getInstance().debugLog("JQIMJobIntentService sendPingRequest Exception ");
        }
    }
}
