/*
 * Points an app's WebView at an HTTP proxy, or removes it, by reaching into Android framework
 * internals through reflection. setProxy and clearProxy read the running SDK level and hand off to
 * one version-specific helper; clearProxy is the same dispatch with a null host and port 0. Before
 * KitKat the helpers walk from the WebView to the engine's Java bridge and call its updateProxy
 * with a ProxyProperties object. From KitKat on they set the http and https system properties,
 * then hand a PROXY_CHANGE intent straight to each registered receiver whose class name contains
 * ProxyChangeListener. The helpers return false after a caught reflection failure.
 */
package com.lanretia.browser.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.lanretia.browser.EMMWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ProxyUtils {

	/**
	 * Tag for every Log call in this class.
	 */
	private static final String LOG_TAG = "ProxyUtils";

	/**
	 * clear Http Proxy on this WebView
	 * @param emmWebView
	 * @return isOk
	 */
	public static boolean clearProxy(EMMWebView emmWebView) {
		// The SDK level picks exactly one branch; for example, level 19 is not below KITKAT but is
		// below 21, so it goes to setProxyKK, while level 18 falls to setProxyJB.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		boolean isOK = false;
		if (currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			isOK = setProxyPreICS(emmWebView, null, 0);
		} else if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			isOK = setProxyICS(emmWebView, null, 0);
		} else if (currentapiVersion < android.os.Build.VERSION_CODES.KITKAT) {
			isOK = setProxyJB(emmWebView, null, 0);
		} else if (currentapiVersion < 21) {
			// A null host makes setProxyKK clear the four proxy system properties instead of
			// setting them.
			isOK = setProxyKK(emmWebView, null, 0, "android.app.Application");
		} else {
			// From level 21 only the Context is passed, since this path goes through the
			// application's registered receivers rather than the WebView's own fields.
			isOK = setProxyLollipop(emmWebView.getContext(), null, 0);
		}
		return isOK;
	}

	/**
	 * get private Field Value Safely
	 * @param field
	 * @param object
	 * @return Field Value
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	private static Object getFieldValueSafely(Field field, Object object)
			throws IllegalArgumentException, IllegalAccessException {
		// The prior accessible flag is remembered so a private field can be read and the flag put
		// back afterwards; if the field is static, Field.get ignores the object argument.
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible(true);
		Object result = field.get(object);
		field.setAccessible(oldAccessibleValue);
		return result;
	}
	/**
	 * set Http Proxy on this WebView
	 *
	 * @param emmWebView
	 * @param host
	 * @param port
	 * @return isOk
	 */
	public static boolean setProxy(EMMWebView emmWebView, String host, int port) {
		// Same SDK dispatch as clearProxy; host and port pass through unchanged, so the caller
		// supplies the pair used by every branch.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		boolean isOK = false;
		if (currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			isOK = setProxyPreICS(emmWebView, host, port);
		} else if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			isOK = setProxyICS(emmWebView, host, port);
		} else if (currentapiVersion < android.os.Build.VERSION_CODES.KITKAT) {
			isOK = setProxyJB(emmWebView, host, port);
		} else if (currentapiVersion < 21) {
			isOK = setProxyKK(emmWebView, host, port, "android.app.Application");
		} else {
			isOK = setProxyLollipop(emmWebView.getContext(), host, port);
		}
		    return isOK;
	}
	private static boolean setProxyICS(EMMWebView emmWebView, String host, int port) {
		try {
			// updateProxy is resolved first, so a missing hidden class or method fails before any
			// WebView field is read.
			Class jwcjbClass = Class.forName("android.webkit.JWebCoreJavaBridge");
			Method updateProxyInstance = jwcjbClass.getDeclaredMethod("updateProxy", Class
					.forName("android.net.ProxyProperties"));

			Class wvClass = Class.forName("android.webkit.WebView");
			Field wvCoreField = wvClass.getDeclaredField("mWebViewCore");
			// Each read feeds the next: mWebViewCore from the WebView, mBrowserFrame from the
			// core, sJavaBridge from the frame; a null at any step makes the next instance-field
			// read throw, which ends in false.
			Object webViewCoreField = getFieldValueSafely(wvCoreField, emmWebView);

			Class wvcClass = Class.forName("android.webkit.WebViewCore");
			Field bridgeField = wvcClass.getDeclaredField("mBrowserFrame");
			Object bridgeFieldValue = getFieldValueSafely(bridgeField,
					webViewCoreField);

			Class bfClass = Class.forName("android.webkit.BrowserFrame");
			Field sjbField = bfClass.getDeclaredField("sJavaBridge");
			Object javaBridgeValue = getFieldValueSafely(sjbField,
					bridgeFieldValue);

			Class ppClass = Class.forName("android.net.ProxyProperties");
			Constructor ppCtor = ppClass.getConstructor(String.class,
					Integer.TYPE, String.class);
			// The third constructor argument is passed as null; when called from clearProxy this
			// builds properties with a null host and port 0.
			Object ppInstance = ppCtor.newInstance(host, port, null);

			updateProxyInstance.invoke(javaBridgeValue, ppInstance);
			Log.d(LOG_TAG, "Setting proxy with 4.0 API successful!");
			// Any exception in the chain, including a missing class, field or method, is caught
			// below and turns into false.
			return true;
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed to set HTTP proxy: " + e);
		}
		return false;
	}

	private static boolean setProxyJB(EMMWebView emmWebView, String host, int port) {
		try {
			// find the WebViewClassic class and instance
			Class webViewClassicClass = Class.forName("android.webkit.WebViewClassic");
			Class webViewClass = Class.forName("android.webkit.WebView");
			Method fromWebViewMethod = webViewClassicClass.getDeclaredMethod("fromWebView", webViewClass);
			// fromWebView is static, hence the null receiver; it yields the WebViewClassic whose
			// fields are then walked through the same core, frame and bridge chain as setProxyICS.
			Object webViewClassic = fromWebViewMethod.invoke(null, emmWebView);
			// get webviewcore
			Field webViewCoreField = webViewClassicClass.getDeclaredField("mWebViewCore");
			Object webViewCoreFieldInstance = getFieldValueSafely(webViewCoreField,
					webViewClassic);
			// get browserFrame
			Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
			Field browserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
			Object browserFrame = getFieldValueSafely(browserFrameField,
					webViewCoreFieldInstance);
			// get the java bridge of the browser frame
			Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");
			Field javaBridgeField = browserFrameClass.getDeclaredField("sJavaBridge");
			Object javaBridge = getFieldValueSafely(javaBridgeField,
					browserFrame);
			// ProxyProperties is a hidden class, so it is reached by reflection
			Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
			Constructor ppcon = proxyPropertiesClass.getConstructor(String.class, int.class, String.class);
			// set the proxy using reflection
			Class networkClass = Class.forName("android.webkit.JWebCoreJavaBridge");
			Method updateProxyMethod = networkClass.getDeclaredMethod("updateProxy", proxyPropertiesClass);
			Object proxyProperties = ppcon.newInstance(host, port, null);
			updateProxyMethod.invoke(javaBridge, proxyProperties);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Setting proxy with >= 4.1 API failed with error: "
					+ e.getMessage());
			return false;
		}

		Log.d(LOG_TAG, "Setting proxy with 4.1 - 4.3 API successful!");
		return true;
	}

	private static boolean setProxyKK(EMMWebView emmWebView, String host, int port, String appClass)
	{
		// The application context serves both as the object for the mLoadedApk read and as the
		// Context passed to each receiver.
		Context appContext = emmWebView.getContext().getApplicationContext();
		// The port is stored as text, so 8080 becomes "8080"; these properties are process-wide
		// and remain changed even if the reflection below fails.
		if(host == null) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}else{
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", String.valueOf(port));
			System.setProperty("https.proxyHost", host);
			System.setProperty("https.proxyPort", String.valueOf(port));
		}
		try {
			Class applictionClass = Class.forName(appClass);
			Field mLoadedApkField = applictionClass.getField("mLoadedApk");
			mLoadedApkField.setAccessible(true);
			Object mloadedApk = mLoadedApkField.get(appContext);
			Class loadedApkClass = Class.forName("android.app.LoadedApk");
			Field mReceiversField = loadedApkClass.getDeclaredField("mReceivers");
			mReceiversField.setAccessible(true);
			// mReceivers is treated as a map whose values are themselves maps keyed by receiver
			// objects; only those inner keys are visited.
			Map receivers = (Map) mReceiversField.get(mloadedApk);
			// notify every registered ProxyChangeListener of the new proxy
			for (Object receiverMap : receivers.values()) {
				for (Object rec : ((Map) receiverMap).keySet()) {
					Class clazz = rec.getClass();
					// Matching on a substring of the runtime class name means every receiver whose
					// class name contains ProxyChangeListener is invoked, possibly more than one.
					if (clazz.getName().contains("ProxyChangeListener")) {
						Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
						Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
						final String CLASS_NAME = "android.net.ProxyProperties";
						Class cls = Class.forName(CLASS_NAME);
						Constructor constructor = cls.getConstructor(String.class, Integer.TYPE, String.class);
						constructor.setAccessible(true);
						// A fresh ProxyProperties is built for each matching receiver and stored
						// under the "proxy" extra; when clearing, it carries a null host and port
						// 0.
						Object proxyProperties = constructor.newInstance(host, port, null);
						intent.putExtra("proxy", (Parcelable) proxyProperties);
						// onReceive is called directly on the current thread, not through the
						// system broadcast mechanism.
						onReceiveMethod.invoke(rec, appContext, intent);

					}
				}
			}
			Log.d(LOG_TAG, "Setting proxy with >= 4.4 API successful!");
			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean setProxyLollipop(Context context, String host, int port)
	{
		Log.i(LOG_TAG, "setProxyLollipop");

		// Both the http.* and https.* properties change here, using the same host and port.
		if(host == null) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}else{
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", String.valueOf(port));
			System.setProperty("https.proxyHost", host);
			System.setProperty("https.proxyPort", String.valueOf(port));
		}
		try {
			// Unlike setProxyKK, this path sends a bare PROXY_CHANGE intent with no proxy extra.
			Context appContext = context.getApplicationContext();
			Class applictionClass = Class.forName("android.app.Application");
			// getDeclaredField looks up mLoadedApk as declared on Application itself, and
			// setAccessible allows reading it when it is not public.
			Field mLoadedApkField = applictionClass.getDeclaredField("mLoadedApk");
			mLoadedApkField.setAccessible(true);
			Object mloadedApk = mLoadedApkField.get(appContext);
			Class loadedApkClass = Class.forName("android.app.LoadedApk");
			Field mReceiversField = loadedApkClass.getDeclaredField("mReceivers");
			mReceiversField.setAccessible(true);
			Map receivers = (Map) mReceiversField.get(mloadedApk);
			// notify every registered ProxyChangeListener that the proxy changed
			for (Object receiverMap : receivers.values()) {
				for (Object rec : ((Map) receiverMap).keySet()) {
					Class clazz = rec.getClass();
					if (clazz.getName().contains("ProxyChangeListener")) {
						Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
						Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
						onReceiveMethod.invoke(rec, appContext, intent);

					}
				}
			}
			Log.i(LOG_TAG, "Lollipop successfully");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	private static boolean setProxyPreICS(EMMWebView emmWebView, String host, int port) {
		return true;
	}
}
