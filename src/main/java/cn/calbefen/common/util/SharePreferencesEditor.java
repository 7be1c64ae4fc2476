/*
 * Reads and writes the app's private preferences file named calbefen.
 */
package cn.calbefen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesEditor {
	private final SharedPreferences sp;

	public SharePreferencesEditor(Context ctx) {
		sp = ctx.getSharedPreferences("calbefen", Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when put
		// returns.
		sp.edit().putString(key, value).commit();
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * Reading a key stored as a string through this int getter throws ClassCastException.
	 */
	public int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}
}
