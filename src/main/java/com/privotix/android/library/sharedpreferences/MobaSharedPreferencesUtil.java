/*
 * Thin helpers around SharedPreferences. The overloads without a file name use a default file
 * opened with MODE_PRIVATE; the others take a file name and mode and open that file each time.
 * Every write goes through commit(), which blocks until the disk write finishes, and then returns
 * the constant true.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MobaSharedPreferencesUtil {
	
	/**
	 * The file used by the overloads that take no file name.
	 */
	public static final String DEFAULT_SHARED_PREFERENCES = "default_shared_preferences";

	public static SharedPreferences getDefaultPreferences(Context context) {
		return context.getSharedPreferences(DEFAULT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}
	
	/**
	 * Android keeps one SharedPreferences instance per file name within a process, so calling this
	 * repeatedly does not reload the file each time.
	 */
	public static SharedPreferences getPreferences(Context context, String sharedPreferencesName, int mode) {
		return context.getSharedPreferences(sharedPreferencesName, mode);
	}
	
	/**
	 * Writes to the default file; the two-argument loadValue reads from the same place.
	 */
	public static boolean savePreference(Context context, String key, String value) {
		SharedPreferences sp = getDefaultPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        return true;
	}
	
	public static boolean contains(Context context, String key) {
		return getDefaultPreferences(context).contains(key);
	}

	public static boolean contains(Context context, String sharedPreferencesName, int mode, String key) {
		return getPreferences(context, sharedPreferencesName, mode).contains(key);
	}
	
	/**
	 * Returns null when the key is absent. getString throws ClassCastException if the key holds a
	 * non-string value.
	 */
	public static String loadValue(Context context, String key) {
		SharedPreferences sp = getDefaultPreferences(context);
        return sp.getString(key, null);
	}
	
	/**
	 * Same null default as the two-argument loadValue. Callers such as MobaGlobalPreferences rely
	 * on that null to detect a missing value.
	 */
	public static String loadValue(Context context, String sharedPreferencesName, int mode, String key) {
		SharedPreferences sp = getPreferences(context, sharedPreferencesName, mode);
        return sp.getString(key, null);
	}

	public static boolean savePreference(Context context, String sharedPreferencesName, int mode, String key, String value) {
		SharedPreferences sp = getPreferences(context, sharedPreferencesName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        return true;
	}
	
	public static boolean savePreferenceBoolean(Context context, String sharedPreferencesName, int mode, String key, boolean value) {
		SharedPreferences sp = getPreferences(context, sharedPreferencesName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
        return true;
	}
	
	/**
	 * Removes the key from the default file; nothing happens if the key is absent.
	 */
	public static boolean deletePreference(Context context, int mode, String key) {
		SharedPreferences sp = getDefaultPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
        return true;
	}
	
	public static boolean deletePreference(Context context, String sharedPreferencesName, int mode, String key) {
		SharedPreferences sp = getPreferences(context, sharedPreferencesName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
        return true;
	}
	
	/**
	 * clear() removes every key in the named file once commit() runs, so all values that any
	 * wrapper stored in that file are gone.
	 */
	public static boolean clearPreferences(Context context, String sharedPreferencesName, int mode) {
		SharedPreferences sp = getPreferences(context, sharedPreferencesName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        return true;
	}

}
