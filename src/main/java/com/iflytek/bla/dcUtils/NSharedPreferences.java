/*
 * Wraps one private SharedPreferences file as a process-wide singleton, offering a stored int
 * version plus string and int reads and writes by key. Each write is committed synchronously
 * before the call returns.
 */
package com.iflytek.bla.dcUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class NSharedPreferences {

	private static NSharedPreferences instance;
	private SharedPreferences preferences;

	private NSharedPreferences(Context context) {
		// The application context is used, so the cached instance keeps no reference to whichever
		// context first called getInstance.
		preferences = context.getApplicationContext().getSharedPreferences("n_shared_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized NSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new NSharedPreferences(context);
		}
		return instance;
	}

	public int getVersion() {
		return preferences.getInt("version", 0);
	}

	public void updateVersion(int version) {
		preferences.edit().putInt("version", version).commit();
	}

	public String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int get(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void update(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void update(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
