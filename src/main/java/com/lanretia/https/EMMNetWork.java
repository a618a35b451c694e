/*
 * Builds each request, upload and download AsyncTask from its context, parameters and callback,
 * starts it and returns it. The methods are protected, so they are reached from the same package,
 * as EMMHttpsUtil does. Every method follows the same order: construct the task, apply any
 * setters, then execute with the URL as the argument. On API 11 and above all tasks share one
 * static thread pool; below that they use AsyncTask's default executor.
 */
package com.lanretia.https;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lanretia.base.entity.App;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.callback.DownloadCertCallback;
import com.lanretia.https.callback.ResponseByteCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.callback.UploadCallback;
import com.lanretia.https.task.DownloadCertTask;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.https.task.GetRequestTask;
import com.lanretia.https.task.PostRequestByteTask;
import com.lanretia.https.task.PostRequestTask;
import com.lanretia.https.task.UploadTask;
import com.lanretia.https.task.UploadThirdAppFileTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool behaviour follows from its settings: the first 10 tasks get core threads and the next 10
 * wait in the bounded queue. After that, extra threads are added up to 100, so at most 110 tasks
 * are held at once. With DiscardPolicy the 111th is silently dropped, its task never runs and its
 * callback never fires. Idle threads beyond the core 10 end after 1 second.
 */
public class EMMNetWork {
	
	//线程池基本大小  
    private static final int CORE_POOL_SIZE = 10;  
    //线程池最大大小  
    private static final int MAXIMUM_POOL_SIZE = 100;  
    //线程超时时间  
    private static final int KEEP_ALIVE = 1;  
    /*创建阻塞列队的容器，设置容器 大小*/
    private static final BlockingQueue<Runnable> sWorkQueue = 
            new LinkedBlockingQueue<Runnable>(CORE_POOL_SIZE); 
    /*创建线程池*/
    private static final ThreadPoolExecutor threadPoolExecutorsExecutor 
    = new ThreadPoolExecutor(
    		CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue,  
    		Executors.defaultThreadFactory(),  
            new ThreadPoolExecutor.DiscardPolicy());
    
	/**
	 * get请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param cb
	 * @return 
	 */
	protected static AsyncTask<String, Integer, Boolean> get(Context context,
			String url, Map<String, String> params, ResponseCallback cb) {
		// The context, params and callback go into the constructor; only the URL is passed to
		// execute.
		AsyncTask<String, Integer, Boolean> asynTask = new GetRequestTask(context, params, cb);
		// executeOnExecutor exists from API 11. Older devices fall back to execute(), which uses
		// AsyncTask's own executor and so bypasses this pool and its discard limit.
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}

	/**
	 * post请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param cb
	 * @return
	 */
	protected static AsyncTask<String, Integer, Boolean> post(Context context,
			String url, Map<String, String> params, ResponseCallback cb) {
		// Form POST. The next overload differs only in passing connectionTimeout to
		// PostRequestTask.
		AsyncTask<String, Integer, Boolean> asynTask = new PostRequestTask(context, params, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}

	/**
	 * post请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param cb
	 * @return
	 */
	protected static AsyncTask<String, Integer, Boolean> post(Context context, String url,
			Map<String, String> params, int connectionTimeout, ResponseCallback cb) {
		AsyncTask<String, Integer, Boolean> asynTask = new PostRequestTask(context, params,
				connectionTimeout, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	protected static AsyncTask<String, Integer, Boolean> post(Context context, String url,
			Map<String, String> params, ResponseByteCallback cb) {
		// Same dispatch, but PostRequestByteTask reports through a ResponseByteCallback.
		AsyncTask<String, Integer, Boolean> asynTask = new PostRequestByteTask(context, params,cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}

	/**
	 * 文件下载
	 * 
	 * @param context
	 * @param url
	 * @param savePath
	 * @param cb
	 * @return
	 */
	protected static DownloadTask download(Context context,String url, String savePath,String fileName,
			DownloadCallback cb) {
		DownloadTask asynTask = new DownloadTask(context, savePath,fileName, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	protected static DownloadTask download(Context context,String url, String savePath,String fileName,String oriFilePath,
			DownloadCallback cb) {
		DownloadTask asynTask = new DownloadTask(context, savePath,fileName, cb);
		// Set before the task is submitted, because background work may begin as soon as it is
		// executed.
		asynTask.setFileName(oriFilePath);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	protected static DownloadTask download(Context context,String url, String savePath,String fileName,String oriFilePath,Map<String, String> headers,
			DownloadCallback cb) {
		DownloadTask asynTask = new DownloadTask(context, savePath,fileName, cb);
		asynTask.setFileName(oriFilePath);
		// Headers are attached the same way, before submission.
		asynTask.setHeader(headers);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	/**
	 * 文件断点下载
	 * @param context
	 * @param url
	 * @param savePath
	 * @param bReset
	 * @param start
	 * @param end
	 * @param cb
	 * @return
	 */
	protected static DownloadTask download(Context context,String url, String savePath,String fileName,
			boolean bReset,long start,long end,
			DownloadCallback cb) {
		// Resume variant: bReset, start and end go to the DownloadTask constructor.
		DownloadTask asynTask = new DownloadTask(context, savePath,fileName, bReset,start,end,cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	protected static DownloadTask download(Context context,App app, String savePath,String fileName,
			boolean bReset,long start,long end,
			DownloadCallback cb) {
		DownloadTask asynTask = new DownloadTask(context, savePath,fileName, bReset,start,end,cb);
		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and above the task receives four execute arguments from the App: download
			// URL, iuploadfile, app code and secret key. The older path passes only the download
			// URL.
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, app.getDownloadurl(),app.getIuploadfile(), app.getAppcode(), app.getStrsecretkey());
		} else {
			asynTask.execute(app.getDownloadurl());
		}
		return asynTask;
	}
	
	/**
	 * 上传请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param files
	 * @param cb
	 * @return
	 */
	protected static UploadTask upload(Context context, String url,
			Map<String, String> params, Map<String, File> files,
			UploadCallback cb) {
		// params and files go into the constructor. The next overload adds a textParams map that
		// is passed through as is.
		UploadTask asynTask = new UploadTask(context, params, files, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	/**
	 * 上传请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param files
	 * @param cb
	 * @return
	 */
	protected static UploadTask upload(Context context, String url,
			Map<String, String> params, Map<String, String> textParams, 
            Map<String, File> files,
			UploadCallback cb) {
		UploadTask asynTask = new UploadTask(context, params, textParams,files, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	/**
	 * 第三方www.上传请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param files
	 * @param cb
	 * @return
	 */
	protected static UploadThirdAppFileTask uploadThirdAppFile(Context context,String url,
			Map<String, String> params, Map<String, byte[]> files,
			UploadCallback cb) {
		// Byte-array files are handled by UploadThirdAppFileTask rather than UploadTask.
		UploadThirdAppFileTask asynTask= new UploadThirdAppFileTask(context, params,files, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
	
	/**
	 * 下载ServiceCert证书
	 * @param context
	 * @param url
	 * @param params
	 * @param cb
	 * @return
	 */
	protected static DownloadCertTask downloadCert(Context context, String url, String certPath,
			Map<String, String> params, String downPath, String fileName, DownloadCertCallback cb) {
		// certPath may be null, because EMMHttpsUtil.downloadCertFile passes it that way; it is
		// forwarded to DownloadCertTask with the other arguments.
		DownloadCertTask asynTask = new DownloadCertTask(context, certPath, params, downPath, fileName, cb);
		if (Build.VERSION.SDK_INT >= 11) {
			asynTask.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			asynTask.execute(url);
		}
		return asynTask;
	}
}
