/*
 * Process-wide singleton over one private SharedPreferences file. getInstance creates it on the
 * first call; later calls ignore the context they pass.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BLAPreferenceUtils {

	private static BLAPreferenceUtils instance;
	private SharedPreferences preferences;

	private BLAPreferenceUtils(Context context) {
		// Only the application context is used, so the singleton does not keep an Activity alive.
		preferences = context.getApplicationContext().getSharedPreferences("bla_preference", Context.MODE_PRIVATE);
	}

	public static synchronized BLAPreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new BLAPreferenceUtils(context);
		}
		return instance;
	}

	public void setPrefBoolean(String key, boolean value) {
		// commit writes to disk synchronously and blocks the caller until the write finishes.
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getPrefBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setPrefString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getPrefString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
