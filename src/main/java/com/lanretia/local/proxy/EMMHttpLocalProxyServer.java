package com.lanretia.local.proxy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanretia.config.util.ConfigInfoUtils;
import com.lanretia.gateway.util.GatewayDataUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMMHttpLocalProxyServer {

	/**
	 * The listening socket is replaced on each init, and destroy closes it and sets it to null.
	 */
	private ServerSocket ssock;
	private String server;
	private int localPort;
	/**
	 * Becomes true only after the first client is accepted, so isRunning reports false between a
	 * successful init and that first connection.
	 */
	private boolean isRunning;
	private String serverPort;
	private String appcode;
	private String verifyCode;
	private String prefix;
	private final String TAG=EMMHttpLocalProxyServer.class.getSimpleName();
	private Context context;

	public EMMHttpLocalProxyServer(Context context,String prefix) {
		this.context = context;
		this.prefix = prefix;
		this.appcode = context.getPackageName();
	}

	public EMMHttpLocalProxyServer(Context context,String appcode, String prefix) {
		this.context = context;
		this.prefix = prefix;
		this.appcode = appcode;
	}




	public boolean init() {

		// Closing an earlier listener makes the earlier acceptor's blocked accept throw, which
		// ends that acceptor's loop.
		if(ssock!= null){
			try {

				ssock.close();

			} catch (Exception e) {
			}

		}

		verifyCode = GatewayDataUtil.getHttpToken(context, appcode);
		// the token itself is not written to the log
		Log.i(ClientHandler.class.getSimpleName(),"------ "+(TextUtils.isEmpty(verifyCode) ? "" : "***"));

		// Without a token, no listener is created.
		if(TextUtils.isEmpty(verifyCode)){


			DebugLogger.log(EMMLogLevel.ERROR,ClientHandler.class.getSimpleName(),"未初始化网关,本地代理初始化失败,包名："+context.getPackageName());

			isRunning=false;
			return false;
		}

		try {
			ServerSocket socket = new ServerSocket();
			// Address reuse has to be enabled before bind for it to take effect.
			socket.setReuseAddress(true);
			bindPort(socket);
			if (!socket.isBound()) {
				socket.close();
				throw new BindException("bindPort");
			}
			// Must be assigned before the acceptor is built, because ConnectionAcceptor copies
			// ssock into serverSock while it is being constructed.
			ssock = socket;


			// The prefix becomes either empty or starts with a slash: null gives "", " api " gives
			// "/api", and "/api" stays "/api".
			if (prefix == null) {
				prefix = "";
			} else {
				prefix = prefix.trim();
			}
			if (!"".equals(prefix) && !prefix.startsWith("/")) {
				prefix = "/" + prefix;
			}
			server = ConfigInfoUtils.getConfigValue(context, "serverip");
			serverPort = ConfigInfoUtils.getConfigValue(context, "gateway_server_port");
			

			serverThread = new ConnectionAcceptor(server, prefix,
					serverPort, verifyCode,
					getVersionName(context,EMMInternalUtil.getEMMPackageName()),
					getScreenDisplayMetrics(context));
			serverThread.start();

			return true;

		} catch (Exception e) {
			isRunning=false;
			if(context!=null){
				DebugLogger.log(EMMLogLevel.ERROR, TAG, "本地代理初始化失败,包名："+context.getPackageName(), e);
			}

			return false;
		}

	}

	/**
	 * Bind failures are logged and not thrown; init checks whether the socket is bound and
	 * returns false when it is not.
	 */
	private void bindPort(ServerSocket ssock){
		try {
			localPort=getRandomPort();
			SocketAddress sa = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), localPort);
			ssock.bind(sa);
		} catch (BindException e) {
			DebugLogger.log(EMMLogLevel.ERROR,ClientHandler.class.getSimpleName(),"bindPort",e);
		} catch (Exception e) {
			DebugLogger.log(EMMLogLevel.ERROR,ClientHandler.class.getSimpleName(),"bindPort",e);
		}

	}
	private int getRandomPort(){
		// Math.random() lies in [0,1), so the product lies in [1000,10000) and the cast gives 1000
		// to 9999; for example, 0.5 gives 5.5*1000 = 5500. Nothing checks that the port is free,
		// so a clash shows up in init as an unbound socket.
		return (int)((Math.random()*9+1)*1000);
	}
	public int getLocalPort() {
		return localPort;
	}

	private ConnectionAcceptor serverThread;

	private class ConnectionAcceptor extends Thread {
		private String serverHost;
		private String prefix;
		private String serverPort;
		private String verifyCode;
		private List<Socket> sockets;
		/**
		 * This initializer runs during construction, so it captures the listener that is current
		 * at that moment.
		 */
		private final ServerSocket serverSock = ssock;

		public ConnectionAcceptor(String serverHost, String prefix,
								  String serverPort, String verifyCode, String version,
								  String screenDisplaySize) {
			this.serverHost = serverHost;
			this.prefix = prefix;
			this.serverPort = serverPort;
			this.verifyCode = verifyCode;
			// A synchronized list is used because run adds to it on the acceptor thread while
			// interrupt walks it under its lock from the calling thread.
			sockets=Collections.synchronizedList(new ArrayList<Socket>());
		}

		public void run() {

			try {
				while (this.isInterrupted() == false) {
					try {

						Socket sock1 = serverSock.accept();
						sockets.add(sock1);
						Log.i(TAG, "socketList size "+sockets.size());
						Log.i(TAG, "a client accept on "+sock1.getLocalPort());

						// Integer.valueOf throws if gateway_server_port is missing or not numeric;
						// the catch below then ends the accept loop.
						ClientHandler r = new ClientHandler(context,serverHost,
								prefix,
								Integer.valueOf(serverPort),
								sock1,
								verifyCode, "127.0.0.1", localPort);
						r.start();
						isRunning=true;
					} catch (Exception e) {
						Log.i(TAG, "running on exception "+e.getMessage());

						if(ssock==null || ssock.isClosed()){
							isRunning=false;
						}
						// Any failure ends the loop, including the one raised when the listener is
						// closed by destroy or a new init, and the finally block then closes the
						// listener.
						break;

					}
				}
			} finally {
				try {
					if(serverSock!=null){
						serverSock.close();
					}
				} catch (Exception e) {
				}

			}
		}

		@Override
		public void interrupt() {
			super.interrupt();
			synchronized (sockets) {
				for(Socket sock : sockets){
					if (sock != null || sock.isClosed()) {
						try {
							sock.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				sockets.clear();
			}
			sockets=null;
			isRunning=false;
		}
	}

	public String getVerifyCode() {
		return verifyCode;
	}


	public void destroy() {

		Log.i(EMMHttpLocalProxyServer.class.getSimpleName(), "destory");
		try {
			isRunning=false;
			
			// Overwrites the stored token for this app code with an empty string before shutting
			// down.
			GatewayDataUtil.setHttpToken(context,appcode,"");
			if(serverThread != null)
				serverThread.interrupt();
			localPort=0;
			verifyCode="";
			// Closing the listener makes the acceptor's blocked accept throw, which ends its loop.
			if(ssock != null)
				ssock.close();
			ssock = null;
			context=null;
			serverThread=null;

		} catch (Exception e) {
		}

	}

	protected static String getScreenDisplayMetrics(Context context) {
		if(context==null){
			return "";
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The result is width*height in pixels, for example 1080*1920.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static PackageInfo getPackageInfo(Context context,String packageName) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pi;
	}

	public static String getVersionName(Context context,String packageName) {
		PackageInfo pi = getPackageInfo(context,packageName);
		// Returns an empty string when the package is not found.
		return pi == null ? "" : pi.versionName;
	}

	public String getKey() {
		return prefix;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public String getLocalHostIp() {


		return "";
	}

}
