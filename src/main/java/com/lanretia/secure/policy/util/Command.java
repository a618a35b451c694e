package com.lanretia.secure.policy.util;

import android.util.Log;

import java.io.IOException;

class Command 
{
	/**
	 * Starts cmd without waiting for it, and launch failures are only logged.
	 */
	public static void command(String cmd) {
		try {
			Log.i("Command", "Command : " + cmd);
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
