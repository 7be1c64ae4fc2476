/*
 * Plain bean for a channel order: game server id, sp id, extra info and order id, each with a
 * getter and setter.
 */
package cn.calbefen.common.model;

//渠道订单
public class OtherOrderTO {
	/**
	 * Boxed Longs may be null, and OpenApiService sends a null one through String.valueOf as the
	 * text "null".
	 */
	private Long gameServerId;
	private String extInfo;
	private Long spId;
	private String orderId;

	public Long getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(Long gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public Long getSpId() {
		return spId;
	}

	public void setSpId(Long spId) {
		this.spId = spId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
