/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: an empty view in place of the
 * game's screen. UnitySendMessage records each message that the game would receive, and logs it.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
		messages.add(message);
	}
}
