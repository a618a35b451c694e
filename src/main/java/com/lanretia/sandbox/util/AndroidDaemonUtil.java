/*
 * Installs a helper executable from the app's assets and uses it to pass a session token to a
 * local daemon. copyFile writes the asset to a fixed path under the app's data directory.
 * writeToken and readToken each mark that path executable, run it through sh on a background
 * thread, and turn its exit code into a loopback port. They then send a short text command over a
 * socket. Both expect copyFile to have written the file first, and every failure is only printed.
 */
package com.lanretia.sandbox.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.sandbox.EMMInternalUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class AndroidDaemonUtil {
	public static final String TAG = "AndroidDaemonUtil";

	/**
	 * Deletes any existing copy and recreates the file, so each call leaves exactly the current
	 * asset bytes. Exceptions are caught and printed, so callers get no signal that the copy
	 * failed.
	 */
	public static void copyFile(Context context){
		File file = new File("/data/data/com.velnevik.leagsoft.emm/androiddaemon");
		if (file.exists()) {
			file.delete();
		}

		InputStream fis = null;
		DataOutputStream os = null;
		try {
			// 推出assets目录，这里可以打开assets目录下的文件
			fis = context.getAssets().open("AndroidDaemon");
			file.createNewFile();
			// 实例化一个文件流--->将可执行程序写入到指定目录下
				os = new DataOutputStream(
				new FileOutputStream(file));

			// Assets of at most 1 MiB (1048576 bytes) are copied with one read into a buffer sized
			// by available(). Larger ones stream through a 1 MiB buffer until read returns -1.
			int len = fis.available();
			if (len <= 1024 * 1024) // 小于或者等于1M的时候，直接一次性读写
			{
				byte[] buffer = new byte[len];
				fis.read(buffer);
				os.write(buffer);
			} else // 更大的文件，分批读写
			{
				int byteCount = 0;
				byte[] buffer = new byte[1024 * 1024]; // 1M的缓冲
				while ((byteCount = fis.read(buffer)) != -1) { // 循环从输入流读取
																// buffer字节
					os.write(buffer, 0, byteCount); // 将读取的输入流写入到输出流
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is flushed or closed in its own try, so an error on one still lets the
			// others run.
			if(os != null){
				try {
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs entirely on a new thread and returns at once, so the token may not have reached the
	 * daemon when this method returns.
	 */
	public static void writeToken(final String token){
		new Thread(){
			public void run() {
				File file = new File("/data/data/com.velnevik.leagsoft.emm/androiddaemon");
				try{
					Runtime runtime = Runtime.getRuntime();
					// waitFor makes chmod finish before sh tries to execute the file.
					runtime.exec("chmod 755 " + file.getAbsolutePath()).waitFor();
					Process p = runtime.exec(" sh -c " + file.getAbsolutePath());
					// The command blocks until the executable exits, because its exit status is
					// needed to find the port.
					p.waitFor(); // 阻塞

					// 守护进程的退出码决定端口偏移
					int dameo_port = 20000+p.exitValue();
					
					Log.i(TAG, "dameo_port:"+dameo_port);
					
					Socket client = new Socket("127.0.0.1", dameo_port);
					try {
					OutputStream ouc = client.getOutputStream();
					PrintWriter out = new PrintWriter(ouc);
                    // 向服务端发送信息


                    out.print("emm.set.sessid:" + token + ";");
					out.flush();
					// Half-closing the output marks the end of the command for the daemon while
					// the socket itself stays open.
					client.shutdownOutput(); // 这句很重要，因为IO直到撞到了文件尾部，才会停止接受数据，程序才向下继续执行
					out.close();
					ouc.close();
					} finally {
					client.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Same launch-and-connect sequence as writeToken, but it sends a get command and stores
	 * whatever the daemon replies.
	 */
	public static void readToken(final Context context){
		new Thread(){
			public void run() {
				File file = new File("/data/data/com.velnevik.leagsoft.emm/androiddaemon");
				try{
					Runtime runtime = Runtime.getRuntime();
					runtime.exec("chmod 755 " + file.getAbsolutePath()).waitFor();
					Process p = runtime.exec(" sh -c " + file.getAbsolutePath());
					p.waitFor(); // 阻塞

					// 守护进程的退出码决定端口偏移
					int dameo_port = 20000+p.exitValue();
					
					Log.i("EMMApplication", "dameo_port:"+dameo_port);
					
					Socket client = new Socket("127.0.0.1", dameo_port);
					try {
					OutputStream ouc = client.getOutputStream();
					PrintWriter out = new PrintWriter(ouc);
                    // 向服务端发送信息

                    out.print("emm.get.sessid;");
					out.flush();
					client.shutdownOutput(); // 这句很重要，因为IO直到撞到了文件尾部，才会停止接受数据，程序才向下继续执行

					
					// --------关于读取服务器返回的信息start----------
					InputStream is = client.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr);
					String strMessage = "";
					String line;
					// Reply lines are joined without separators, so a reply of "ab" then "cd"
					// becomes "abcd". The log records only the running length.
					while ((line = br.readLine()) != null) {

						strMessage += line;

						Log.i("EMMApplication", "客户端接收服务端发送信息：" + strMessage.length());
					}

					// An empty reply leaves the current token untouched.
					if (!TextUtils.isEmpty(strMessage)) {
						EMMInternalUtil.setToken(strMessage);
					}
					
					br.close();
					is.close();
					out.close();
					ouc.close();
					} finally {
					client.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			};
		}.start();
	}

}
