/*
 * Binds to the native library "secure", loaded once when the class initializes, for checks such as
 * signature, root and ptrace. init(Context) must run before isInstall, because isInstall reads the
 * context that init stores.
 */
package com.lanretia.sandbox.jni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class EMMSEProtectNative {
	private static Context appContext;

	static {
		System.loadLibrary("secure");
	}

	public static void init(Context context){
		// Keeps the application context rather than the caller's, so a passed Activity is not held
		// in the static field.
		appContext = context.getApplicationContext();
		init();
	}

	public static int isInstall(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = appContext.getPackageManager().getPackageInfo(pkgName,0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returns 1 when the package manager knows pkgName, else 0. A NameNotFoundException leaves
		// packageInfo null.
		return (packageInfo == null) ? 0 : 1;
	}

	private static native boolean init();
	public static native boolean checkSignature();
	public static native boolean isRoot();
	public static native int checkPtrace();
	public static native String getSEKey();
	public static native String getRootCode();
	public static native void checkRootCode(String checkRootCode);
}
