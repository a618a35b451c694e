/*
 * Tells whether the calling code runs in the app's main process. It finds the current pid among
 * the running app processes and compares that process's name with the package name.
 */
package com.lanretia.base.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程服务类
 */
public class EMMProcessUtil {

	private static String getCurrentProcessName(Context context){

		int pid = android.os.Process.myPid();

		String processName = "";

		ActivityManager manager = (ActivityManager) context

				.getApplicationContext().getSystemService(

						Context.ACTIVITY_SERVICE);

		// If the current pid is not in the list, processName stays "" and isMainProcess returns
		// false.
		for (ActivityManager.RunningAppProcessInfo process : manager

				.getRunningAppProcesses()) {

			if (process.pid == pid) {

				processName = process.processName;

			}

		}

		return processName;

	}

	public static boolean isMainProcess(Context context) {
		String processMainName = context.getPackageName();
		String currentProcessName = getCurrentProcessName(context);
		return processMainName.equals(currentProcessName);
	}
}
