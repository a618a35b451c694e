/*
 * Keeps the app's chosen locale in one private SharedPreferences file and applies it to the app's
 * Resources. Three keys share that file: the user locale, the last locale and a free-form language
 * string. Locales are turned into strings and back by localeToJson and jsonToLocale, which hand
 * the work to EMMPrivateActionUtil's action. updateLocale uses needUpdateLocale to decide whether
 * to call changeAppLanguage, which pushes the new configuration and then saves it as the user
 * locale.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class EMMLocalUtils {

	private static final String LOCALE_FILE = "LOCALE_FILE";
	private static final String LOCALE_KEY = "LOCALE_KEY";
	private static final String LANGUAGE_KEY = "LANGUAGE_KEY";
	private static final String LAST_LOCALE_KEY = "LAST_LOCALE_KEY";

	public static final Locale LOCALE_CHINESE = Locale.CHINESE;
	public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;
	private Locale mLastLocal;

	/**
	 * Stored under LAST_LOCALE_KEY, apart from the user locale, so the two values can differ;
	 * apply() updates memory at once and writes to disk in the background.
	 */
	public static void saveLastLocale(Context context, Locale locale) {
		SharedPreferences preferences = context.getSharedPreferences(
				LOCALE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LAST_LOCALE_KEY, localeToJson(locale));
		editor.apply();
	}

	/**
	 * A missing key hands an empty string to jsonToLocale, so the result then depends entirely on
	 * the action's string2Locale.
	 */
	public static Locale getLastLocal(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				LOCALE_FILE, Context.MODE_PRIVATE);
		String lastLocale = preferences.getString(LAST_LOCALE_KEY, "");
		return jsonToLocale(lastLocale);
	}

	public static Locale getUserLocale(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				LOCALE_FILE, Context.MODE_PRIVATE);
		String userLocale = preferences.getString(LOCALE_KEY, "");
		return jsonToLocale(userLocale);
	}

	/**
	 * Reads the older config.locale field; needUpdateLocale compares against this value.
	 */
	public static Locale getCurrentLocale(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.locale;
	}

	public static void saveUserLocale(Context context, Locale locale) {
		SharedPreferences preferences = context.getSharedPreferences(
				LOCALE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LOCALE_KEY, localeToJson(locale));
		editor.apply();
	}

	/**
	 * Saved values must be written with local2String and read with string2Locale on the same
	 * action, or they will not convert back to the same Locale.
	 */
	private static String localeToJson(Locale userLocale) {
		return EMMPrivateActionUtil.getInstance().getAction()
				.local2String(userLocale);
	}

	private static Locale jsonToLocale(String userLocale) {
		return EMMPrivateActionUtil.getInstance().getAction()
				.string2Locale(userLocale);
	}

	public static void updateLocale(Context context, Locale locale) {
		if (needUpdateLocale(context, locale)) {
			changeAppLanguage(context, locale);
		}
	}

	/**
	 * Edits the Configuration taken from the live Resources and pushes it back with
	 * updateConfiguration, then records the locale so it can be restored next time.
	 */
	public static void changeAppLanguage(Context context, Locale locale) {
		// 本地化
		Resources resources = context.getResources();
		Configuration configuration = context.getResources().getConfiguration();
		// setLocale exists only from API 17; older releases assign the public field instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLocale(locale);
		} else {
			configuration.locale = locale;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resources.updateConfiguration(configuration, dm);
		//保存配置，以便下次进来时使用
		saveUserLocale(context, locale);

	}

	/**
	 * The context is not used; a null locale leaves the process default unchanged.
	 */
	public static void setDefaultLocale(Context context, Locale locale) {
		if (locale == null) return;
		// From API 24 the default is a one-entry LocaleList; earlier releases set the single
		// default Locale.
		if (Build.VERSION.SDK_INT < 24) {
			Locale.setDefault(locale);
		} else {
			LocaleList mLocaleList = new LocaleList(locale);
			LocaleList.setDefault(mLocaleList);
		}
	}

	/**
	 * The string is stored as given, with no conversion, and getLanguageStr returns "" when
	 * nothing was saved.
	 */
	public static void saveLanguageStr(Context context, String string) {
		SharedPreferences preferences = context.getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LANGUAGE_KEY, string);
		editor.apply();
	}

	public static String getLanguageStr(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
		return preferences.getString(LANGUAGE_KEY, "");
	}

	/**
	 * Example: current locale en, requested zh gives true, so updateLocale reconfigures;
	 * requesting en again gives false, and a null locale always gives false.
	 */
	public static boolean needUpdateLocale(Context context, Locale locale) {
		return locale != null && !getCurrentLocale(context).equals(locale);
	}
}
