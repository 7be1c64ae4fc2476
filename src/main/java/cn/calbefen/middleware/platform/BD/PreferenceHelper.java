/*
 * Reads an int from the shared calbefen preferences, opening a fresh editor on each call.
 */
package cn.calbefen.middleware.platform.BD;

import android.content.Context;

import cn.calbefen.common.util.SharePreferencesEditor;

public class PreferenceHelper {
	public static int getIntValue(Context ctx, String key, int defValue) {
		return new SharePreferencesEditor(ctx).get(key, defValue);
	}
}
