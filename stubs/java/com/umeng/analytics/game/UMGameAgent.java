/*
 * Stand-in for the Umeng game analytics agent, which can't be had here: logs each call under the
 * tag UMGameAgent.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	public static void init(Context context) {
		Log.i("UMGameAgent", "init");
	}

	public static void onPause(Context context) {
		Log.i("UMGameAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("UMGameAgent", "onResume");
	}

	public static void setPlayerLevel(String level) {
		Log.i("UMGameAgent", "setPlayerLevel " + level);
	}

	public static void buy(String item, int amount, double price) {
		Log.i("UMGameAgent", "buy " + item + " " + amount + " " + price);
	}

	public static void use(String item, int amount, double price) {
		Log.i("UMGameAgent", "use " + item + " " + amount + " " + price);
	}
}
