/*
 * Keeps one process-wide TCP connection to the IM server over Netty: it opens the socket, sends
 * the init request, and tears the connection down. connect reads host and port from JQIMCacheUtil
 * and blocks until the socket connects. It then resets request sequences, sends an init message
 * and starts a 20-second timer that disconnects unless cancelTimer or cancelConnectTimer runs
 * first. On failure it disconnects and schedules a retry whose delay grows with connectInterval,
 * which RequestSender resets to 0 while the channel is active. The connect status kept in
 * JQIMCacheUtil is the shared state that connect, disConnect and other callers read and write.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.init.ClientInitializer;
import com.velnevik.icolleague2.imservice.request.InitRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.NetWorkUtil;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 长连接socket管理类.
 */

public class JQIMNetWork {
    /**
     * Rebuilt on every connect attempt that gets past the status checks.
     */
    private Bootstrap bootstrap;
    /**
     * Created in connect when null or shut down, and shut down and nulled by disConnect; the
     * Bootstrap itself is given group, not this one.
     */
    private EventLoopGroup worker = null;
    /**
     * Created once with the singleton; each Bootstrap built in connect runs its channel on this
     * group.
     */
    private  EventLoopGroup group = new NioEventLoopGroup();

    private ChannelFuture writeFuture;
    /**
     * Current socket: null until connect succeeds and again after disConnect.
     */
    private Channel channel;


    private static JQIMNetWork instance;
    private String host;
    private int port;

    /**
     * True only when a channel exists and is active; the result is also stored in the isConnected
     * field.
     */
    public boolean isConnected() {
        Channel channel = this.channel;
        if (channel == null) {
            return false;
        }
        return isConnected = channel.isActive();
    }

    private boolean isConnected;

    private JQIMNetWork() {

    }

    /**
     * Lazy singleton: the lock is taken only while no instance exists yet.
     */
    public static JQIMNetWork getInstance() {
        if (instance == null) {
            synchronized (JQIMNetWork.class) {
                if (instance == null) {
                    instance = new JQIMNetWork();
                }
            }
        }
        return instance;
    }


    /**
     * @param from:是从哪块模块调用的连接调试
     */
    public synchronized void connect(String from) {


        // Only an inactive channel starts a new attempt; an active one goes to the else branch,
        // which either syncs system messages or re-sends init over the open socket.
        if (!isConnected()) {

            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;

            }
            // Any first argument other than "connectResult" makes JQIMObserverManager call
            // connectting() on each connect observer.
            if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connect");
            }
            // CONNECTTING means an attempt is already under way, so this call returns after
            // notifying; disConnect sets the status back to CONNECT_CLOSE, which lets the next
            // attempt through.
            if (StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                return;
            }

            JQIMCacheUtil.getInstance().setConnectStatus(StatusCode.CONNECTTING);
            JQIMLogUtil.getInstance().debugLog("create connect from = " + from);
            if (worker == null || worker.isShutdown()) {
                worker = new NioEventLoopGroup();
            }

            System.currentTimeMillis();

            try {
                host = JQIMCacheUtil.getInstance().getIMHost();

                try {
                    // If the cached port does not parse, the exception is only printed and port
                    // keeps its previous value, which is 0 before any successful parse.
                    port = Integer.parseInt(JQIMCacheUtil.getInstance().getImPort());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                bootstrap = new Bootstrap();

                // Half-closure keeps the channel open when the server shuts down only its output
                // side.
                bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);//connect 超时
                bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
                bootstrap.option(ChannelOption.ALLOW_HALF_CLOSURE, true);
                bootstrap.group(group)
                        .channel(NioSocketChannel.class)
                        .handler(new ClientInitializer());
                // sync() blocks this thread, which still holds the connect monitor, until the
                // connect succeeds or fails; a failure throws and moves control to the catch
                // block.
                channel = bootstrap.connect(host, port).sync().channel();

                //这里初始化sequence
                SequenceContext.getInstance().resetRequestSequenceMap();

                //将初始化连接信息包装成Message模型
                JQIMLogUtil.getInstance().debugLog("init 请求 ");
                IcolleagueProtocol.Message initMessage = InitRequestTool.buildInitRequestMessage();

                // sendMessage returns false and drops the message if the new channel is not active
                // yet.
                getInstance().sendMessage(initMessage);

                // Init response timeout: any earlier timer is replaced, and if this one fires
                // after 20 s it reports a failed connect and closes the socket.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", false);
                        }

                        //init 无响应，断开连接
                        disConnect("init 超时");
                    }
                }, 1000 * 20);

            } catch (Exception e) {
                e.printStackTrace();
                // The network check only adds a log line; the retry below happens either way.
                if (!NetWorkUtil.isNetworkConnected(JQIMCacheUtil.getInstance().getmContext())) {
                    JQIMLogUtil.getInstance().errorLog("no netWork  ");
                }
                JQIMLogUtil.getInstance().errorLog("netWork connect fail: host = " + host + ":" + port +
                        Log.getStackTraceString(e));
                if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                    JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", false);
                }

                // disConnect resets the status to CONNECT_CLOSE, so the scheduled connect can pass
                // the CONNECTTING check.
                disConnect("create connect fail");
                //自身会处理重连
                connectInterval += 1;

                // Backoff: the 1st failure waits 5 s, and failures 2 to 30 wait connectInterval ×
                // 5 s (the 3rd waits 15 s, the 30th 150 s). From the 31st failure on, no retry is
                // scheduled until something resets connectInterval or calls connect.
                if (connectInterval <= 1) {
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }
                    connectTimer = new Timer();
                    connectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer thread and waits for the connect monitor like any
                            // other caller.
                            connect("connectTimer");
                        }
                    }, 5 * 1000);//5秒重连

                } else if (connectInterval <= 30) {
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }
                    connectTimer = new Timer();
                    connectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            connect("connectTimer");
                        }
                    }, connectInterval * 5 * 1000);//重连间隔随次数递增
                }
            }
        } else {
            // The channel is already active here; the log only records whether the cached user
            // token is empty.
            JQIMLogUtil.getInstance().debugLog(from + "JQIMNetWork connect 连接已经在 token is empty = " + (TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken()) ? "true" : "false"));
            // With CONNECT_SUCCESS and a token, system messages are synced. With any status other
            // than CONNECT_SUCCESS or CONNECTTING, init is re-sent on the open channel. With
            // CONNECTTING nothing happens.
            if (StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                //socket连接已建立
                if (!TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken())) {
                    JQIMClient.getService(JQIMMessageService.class).synSysMessage();
                }
            } else if (!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                JQIMLogUtil.getInstance().debugLog("connect() 里发送 init 请求 " + host + ":" + port);
                IcolleagueProtocol.Message initMessage = InitRequestTool.buildInitRequestMessage();
                getInstance().sendMessage(initMessage);
            }

        }
    }


    /**
     * Not synchronized, so it can run from the timer threads while connect holds the monitor; any
     * exception is logged and swallowed. connectInterval and the timers are left unchanged.
     */
    public void disConnect(String reason) {
        try {
            JQIMLogUtil.getInstance().errorLog("disConnect reason = " + reason);
            if (channel != null) {
                channel.closeFuture();

                // close() completes asynchronously, but channel is nulled at once, so isConnected
                // and sendMessage treat the connection as gone immediately.
                channel.close();
                channel = null;
            }
            JQIMCacheUtil.getInstance().setConnectStatus(StatusCode.CONNECT_CLOSE);
            // USER_STATUS observers receive OFFLINE on every disconnect, including the one made
            // after a failed connect attempt.
            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.OFFLINE);
            //清空当前alg分组信息
            ALGContext.getInstance().setAlgPojo(null);
            // RequestSender stops draining its queues while this flag is false.
            JQIMCacheUtil.getInstance().setIsNetWorkAvailable(false);

            if (worker != null) {
                worker.shutdownGracefully();
                worker = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("disConnect 异常 "+Log.getStackTraceString(e));
        }
    }


    /**
     * 发送消息
     *
     * @param message 消息实体
     * @return 是否发送成功
     */
    public boolean sendMessage(IcolleagueProtocol.Message message) {
        // Reads the field once so that a concurrent disConnect nulling it cannot change the
        // channel between the checks and the write.
        Channel channel = this.channel;
        // A rejected message is not re-queued; RequestSender has already polled it from its queue,
        // so it is lost.
        if (!isConnected() || channel == null || message == null) {
            JQIMLogUtil.getInstance().infoLog(" 发送消息 失败:" + (message != null ? message.toString() : ""));
            return false;
        } else {
            // writeAndFlush is asynchronous, so the cause is usually not yet known here; true
            // means only that the write was issued.
            writeFuture = channel.writeAndFlush(message);
            Throwable cause = writeFuture.cause();
            if (cause != null) {
                JQIMLogUtil.getInstance().debugLog(" 发送消息 writeAndFlush cause:" + cause.toString());
            }
            if (message.getType().equals(IcolleagueProtocol.MSG.Ping_Request)) {
                JQIMLogUtil.getInstance().infoLog(" ping address:" + channel.localAddress().toString() + "  ;  " + channel.remoteAddress().toString());
            }

            return true;
        }
    }

    /**
     * Init response timeout started by connect.
     */
    private Timer timer;

    /**
     * Cancels both the init timeout and any pending reconnect, with the same effect as
     * cancelConnectTimer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    /**
     * Pending reconnect scheduled by the backoff in connect.
     */
    private Timer connectTimer;

    /**
     * Cancels the pending reconnect and the init timeout; the order differs from cancelTimer but
     * the outcome is the same.
     */
    public void cancelConnectTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Number of consecutive failed connect attempts, which sets the backoff delay.
     */
    public int getConnectInterval() {
        return connectInterval;
    }

    public void setConnectInterval(int connectInterval) {
        this.connectInterval = connectInterval;
    }

    //尝试重连次数
    private int connectInterval;


}
