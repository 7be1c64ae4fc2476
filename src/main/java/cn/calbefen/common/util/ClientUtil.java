/*
 * Process-wide static state: the config params from init, and the open-platform ticket, whose
 * presence alone counts as being logged in.
 */
package cn.calbefen.common.util;

import cn.calbefen.common.JoyOpParams;

public class ClientUtil {
	/**
	 * Starts as an empty holder so getConfigMap returns an object even before init runs.
	 */
	private static JoyOpParams configMap = new JoyOpParams();
	private static String ticket;

	public static JoyOpParams getConfigMap() {
		return configMap;
	}

	public static void setConfigMap(JoyOpParams params) {
		configMap = params;
	}

	public static String getTicket() {
		return ticket;
	}

	public static void setTicket(String t) {
		ticket = t;
	}

	//开放平台登录后持有 ticket
	public static boolean isLogin() {
		return ticket != null;
	}
}
