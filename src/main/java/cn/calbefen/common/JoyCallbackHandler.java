/*
 * Callback pair for async results: the response body and status on success, or an exception on
 * failure.
 */
package cn.calbefen.common;

public interface JoyCallbackHandler {
	void onSuccess(String rspContent, int statusCode);

	void onFailure(JoyCallbackException exp);
}
