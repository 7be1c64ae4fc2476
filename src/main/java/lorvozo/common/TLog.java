/*
 * Thin static wrappers around android.util.Log at the info, warning, error and debug levels. The
 * one-argument forms log under DEFAULT_TAG, and the two-argument forms log under the tag the
 * caller passes.
 */
package lorvozo.common;

import android.util.Log;

public class TLog {
	public static final String DEFAULT_TAG = "CY";

	public static void i(String tag, String txt) {
		Log.i(tag, txt);
	}

	public static void w(String tag, String txt) {
		Log.w(tag, txt);
	}

	public static void e(String tag, String txt) {
		Log.e(tag, txt);
	}

	public static void d(String tag, String txt) {
		Log.d(tag, txt);
	}

	public static void i(String txt) {
		Log.i(DEFAULT_TAG, txt);
	}

	public static void w(String txt) {
		Log.w(DEFAULT_TAG, txt);
	}

	public static void e(String txt) {
		Log.e(DEFAULT_TAG, txt);
	}

	public static void d(String txt) {
		Log.d(DEFAULT_TAG, txt);
	}
}
