/*
 * Generic envelope for an open-platform reply: a success flag, a typed business result, a ticket
 * and an error with a message. Its property names match the JSON keys the open API writes:
 * success, businessResult, ticket and errorCode.msg.
 */
package cn.calbefen.common.model;

//开放平台的应答
public class ResponseTO<T> {
	/**
	 * On a refused request the server sends success false with only errorCode, so read
	 * businessResult or ticket only when this is true.
	 */
	private boolean success;
	private T businessResult;
	private String ticket;
	private ErrorCode errorCode;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public T getBusinessResult() {
		return businessResult;
	}

	public void setBusinessResult(T businessResult) {
		this.businessResult = businessResult;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public static class ErrorCode {
		private String msg;

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
}
