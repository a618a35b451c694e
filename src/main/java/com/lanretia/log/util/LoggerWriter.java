/*
 * Routes each log call. It echoes the call to logcat when that is turned on. Then, if the level
 * passes the configured minimum, it queues a WriterThread on one background thread, so file writes
 * run one at a time in call order.
 */
package com.lanretia.log.util;

import android.util.Log;

import com.lanretia.log.EMMLogSetting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 写入器
 *
 */
public class LoggerWriter {

	private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	public static boolean write(int level,String title,String msg,Throwable ex){
		if(EMMLogSetting.isShowLogcat()){
			printLogCat(level, title, msg, ex);
		}
		// Example: with the log level set to 2, a level-1 call returns false and reaches logcat
		// only.
		if(EMMLogSetting.getLogLevel()>level){
			return false;
		}
		WriterThread writerThread = new WriterThread(level, title, msg, ex);
		singleThreadExecutor.execute(writerThread);
		return true;
	}
	
	/**
	 * @param level 日志级别
	 */
	private static void printLogCat(int level,String title,String msg,Throwable ex){
		switch(level){
		case 1:
			if(ex==null){
				Log.d(title, msg);
			}else{
				Log.d(title, msg,ex);
			}
			break;
		case 2:
			if(ex==null){
				Log.d(title, msg);
			}else{
				Log.d(title, msg,ex);
			}
			
			break;
		case 3:
			if(ex==null){
				Log.e(title, msg);
			}else{
				Log.e(title, msg,ex);
			}
			
			break;
		}
	}
}
