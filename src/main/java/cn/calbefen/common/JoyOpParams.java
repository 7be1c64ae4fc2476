/*
 * String-to-string config holder over a HashMap; adding a key again replaces its value, and an
 * unknown key reads as null.
 */
package cn.calbefen.common;

import java.util.HashMap;
import java.util.Map;

public class JoyOpParams {
	private final Map<String, String> params = new HashMap<String, String>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	public String getValue(String key) {
		return params.get(key);
	}
}
