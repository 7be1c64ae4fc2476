/*
 * Checked exception that carries an error code and a status code next to its message, for failure
 * callbacks.
 */
package cn.calbefen.common;

public class JoyCallbackException extends Exception {
	public final int errorCode;
	public final int statusCode;

	public JoyCallbackException(int errorCode, int statusCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
		this.statusCode = statusCode;
	}
}
