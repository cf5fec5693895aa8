/*
 * Static wrappers over one named SharedPreferences file, fetched afresh from the given Context on
 * each call. Each write opens a new editor and calls apply, which updates the in-memory values at
 * once and saves to disk in the background.
 */
package com.quanotra.leddigitalclock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one settings store. Every screen and the wallpaper service read and write the same
 * file, whichever Context they pass.
 */
public class Prefs {
	/**
	 * Renaming this file would leave existing settings unreachable, with every getter returning
	 * its default.
	 */
	private static final String FILE = "clock_settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * Like the other getters, throws ClassCastException if the key holds a value of another type.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * After removal, each getter returns whatever default its caller passes for that key.
	 */
	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
