/*
 * Stores a GPS-automatic flag and the last known location (a text plus latitude and longitude) in
 * the library's preferences file, opened with MODE_MULTI_PROCESS. Coordinates are saved as strings
 * through MobaSharedPreferencesUtil and parsed back into doubles. A missing or unparsable value
 * reads as 0.0.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MobaGlobalPreferences {
	
	private static final String MOBA_LIBRARY_SHARED_PREFERENCES = "MOBA_LIBRARY_SHARED_PREFERENCES";
	
	private static final String LOCATION_TEXT = "LOCATION_TEXT";
	private static final String LOCATION_LATITUDE = "LOCATION_LATITUDE";
	private static final String LOCATION_LONGITUDE = "LOCATION_LONGITUDE";
	
	private static final String KEY_GPS_AUTOMATICO = "KEY_GPS_AUTOMATICO";
	
	/**
	 * Saved with commit() through savePreferenceBoolean, so the value is on disk when this
	 * returns.
	 */
	public static void saveGPSAutomatico(Context context, boolean gpsAutomatico) {
		MobaSharedPreferencesUtil.savePreferenceBoolean(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, KEY_GPS_AUTOMATICO, gpsAutomatico);
	}
	
	/**
	 * Defaults to true when the flag has never been saved.
	 */
	public static boolean isGPSAutomatico(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		boolean gpsAutomatico = sp.getBoolean(KEY_GPS_AUTOMATICO, true);
		return gpsAutomatico;
	}
	
	/**
	 * Returns null if no text has been saved.
	 */
	public static String loadLastLocationText(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, LOCATION_TEXT);
	}

	/**
	 * With no stored value, loadValue returns null, Double.valueOf(null) throws, and the catch
	 * returns 0.0. A stored "0.0" and a missing value therefore look the same. Example: a stored
	 * "40.5" returns 40.5.
	 */
	public static double loadLastLocationLatitude(Context context) {
		try{
			return Double.valueOf(MobaSharedPreferencesUtil.loadValue(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, LOCATION_LATITUDE));
		}catch(Exception e){
			return 0d;
		}
	}

	public static double loadLastLocationLongitude(Context context) {
		try{
			return Double.valueOf(MobaSharedPreferencesUtil.loadValue(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, LOCATION_LONGITUDE));
		}catch(Exception e){
			return 0d;
		}
	}

	public static void saveLastLocationText(Context context, String locationText) {
		MobaSharedPreferencesUtil.savePreference(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, LOCATION_TEXT, locationText);
	}

	/**
	 * ""+double gives Double.toString output, such as "40.5" or "1.0E-4" for very small values;
	 * loadLastLocationLatitude parses both back exactly.
	 */
	public static void saveLastLocationLatitude(Context context, double locationLatitude) {
		MobaSharedPreferencesUtil.savePreference(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, LOCATION_LATITUDE, ""+locationLatitude);
	}

	public static void saveLastLocationLongitude(Context context, double locationLongitude) {
		MobaSharedPreferencesUtil.savePreference(context, MOBA_LIBRARY_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, LOCATION_LONGITUDE, ""+locationLongitude);
	}
	
}
